/*
 * Shows a list of orders as cards in a RecyclerView, with each card showing the name, a number,
 * the order type, a money total and an icon for one origin value. Callers fill the list with
 * setListaPedidos or replace it with setFilter, and either one tells the view to redraw. The
 * holder finds its views once per inflated card, and each click is passed on with the row position
 * to the listener set through setOnItemClickListener.
 */
package com.galsalia.oficinavirtual.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PedidoSectorAdapter extends RecyclerView.Adapter<PedidoSectorAdapter.PedidoSectorViewHolder> {

    /**
     * Backing list for every row; getItemCount and onBindViewHolder both read it by position.
     */
    private List<Pedido> listaPedidos = new ArrayList<>();

    private OnItemClickListener clickListener;

    @Override
    public PedidoSectorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardview_pedido_sector, viewGroup, false);

        PedidoSectorViewHolder viewHolder = new PedidoSectorViewHolder(itemView);
        return viewHolder;
    }

    public List<Pedido> getListaPedidos() {
        return listaPedidos;
    }

    /**
     * Keeps the same list object and refills it, so a reference taken earlier from getListaPedidos
     * sees the new rows.
     */
    public void setListaPedidos(List<Pedido> listaPedidos) {
        if (this.listaPedidos != null) {
            this.listaPedidos.clear();
        }
        this.listaPedidos.addAll(listaPedidos);
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list with a fresh copy of the given rows, so a list taken earlier from
     * getListaPedidos no longer tracks what is shown.
     */
    public void setFilter(List<Pedido> countryModels) {
        listaPedidos = new ArrayList<>();
        listaPedidos.addAll(countryModels);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PedidoSectorViewHolder versionViewHolder, int i) {
        versionViewHolder.tvNombre.setText(Utils.capitalizeString(listaPedidos.get(i).getNombre()));
        versionViewHolder.tvNoFullerette.setText(listaPedidos.get(i).getNumeroFullerette() + "");

        // A type of 1 shows "Escolar"; 0, 2 or any other value shows "Normal".
        if (listaPedidos.get(i).getTipoPedido() == 1) {
            versionViewHolder.tvPedidoTipo.setText("Escolar");
        } else {
            versionViewHolder.tvPedidoTipo.setText("Normal");
        }
        // Both branches set the visibility because recycled holders still carry the last row's
        // state; INVISIBLE keeps the icon's space in the layout.
        if (listaPedidos.get(i).getAppOrigen() == 3) {
            versionViewHolder.ivPedidoIcon.setVisibility(View.VISIBLE);
        } else {
            versionViewHolder.ivPedidoIcon.setVisibility(View.INVISIBLE);
        }
        versionViewHolder.tvSaldoCobranza.setText("$" + Utils.convertMoney(listaPedidos.get(i).getTotalCuadernillo()));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return listaPedidos == null ? 0 : listaPedidos.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class PedidoSectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNombre;
        TextView tvNoFullerette;
        TextView tvPedidoTipo;
        TextView tvSaldoCobranza;
        ImageView ivPedidoIcon;

        public PedidoSectorViewHolder(View itemView) {
            super(itemView);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvNoFullerette = (TextView) itemView.findViewById(R.id.tvNoFullerette);
            tvPedidoTipo = (TextView) itemView.findViewById(R.id.tvPedidoTipo);
            tvSaldoCobranza = (TextView) itemView.findViewById(R.id.tvSaldoCobranza);
            ivPedidoIcon = (ImageView) itemView.findViewById(R.id.ivPedidoIcon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called without a null check, so setOnItemClickListener must run
            // before any card can be clicked.
            clickListener.onItemClick(v, getPosition());
        }
    }
}
