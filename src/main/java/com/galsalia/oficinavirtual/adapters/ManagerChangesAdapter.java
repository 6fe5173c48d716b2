/*
 * Lists per-zone change totals, requested versus returned, beneath a fixed title row at position
 * 0. Adapter position p above 0 maps to list index p − 1, so the count is the list size plus one.
 * Binding stores each row's zone in a view tag, and the adapter itself is the click listener that
 * reads that tag back and passes the zone to the callback. updateData swaps the list reference and
 * redraws everything.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;

import java.util.List;

/**
 * Acting as its own click listener lets one instance serve every zone row.
 */
public class ManagerChangesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Used both as the header's position and as its view type, since view type equals position.
     */
    private static final int POSITION_TITLE = 0;
    /**
     * Held by reference, not copied, so outside changes show up on the next bind.
     */
    private List<ManagerChangesZoneData> mManagerZoneChanges;
    private AdapterCallback mAdapterCallback;

    public ManagerChangesAdapter(List<ManagerChangesZoneData> managerZoneChangesPayloadList,
                                   AdapterCallback adapterCallback) {
        mManagerZoneChanges = managerZoneChangesPayloadList;
        mAdapterCallback = adapterCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Only position 0 yields view type 0, so only it gets the header layout.
        if (viewType == POSITION_TITLE) {
            View itemView = layoutInflater.inflate(R.layout.item_recycler_view_header, parent, false);
            holder = new TitleViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_manager_change, parent, false);
            ChangeViewHolder creditNotesViewHolder = new ChangeViewHolder(itemView);
            // Attached once at creation; which zone was tapped is resolved from the tag at click
            // time.
            creditNotesViewHolder.baseView.setOnClickListener(this);
            holder = creditNotesViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        if (position == POSITION_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.txtTitle.setText("Detalles de cambios por zona");
        } else {
            // Offset by one for the header: position 3 reads list index 2.
            ManagerChangesZoneData zoneChangesPayload = mManagerZoneChanges.get(position - 1);
            ChangeViewHolder changeViewHolder = (ChangeViewHolder) holder;
            Context bindContext = changeViewHolder.baseView.getContext();
            // Tagging the zone lets onClick work without knowing the row's position.
            changeViewHolder.baseView.setTag(R.id.zone_id, zoneChangesPayload.getZona());
            changeViewHolder.txtZoneName.setText(bindContext.getString(R.string.zone_label,
                    zoneChangesPayload.getZona()));
            changeViewHolder.txtChangesToReturn.setText(bindContext.getString(R.string.changes_to_return_label,
                    zoneChangesPayload.getSolicitado()));
            changeViewHolder.txtChangesReturned.setText(bindContext.getString(R.string.changes_returned_label,
                    zoneChangesPayload.getDevuelto()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, not even the header; an empty list gives 1, the header alone.
        return mManagerZoneChanges == null ? 0 : mManagerZoneChanges.size() + 1;
    }

    // Position 0 is the header row; every other position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Replaces the reference rather than copying; passing null empties the view.
     */
    public void updateData(List<ManagerChangesZoneData> managerZoneChangesPayloads) {
        mManagerZoneChanges = managerZoneChangesPayloads;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mAdapterCallback != null) {
            // Unboxes the tag stored during bind; the cast assumes getZona yields an Integer.
            int zone = (int)view.getTag(R.id.zone_id);
            mAdapterCallback.onChangeClicked(zone);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;

        public TitleViewHolder(View view) {
            super(view);
            // The header layout's root view is itself the TextView.
            txtTitle = (TextView) view;
        }
    }

    public class ChangeViewHolder extends RecyclerView.ViewHolder {

        public View baseView;
        public TextView txtZoneName;
        public TextView txtChangesToReturn;
        public TextView txtChangesReturned;

        public ChangeViewHolder(View itemView) {
            super(itemView);
            baseView = itemView;
            txtZoneName = (TextView) itemView.findViewById(R.id.txt_changes_zone_name);
            txtChangesReturned = (TextView) itemView.findViewById(R.id.txt_changes_returned);
            txtChangesToReturn = (TextView) itemView.findViewById(R.id.txt_changes_to_return);

        }
    }

    public interface AdapterCallback {
        void onChangeClicked(int zone);
    }
}
