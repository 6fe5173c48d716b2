// List of the product changes of one zone (manager view): for each change, the fullerette, the article
// asked for and the one given back with their quantities, and the reason of the change.
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.MotivosCambio;
import com.galsalia.oficinavirtual.dao.impl.MotivosCambioDao;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;

import java.util.ArrayList;
import java.util.List;

public class ManagerZoneChangesDetailAdapter extends RecyclerView.Adapter<ManagerZoneChangesDetailAdapter.ChangeDetailViewHolder> {

    private List<ManagerChangeItem> mChanges;
    private List<MotivosCambio> mMotivos = new ArrayList<>();

    public ManagerZoneChangesDetailAdapter(List<ManagerChangeItem> changes, Context context) {
        mChanges = changes;
        if (context != null) {
            List<MotivosCambio> motivos = new MotivosCambioDao(context).getMotivosCambio(true);
            if (motivos != null) {
                mMotivos = motivos;
            }
        }
    }

    @Override
    public ChangeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manager_zone_change_detail, parent, false);
        return new ChangeDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChangeDetailViewHolder holder, int position) {
        ManagerChangeItem change = mChanges.get(position);
        holder.txtFullerette.setText("Fullerette " + change.getNumeroFullerette());
        holder.txtRequested.setText("Solicitado: " + valueOrDash(change.getRequestedArticleCode())
                + " (" + change.getRequestedQuantity() + ")");
        holder.txtReturned.setText("Devuelto: " + valueOrDash(change.getReturnedArticleCode())
                + " (" + change.getReturnedQuantity() + ")");
        holder.txtMotive.setText(getMotiveText(change.getChangeMotive()));
    }

    @Override
    public int getItemCount() {
        return mChanges == null ? 0 : mChanges.size();
    }

    public void updateDate(List<ManagerChangeItem> changes) {
        mChanges = changes;
        notifyDataSetChanged();
    }

    private String getMotiveText(int motiveId) {
        for (MotivosCambio motivo : mMotivos) {
            if (String.valueOf(motiveId).equalsIgnoreCase(motivo.getValue())) {
                return motivo.getText();
            }
        }
        return "";
    }

    private static String valueOrDash(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value.trim();
    }

    public static class ChangeDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView txtFullerette;
        public TextView txtRequested;
        public TextView txtReturned;
        public TextView txtMotive;

        public ChangeDetailViewHolder(View itemView) {
            super(itemView);
            txtFullerette = (TextView) itemView.findViewById(R.id.txt_change_detail_fullerette);
            txtRequested = (TextView) itemView.findViewById(R.id.txt_change_detail_requested);
            txtReturned = (TextView) itemView.findViewById(R.id.txt_change_detail_returned);
            txtMotive = (TextView) itemView.findViewById(R.id.txt_change_detail_motive);
        }
    }
}
