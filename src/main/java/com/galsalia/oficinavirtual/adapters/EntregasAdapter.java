/*
 * Shows delivery orders as cards and lets the user mark each one as delivered or not delivered.
 * Each bind reads the order at that position and fills the card. It also wires the options button,
 * which opens a status menu only while the shared preferences report edition mode. A menu choice
 * writes the new state through the order DAO first, then updates the in-memory order and tells the
 * registered listener through cambioEstado. The sector field only changes how the order label is
 * built, and setFilter or setListaPedidos replace the shown data and redraw the whole list.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EntregasAdapter extends RecyclerView.Adapter<EntregasAdapter.VisitasCobranzaViewHolder> {
     /**
      * The constructor replaces this with the caller's list, so the adapter works on that same
      * list object rather than on this empty one.
      */
     List<PedidoStencil> listaPedidos = new ArrayList<>();
    EntregasAdapter.OnItemClickListener onclick_listener;
    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Both DAOs are built from the session context when the adapter is created; the fullerette DAO
     * supplies the order number for the label and the order DAO saves delivery changes.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    private PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    /**
     * Null by default; while null the order label shows only the campaign, and once set it also
     * shows the fullerette's order.
     */
    private String sector;
    public EntregasAdapter(Context context, List<PedidoStencil>listaPedidos,ImageLoader imageLoader , DisplayImageOptions options) {
        this.context = context;
        this.listaPedidos = listaPedidos;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * Swaps in a fresh copy of the given list, so later changes to countryModels do not reach the
     * adapter, then redraws every row.
     */
    public void setFilter(List<PedidoStencil> countryModels) {
        listaPedidos = new ArrayList<>();
        listaPedidos.addAll(countryModels);
        notifyDataSetChanged();
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public List<PedidoStencil> getListaPedidos() {
        return listaPedidos;
    }

    /**
     * Unlike setFilter, this clears and refills the list object already held, so any outside
     * reference to it, such as the list given to the constructor, sees the new contents.
     */
    public void setListaPedidos(List<PedidoStencil> listaPedidos) {
        if(this.listaPedidos==null) {
            this.listaPedidos = new ArrayList<>();
        }
        this.listaPedidos.clear();
        this.listaPedidos.addAll(listaPedidos);
        notifyDataSetChanged();
    }

    @Override
    public EntregasAdapter.VisitasCobranzaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_entregas, viewGroup, false);
        EntregasAdapter.VisitasCobranzaViewHolder versionViewHolder = new EntregasAdapter.VisitasCobranzaViewHolder(v);


        return versionViewHolder;
    }
    @Override
    public void onBindViewHolder(EntregasAdapter.VisitasCobranzaViewHolder versionViewHolder, int i) {
        // Looked up on every bind, but the result is only read below when sector is set.
        Fullerette fullerette = fullerettesDao.getFullerette(listaPedidos.get(i).getFullerette());

        final PedidoStencil pedidoStencil = listaPedidos.get(i);
        System.out.println("El pedido " + pedidoStencil);
        // Position captured at bind time; the menu callbacks report this value to the listener,
        // not the holder's current position.
        final int mposition = i;
        // A failure while filling the text or wiring the button is only printed; the rest of the
        // bind below still runs.
        try {
            versionViewHolder.txt_nombre.setText(Utils.capitalizeString(pedidoStencil.getNombre()));
            versionViewHolder.txt_no_fullerette.setText(pedidoStencil.getFullerette() + "");
            versionViewHolder.btn_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edition mode the menu is not shown; the user only gets a dialog with
                    // the modo_edicion_activo message, which closes on its button.
                    if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
                        final AlertDialog dialog = new AlertDialog(context);
                        dialog.setMensaje(SessionBean.getInstance().getString(R.string.modo_edicion_activo));
                        dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        PopupMenu popup = new PopupMenu(context, v);
                        // Orders already delivered get the disabled menu and others get the status
                        // menu, so the choices follow the order object's current flag.
                        if (pedidoStencil.isEntregado() ) {
                            popup.getMenuInflater().inflate(R.menu.menu_distribucion_disabled, popup.getMenu());
                        } else {
                            popup.getMenuInflater().inflate(R.menu.menu_distribucion_estatus, popup.getMenu());
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                AlertDialog alertDialog;
                                switch (item.getItemId()) {
                                    case R.id.menu_entregado: {
                                        alertDialog = new AlertDialog(context);
                                        // The database is written first; only on success are the
                                        // order object and listener updated, so a failed write
                                        // leaves the row as it was and shows an error dialog
                                        // instead.
                                        if (pedidoStencilDao.updateEntregado(pedidoStencil.get_id(), true)){
                                            alertDialog.setMensaje("Se cambio el estado a entregado");
                                            pedidoStencil.setEntregado(true);
                                            // The listener receives the changed order and the
                                            // captured position so the host can refresh that row;
                                            // the options icon only changes on the next bind.
                                            onclick_listener.cambioEstado(pedidoStencil, mposition);
                                        }else{
                                            alertDialog.setMensaje("Hubo un error");
                                        }
                                        alertDialog.show();
                                    }
                                    break;
                                    case R.id.menu_no_entregado: {
                                        alertDialog = new AlertDialog(context);
                                        if (pedidoStencilDao.updateEntregado(pedidoStencil.get_id(), false)){
                                            alertDialog.setMensaje("Se cambio el estado a no entregado");
                                            pedidoStencil.setEntregado(false);
                                            onclick_listener.cambioEstado(pedidoStencil, mposition);
                                        }else{
                                            alertDialog.setMensaje("Hubo un error");
                                        }
                                        alertDialog.show();
                                    }
                                    break;
                                    default:
                                        return onMenuItemClick(item);
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, with camPedido 12 and no sector the label reads C12; with a sector and a
        // fullerette order of 3 it reads 3 / C12.
        if(sector == null){
            versionViewHolder.txt_orden.setText("C" + pedidoStencil.getCamPedido());
        }else {
            versionViewHolder.txt_orden.setText(fullerette.getOrden() + " / C" + pedidoStencil.getCamPedido());
        }
        versionViewHolder.txt_saldo.setText("$" + Utils.convertMoney(pedidoStencil.getMontoFacturadoPedido()));
        // Both branches set an icon because holders are reused; green dots mark delivered orders.
        if(pedidoStencil.isEntregado()){
            versionViewHolder.btn_options.setImageResource(R.drawable.ico_puntosverdes);
        }else{
            versionViewHolder.btn_options.setImageResource(R.drawable.ico_opciones);
        }
        // A promotion mark of X in either case shows the star; INVISIBLE keeps its space so the
        // card layout does not shift.
        if(pedidoStencil.getMarcaPromocion().equalsIgnoreCase("X")){
            versionViewHolder.img_estrella.setVisibility(View.VISIBLE);
        }else{
            versionViewHolder.img_estrella.setVisibility(View.INVISIBLE);
        }


    }
    @Override
    public int getItemCount() {
        return (null != listaPedidos ? listaPedidos.size() : 0);
    }
    public void setOnclick_listener(EntregasAdapter.OnItemClickListener onclick_listener) {
        this.onclick_listener = onclick_listener;
    }

    /**
     * Holds the views of one card and forwards taps on the whole card to the registered listener.
     */
    class VisitasCobranzaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardItemLayout;
        TextView txt_nombre;
        TextView txt_no_fullerette;
        TextView txt_orden;
        TextView txt_saldo;
        ImageView img_estrella;
        ImageButton btn_options;
        public VisitasCobranzaViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            txt_nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            txt_no_fullerette= (TextView) itemView.findViewById(R.id.txt_no_fullerette);
            txt_orden=(TextView)itemView.findViewById(R.id.txt_orden);
            txt_saldo= (TextView) itemView.findViewById(R.id.txt_saldo);
            img_estrella= (ImageView) itemView.findViewById(R.id.img_estrella);
            btn_options = (ImageButton) itemView.findViewById(R.id.btn_options);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getPosition gives the holder's position at click time, not the one captured during
            // binding.
            onclick_listener.onItemClick(v, getPosition());
        }
    }

    /**
     * Callbacks for the host: onItemClick for a card tap and cambioEstado after a delivery state
     * was saved.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void cambioEstado(PedidoStencil pedidoStencil, int position);
    }
}
