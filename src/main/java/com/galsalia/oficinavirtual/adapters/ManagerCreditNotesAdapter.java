/*
 * Lists per-zone credit note summaries, each with a zone total and a returned quantity, beneath a
 * fixed title at position 0. Rows after the title read list index position − 1, so the item count
 * is the list size plus one. Each row view carries its zone in a tag set while binding, and the
 * adapter's own onClick reads that tag to report the zone to the callback. updateData swaps in a
 * new list reference and redraws all rows.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;

import java.util.List;

/**
 * The adapter doubles as the single click listener shared by every zone row.
 */
public class ManagerCreditNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Serves as both the title's position and its view type, because view type equals position.
     */
    private static final int POSITION_TITLE = 0;
    /**
     * Kept by reference; the adapter never copies it.
     */
    private List<ManagerCreditNotesZoneData> mZoneCreditNotesList;
    private AdapterCallback mAdapterCallback;

    public ManagerCreditNotesAdapter(List<ManagerCreditNotesZoneData> zoneCreditNotesData, AdapterCallback adapterCallback) {
        mZoneCreditNotesList = zoneCreditNotesData;
        mAdapterCallback = adapterCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Position 0 is the only one with view type 0, so only it inflates the header.
        if (viewType == POSITION_TITLE) {
            View itemView = layoutInflater.inflate(R.layout.item_recycler_view_header, parent, false);
            holder = new TitleViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_manager_credit_note, parent, false);
            CreditNoteViewHolder creditNotesViewHolder = new CreditNoteViewHolder(itemView);
            // Listener attached once per holder; the zone comes from the tag set on each bind.
            creditNotesViewHolder.baseView.setOnClickListener(this);
            holder = creditNotesViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder  holder, final int position) {
        if (position == POSITION_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.txtTitle.setText("Seleccione una zona para ver detalle");
        } else {
            // Skips the header: position 1 reads list index 0.
            ManagerCreditNotesZoneData payload = mZoneCreditNotesList.get(position - 1);
            CreditNoteViewHolder creditNoteViewHolder = (CreditNoteViewHolder) holder;
            Context bindContext = creditNoteViewHolder.txtZoneName.getContext();
            // The zone is stored on the row view so the shared onClick can find it.
            creditNoteViewHolder.baseView.setTag(R.id.zone_id, payload.getZona());
            creditNoteViewHolder.txtZoneName.setText(bindContext.getString(R.string.zone_label, payload.getZona()));
            creditNoteViewHolder.txtZoneBalance.setText(bindContext.getString(R.string.total_label, payload.getTotalZona()));
            creditNoteViewHolder.txtProductsToReturnCount.setText(bindContext.getString(R.string.products_to_return_label_short,
                    payload.getCantidadDevuelta()));
        }
    }

    @Override
    public int getItemCount() {
        // Null gives 0 rows with no header; an empty list gives only the header.
        return mZoneCreditNotesList == null ? 0 : mZoneCreditNotesList.size() + 1;
    }

    // Position 0 is the header row; every other position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        if (mAdapterCallback != null) {
            // The Integer tag is auto-unboxed into the callback's int parameter.
            Integer zone = (Integer) view.getTag(R.id.zone_id);
            mAdapterCallback.onCreditNoteClicked(zone);
        }
    }

    /**
     * Stores the given reference and redraws; null makes the list empty.
     */
    public void updateData(List<ManagerCreditNotesZoneData> list) {
        mZoneCreditNotesList = list;
        notifyDataSetChanged();
    }

    public interface AdapterCallback {
        void onCreditNoteClicked(int zone);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;

        public TitleViewHolder(View view) {
            super(view);
            // The header's root view is cast directly to TextView.
            txtTitle = (TextView) view;
        }
    }

    public class CreditNoteViewHolder extends RecyclerView.ViewHolder {

        public View baseView;
        public TextView txtZoneName;
        public TextView txtZoneBalance;
        public TextView txtProductsToReturnCount;

        public CreditNoteViewHolder(View itemView) {
            super(itemView);
            baseView = itemView;
            txtZoneName = (TextView) itemView.findViewById(R.id.txt_credit_zone_name);
            txtZoneBalance = (TextView) itemView.findViewById(R.id.txt_credit_total_balance);
            txtProductsToReturnCount = (TextView) itemView.findViewById(R.id.txt_credit_products_to_return);

        }
    }
}
