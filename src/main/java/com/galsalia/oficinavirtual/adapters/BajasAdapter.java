/*
 * Shows BajasFullerette records in a RecyclerView, one card per record with name, number, last
 * order campaign and pending balance. The backing list can be replaced wholesale through
 * setFullerettes or setFilter, which redraw every row. It can also be moved toward a new list by
 * animateTo, which runs removals, then additions, then moves so each change gets its own item
 * animation. Row taps go to the OnItemClickListener registered with setOnItemClickListener, which
 * has to be set before any row is tapped.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.BajasFullerette;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BajasAdapter extends RecyclerView.Adapter<BajasAdapter.StencilViewHolder>{

    /**
     * Single list read by every bind and count call; each mutating method below changes it first
     * and then fires the matching RecyclerView notification, so the shown rows stay aligned with
     * its indices.
     */
    List<BajasFullerette> fullerettes = new ArrayList<>();
    /**
     * Empties the current list and copies the given items into it instead of keeping the caller's
     * reference, then redraws every row.
     */
    public void setFullerettes(List<BajasFullerette> fullerettes){
        if(this.fullerettes != null){
            this.fullerettes.clear();
        }
        this.fullerettes.addAll(fullerettes);
        notifyDataSetChanged();
    }

    public List<BajasFullerette> getFullerettes() {
        return fullerettes;
    }

    OnItemClickListener clickListener;
    Boolean isHomeList = false;
    Context context;

    public BajasAdapter(Context context) {
        this.isHomeList = true;
        this.context = context;
    }

    /**
     * Uses the passed list object itself as the backing list, so setFullerettes and the item
     * operations change that same object until setFilter swaps in a fresh one.
     */
    public BajasAdapter(List<BajasFullerette> listaFullerettes) {
        this.isHomeList = false;
        fullerettes = listaFullerettes;
    }

    @Override
    public StencilViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_bajas, viewGroup, false);

        StencilViewHolder stencilViewHolder = new StencilViewHolder(v);
        return stencilViewHolder;
    }

    @Override
    public void onBindViewHolder(StencilViewHolder holder, int i) {
        // Concatenating with an empty string turns the value into text; a null value would show as
        // the word null.
        holder.title.setText(""+ Utils.capitalizeString(fullerettes.get(i).getNombreFullerette()));
        holder.subTitle.setText(""+fullerettes.get(i).getFullerette());
        // Builds the campaign label from the last order's campaign and year, for example campaign
        // 3 and year 18 give C3-18.
        holder.txt_ultima_campana.setText("C"+fullerettes.get(i).getCamUltimoPedido()+"-"+fullerettes.get(i).getAnoUltimoPedido());
        // The balance follows a dollar sign exactly as the value converts to a string, with no
        // number formatting here.
        holder.txt_monto_facturado.setText("$"+fullerettes.get(i).getSaldoPendiente());
    }


    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return fullerettes == null ? 0 : fullerettes.size();
    }


    class StencilViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

         TextView title;

         TextView subTitle;

         TextView txt_monto_facturado;

         TextView txt_ultima_campana;

        public StencilViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nombre_fullerette);
            subTitle = (TextView) itemView.findViewById(R.id.no_fullerrette);
            txt_ultima_campana = (TextView) itemView.findViewById(R.id.txt_ultima_campana);
            txt_monto_facturado = (TextView) itemView.findViewById(R.id.txt_monto_facturado);
            // The whole card is clickable and routes to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position to the registered listener.
            clickListener.onItemClick(v, getPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Swaps in a new ArrayList holding the given items, so the list passed to the constructor is
     * no longer the one shown, then redraws every row without item animations.
     */
    public void setFilter(List<BajasFullerette> countryModels) {
        fullerettes = new ArrayList<>();
        fullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }


    /**
     * Order matters: removals leave only items also in the target, additions insert missing ones,
     * and moves reorder. For current A,B,C and target C,A,D: B is removed giving A,C; D is added
     * at index 2 giving A,C,D; walking from the end, A moves from 0 to 1 giving C,A,D.
     */
    public void animateTo(List<BajasFullerette> listaFullerettes) {
        applyAndAnimateRemovals(listaFullerettes);
        applyAndAnimateAdditions(listaFullerettes);
        applyAndAnimateMovedItems(listaFullerettes);
    }


    /**
     * The list is changed before notifying, so the RecyclerView is told about positions that match
     * the list's new state.
     */
    public BajasFullerette removeItem(int position) {
        final BajasFullerette model = fullerettes.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, BajasFullerette model) {
        fullerettes.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * The item ends at index toPosition, because it is re-added after its removal has shifted the
     * later items down by one.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final BajasFullerette model = fullerettes.remove(fromPosition);
        fullerettes.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void applyAndAnimateRemovals(List<BajasFullerette> fulleretteList) {
        // Walks backward so removing index i only shifts items already visited; membership is
        // decided by BajasFullerette.equals through contains.
        for (int i = fullerettes.size() - 1; i >= 0; i--) {
            final BajasFullerette model = fullerettes.get(i);
            if (!fulleretteList.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<BajasFullerette> fulleretteList) {
        // A target item missing from the current list is inserted at the index it has in the
        // target; order among kept items is fixed by the move pass.
        for (int i = 0, count = fulleretteList.size(); i < count; i++) {
            final BajasFullerette model = fulleretteList.get(i);
            if (!fullerettes.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<BajasFullerette> fulleretteList) {
        // Walks the target from its end so the positions above toPosition, already settled, are
        // not disturbed by later moves.
        for (int toPosition = fulleretteList.size() - 1; toPosition >= 0; toPosition--) {
            final BajasFullerette model = fulleretteList.get(toPosition);
            final int fromPosition = fullerettes.indexOf(model);
            // indexOf gives -1 for an absent item, which is skipped, and an item already at its
            // target index needs no move.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

}
