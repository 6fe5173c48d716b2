// A radio group laid out as a table: the checkable buttons (radio or toggle buttons) sit inside the
// table rows; checking one unchecks the others, and a click on any of them is passed to the listener.
package com.galsalia.oficinavirtual.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TableLayout;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    private CompoundButton mCheckedButton;
    private OnItemFilterSelected mOnItemFilterSelected;

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemFilterSelected(OnItemFilterSelected onItemFilterSelected) {
        mOnItemFilterSelected = onItemFilterSelected;
    }

    /**
     * Checks the button with the given view id (and unchecks the others) without notifying the listener.
     */
    public void setCheckedItemPosition(int viewId) {
        View view = findViewById(viewId);
        if (view instanceof CompoundButton) {
            check((CompoundButton) view);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The rows come from the layout already filled with their buttons
        listenButtons(child);
    }

    @Override
    public void onClick(View v) {
        check((CompoundButton) v);
        if (mOnItemFilterSelected != null) {
            mOnItemFilterSelected.onClick(v);
        }
    }

    private void listenButtons(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            button.setOnClickListener(this);
            if (button.isChecked()) {
                check(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenButtons(group.getChildAt(i));
            }
        }
    }

    private void check(CompoundButton button) {
        if (mCheckedButton != null && mCheckedButton != button) {
            mCheckedButton.setChecked(false);
        }
        // A toggle button unchecks itself when clicked again; in a group the clicked one stays checked
        button.setChecked(true);
        mCheckedButton = button;
    }

    public interface OnItemFilterSelected {
        void onClick(View v);
    }
}
