// Stand-in for the material-spinner library's MaterialSpinner: a Spinner whose first row shows the hint.
// With a hint set, the listener hears positions of the app's own adapter: the hint row is -1.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private CharSequence hint;
    private HintAdapter hintAdapter;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (hintAdapter != null) {
            hintAdapter.notifyDataSetChanged();
        }
    }

    private int offset() {
        return hint != null ? 1 : 0;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        hintAdapter = adapter != null ? new HintAdapter(adapter) : null;
        super.setAdapter(hintAdapter);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - offset(), id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    private static final Object HINT_TAG = new Object();

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter wrapped;

        HintAdapter(SpinnerAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return wrapped.getCount() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? hint : wrapped.getItem(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position < offset() ? -1 : wrapped.getItemId(position - offset());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < offset()) {
                return hintView(convertView, parent);
            }
            return wrapped.getView(position - offset(), ownView(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position < offset()) {
                return hintView(convertView, parent);
            }
            return wrapped.getDropDownView(position - offset(), ownView(convertView), parent);
        }

        private View ownView(View convertView) {
            return convertView != null && convertView.getTag() == HINT_TAG ? null : convertView;
        }

        private View hintView(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView && convertView.getTag() == HINT_TAG
                    ? (TextView) convertView : new TextView(parent.getContext());
            view.setTag(HINT_TAG);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setText(hint);
            view.setTextColor(Color.GRAY);
            return view;
        }
    }
}
