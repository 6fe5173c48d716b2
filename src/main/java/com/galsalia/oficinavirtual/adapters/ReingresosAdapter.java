/*
 * Lists orders as cards showing each order's fullerette number. Each bind queries
 * BajasFulleretteDao with the session uid and that number to fill in the name, last campaign and
 * pending balance. The list can be replaced wholesale through setFullerettes or setFilter.
 * animateTo instead reshapes it step by step with per-item animations: removals first, then
 * additions, then moves. Card taps go to the OnItemClickListener with the card's position.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.BajasFullerette;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReingresosAdapter extends RecyclerView.Adapter<ReingresosAdapter.StencilViewHolder> {
    /**
     * The list-taking constructor stores the caller's list object itself, so setFullerettes,
     * removeItem, addItem and moveItem also change that caller's list.
     */
    List<Pedido> fullerettes = new ArrayList<>();
    OnItemClickListener clickListener;
    /**
     * True when the adapter is built from a Context, false when built from a list.
     */
    Boolean isHomeList = false;
    Context context;
    BajasFulleretteDao bajasFulleretteDao;


    public ReingresosAdapter(Context context) {
        this.isHomeList = true;
        this.context = context;
        // The DAO is created from SessionBean's context, not from the context passed in.
        this.bajasFulleretteDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());
    }

    public ReingresosAdapter(List<Pedido> listaFullerettes) {
        this.isHomeList = false;
        this.fullerettes = listaFullerettes;
        this.bajasFulleretteDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());
    }

    /**
     * The argument must be a different object from the held list. Passing the adapter's own list,
     * for example from getFullerettes, clears it before addAll and leaves it empty.
     */
    public void setFullerettes(List<Pedido> fullerettes) {
        if(this.fullerettes != null){
            this.fullerettes.clear();
        }
        this.fullerettes.addAll(fullerettes);
        notifyDataSetChanged();
    }

    public List<Pedido> getFullerettes(){
        return this.fullerettes;
    }

    @Override
    public StencilViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardview_stencil, viewGroup, false);

        StencilViewHolder viewHolder = new StencilViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StencilViewHolder versionViewHolder, int i) {

        // Concatenating with an empty string turns the number into text; setText with a bare int
        // would treat it as a string resource id.
        versionViewHolder.subTitle.setText(fullerettes.get(i).getNumeroFullerette() + "");

        // This is a DAO lookup on every bind, keyed by the session uid and the order's fullerette
        // number as a string.
        BajasFullerette bajasFullerette = bajasFulleretteDao.getBajasFullerette(SessionBean.getInstance().getUid(), String.valueOf(fullerettes.get(i).getNumeroFullerette()));
        if (bajasFullerette != null) {
            String fulleretteName = bajasFullerette.getNombreFullerette();
            versionViewHolder.title.setText("" + Utils.capitalizeString(fulleretteName));
            // Prefixes the campaign with C, so a last-order campaign of 5 shows as "C5".
            versionViewHolder.txt_ultima_campana.setText("C" + bajasFullerette.getCamUltimoPedido());
            versionViewHolder.txt_monto_facturado.setText("" + bajasFullerette.getSaldoPendiente());
        } else {
            // Without a match, the fields are blanked so a recycled card shows nothing from its
            // previous order.
            versionViewHolder.title.setText("");
            versionViewHolder.txt_ultima_campana.setText("");
            versionViewHolder.txt_monto_facturado.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return fullerettes == null ? 0 : fullerettes.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Replaces the reference with a fresh copy, so the caller's list is no longer shared
     * afterwards, unlike with setFullerettes.
     */
    public void setFilter(List<Pedido> countryModels) {
        fullerettes = new ArrayList<>();
        fullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }

    /**
     * Lleva la lista actual a la lista dada quitando, agregando y moviendo elementos con animacion.
     */
    public void animateTo(List<Pedido> listaFullerettes) {
        // Matching uses contains and indexOf, so Pedido equality decides what counts as the same
        // item. Take current [A,B,C] and target [C,A,D]. Removing B gives [A,C]. Adding D at index
        // 2 gives [A,C,D]. The move pass then shifts A from index 0 to 1, giving [C,A,D].
        applyAndAnimateRemovals(listaFullerettes);
        applyAndAnimateAdditions(listaFullerettes);
        applyAndAnimateMovedItems(listaFullerettes);
    }

    public Pedido removeItem(int position) {
        // Returns the removed order and animates only that row; later rows are not rebound.
        final Pedido model = fullerettes.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Pedido model) {
        fullerettes.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing first and then inserting at toPosition gives the same ordering that
        // notifyItemMoved reports.
        final Pedido model = fullerettes.remove(fromPosition);
        fullerettes.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void applyAndAnimateRemovals(List<Pedido> fulleretteList) {
        // Walks backwards so each removal shifts only indices that have already been visited.
        for (int i = fullerettes.size() - 1; i >= 0; i--) {
            final Pedido model = fullerettes.get(i);
            if (!fulleretteList.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Pedido> fulleretteList) {
        for (int i = 0, count = fulleretteList.size(); i < count; i++) {
            final Pedido model = fulleretteList.get(i);
            if (!fullerettes.contains(model)) {
                // Inserting at the target index i works because, after removals, every earlier
                // target item is already in place or was just added.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Pedido> fulleretteList) {
        // Walks the target from the end, moving each item found at a different index to its target
        // position.
        for (int toPosition = fulleretteList.size() - 1; toPosition >= 0; toPosition--) {
            final Pedido model = fulleretteList.get(toPosition);
            final int fromPosition = fullerettes.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }




    class StencilViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView subTitle;
        TextView txt_ultima_campana;
        TextView txt_monto_facturado;

        public StencilViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nombre_fullerette);
            subTitle = (TextView) itemView.findViewById(R.id.no_fullerrette);
            txt_ultima_campana = (TextView) itemView.findViewById(R.id.txt_ultima_campana);
            txt_monto_facturado = (TextView) itemView.findViewById(R.id.txt_monto_facturado);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // clickListener must be set via setOnItemClickListener before any card is tapped.
            clickListener.onItemClick(v, getPosition());
        }
    }
}
