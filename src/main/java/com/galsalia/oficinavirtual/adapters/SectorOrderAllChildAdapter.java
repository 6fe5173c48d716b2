/*
 * Shows Fullerette records as rows with a capitalised full name, a number and a checkbox, and
 * keeps a separate list of the checked records. The adapter is itself the listener each ViewHolder
 * reports checkbox clicks to. The holder tags the button with the record it was last bound to, and
 * onCheckedChanged adds that record to the selection or removes it. onBindViewHolder restores each
 * checkbox from the selection, so a recycled row does not show the state of the record it held
 * before.
 */
package com.galsalia.oficinavirtual.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.interfaces.OnViewHolderSectorOrderAllChildListener;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectorOrderAllChildAdapter extends RecyclerView.Adapter<SectorOrderAllChildAdapter.ViewHolder>
        implements OnViewHolderSectorOrderAllChildListener {


    private ArrayList<Fullerette> mFullerettesSelected;


    /**
     * The displayed rows. The constructor keeps the caller's list itself, so removeFullerettes,
     * insertFullerettes and repopulateRecyclerView change that list until setFilter swaps in its
     * own copy.
     */
    private List<Fullerette> mFullerettes;

    public SectorOrderAllChildAdapter(List<Fullerette> fullerettes) {
        this.mFullerettes = fullerettes;
        mFullerettesSelected = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_sector_order_all_child, parent, false);

        ViewHolder vh = new ViewHolder(view, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fullerette fullerette = mFullerettes.get(position);

        String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();

        holder.tvName.setText("" + Utils.capitalizeString(nombre));
        holder.tvFullereteNumber.setText("" + fullerette.getNumero_fullerette());

        // Membership is tested with contains, which goes through Fullerette.equals. Setting the
        // state here does not trigger the holder's click listener, so binding never alters the
        // selection.
        holder.checkBox.setChecked(mFullerettesSelected.contains(fullerette));
        holder.mFullerette = fullerette;
    }

    @Override
    public int getItemCount() {
        return mFullerettes.size();
    }

    public ArrayList<Fullerette> getSelectedFullerettes() {
        return mFullerettesSelected;
    }

    public void removeFullerettes(List<Fullerette> fullerettes) {
        if (fullerettes != null && fullerettes.size() > 0) {
            mFullerettes.removeAll(fullerettes);
            mFullerettesSelected.removeAll(fullerettes);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserted records are also added to the selection, so they appear checked once the rows are
     * rebound.
     */
    public void insertFullerettes(List<Fullerette> fullerettes) {
        if (fullerettes != null && fullerettes.size() > 0) {
            mFullerettes.addAll(fullerettes);
            mFullerettesSelected.addAll(fullerettes);
            notifyDataSetChanged();
        }
    }

    //Funcion filterlis
    public void setFilter(List<Fullerette> countryModels) {
        // Replaces the reference with a new copy, so later in-place edits touch the copy rather
        // than countryModels or the list given to the constructor.
        mFullerettes = new ArrayList<>();

        mFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }

    public void repopulateRecyclerView(ArrayList<Fullerette> arrayFeedback) {
        // Clears and refills the current list in place, unlike setFilter.
        mFullerettes.clear();
        mFullerettes.addAll(arrayFeedback);
        notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The holder's click listener set this tag just before the call, so it is the record shown
        // in the clicked row.
        Fullerette fullerette = (Fullerette) buttonView.getTag();
        if (isChecked && !mFullerettesSelected.contains(fullerette)) {
            mFullerettesSelected.add(fullerette);
        } else {
            mFullerettesSelected.remove(fullerette);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        private Fullerette mFullerette;

        private TextView tvName;
        private TextView tvFullereteNumber;
        private CompoundButton checkBox;

        public ViewHolder(View itemView, final OnViewHolderSectorOrderAllChildListener callback) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvFullereteNumber = (TextView) itemView.findViewById(R.id.tvFullereteNumber);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompoundButton buttonView = (CompoundButton) v;
                    // Tagging at click time means the button carries the record of the latest
                    // bind, because onBindViewHolder updates mFullerette each time the holder is
                    // reused.
                    buttonView.setTag(mFullerette);
                    callback.onCheckedChanged(buttonView, buttonView.isChecked());
                }
            });
        }
    }


}
