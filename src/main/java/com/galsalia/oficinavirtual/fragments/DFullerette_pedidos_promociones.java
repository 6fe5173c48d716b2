/*
 * Shows two lists for one record: previous orders and promotions. In onCreateView both are loaded
 * once from DAOs keyed by the session uid and the record number, copied into new ArrayLists and
 * bound to two inner ArrayAdapter subclasses. The number comes from the setter or from the saved
 * state. Any exception while loading is caught and ignored, so the view is returned with the lists
 * left empty.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.PromocionesPedido;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PromocionesPedidoDao;
import com.galsalia.oficinavirtual.ui.NonScrollListView;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DFullerette_pedidos_promociones extends Fragment {
    
    /**
     * Passed as a String to both DAOs; the host sets it through the setter before the view is
     * created.
     */
    private String numero_fullerette;
    PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    PromocionesPedidoDao promocionesPedidoDao = new PromocionesPedidoDao(SessionBean.getInstance().getContext());
    
    public void setNumero_fullerette(String numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back, so the number survives recreation of the
        // fragment.
        outState.putString("no_fullerette", numero_fullerette);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setter value wins; the saved state only fills the field when it is still null.
        if (numero_fullerette == null && savedInstanceState != null) {
            numero_fullerette = savedInstanceState.getString("no_fullerette");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pedidos_p_fullerette, container, false);
        
        //RECUPERAMOS LA INFORMACIÓN DE LOS ULTIMOS PEDIDOS PROMOCION
        try {
            // The empty catch covers everything in this block. A DAO exception, or a null list
            // (new ArrayList(null) throws NullPointerException), leaves one or both lists without
            // an adapter, while the view is still returned.
            NonScrollListView listView = (NonScrollListView) view.findViewById(R.id.lista_ultimos_pedidos);
            NonScrollListView listaPromo = (NonScrollListView) view.findViewById(R.id.listaPromociones);

            List<PedidoStencil> lista = pedidoStencilDao.getLista(SessionBean.getInstance().getUid(), numero_fullerette);
            List<PromocionesPedido> lpromociones = promocionesPedidoDao.getListaByFullerette(SessionBean.getInstance().getUid(), numero_fullerette);

            // The adapters take an ArrayList, so each DAO result is copied; the adapter works on
            // the copy, not on the DAO's list.
            PedidosAnterioresAdapter pedidosAnterioresAdapter = new PedidosAnterioresAdapter(getContext(), new ArrayList<PedidoStencil>(lista));
            listView.setAdapter(pedidosAnterioresAdapter);

            PromocionesAdapter promocionesAdapter = new PromocionesAdapter(getContext(), new ArrayList<>(lpromociones));
            listaPromo.setAdapter(promocionesAdapter);
        }catch (Exception e){
        }
        //RECUPERAMOS LA INFORMACIÓN DE LOS ULTIMOS PEDIDOS

        return view;
    }
    /**
     * Binds promotion rows. getView inflates a new row on every call and ignores convertView, then
     * plays a 200 ms fade-in on each bind.
     */
    class PromocionesAdapter extends ArrayAdapter<PromocionesPedido> {
        private Context context;
        private List<PromocionesPedido> pedidosList;
        
        public PromocionesAdapter(Context context, ArrayList<PromocionesPedido> lista) {
            // The layout id goes to the superclass, but the overridden getView does all the
            // inflating and binding itself.
            super(context, R.layout.row_promocion, lista);
            this.context = context;
            pedidosList = lista;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // 2. Get rowView from inflater
            View rowView = inflater.inflate(R.layout.row_promocion, parent, false);
            
            // 3. Get the quantity, code & description views from the rowView
            TextView cant = (TextView) rowView.findViewById(R.id.txt_cantidad);
            // Concatenating with "" turns the quantity into a String, whatever its type. Passing
            // an int straight to setText would look it up as a string resource id.
            cant.setText("" + pedidosList.get(position).getCantidad());

            TextView codi = (TextView) rowView.findViewById(R.id.txt_codigo);
            codi.setText(pedidosList.get(position).getClavePremio());

            TextView desc = (TextView) rowView.findViewById(R.id.txt_descripcion);
            desc.setText(pedidosList.get(position).getDescPremio());
            // A failure to load or start the animation is ignored, so the row is still returned.
            try {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                rowView.startAnimation(animation);
            }catch (Exception e){}
            // 4. return rowView
            return rowView;
        }
    }
    /**
     * Binds previous order rows the same way: a new row on every call, convertView ignored, and a
     * fade-in on each bind.
     */
    class PedidosAnterioresAdapter extends ArrayAdapter<PedidoStencil> {
        private Context context;
        private List<PedidoStencil> pedidosList;
        
        public PedidosAnterioresAdapter(Context context, ArrayList<PedidoStencil> lista) {
            super(context, R.layout.row_pedido_anterior, lista);
            this.context = context;
            pedidosList = lista;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // 2. Get rowView from inflater
            View rowView = inflater.inflate(R.layout.row_pedido_anterior, parent, false);
            
            // 3. Get the campaign, amount & icon views from the rowView
            TextView texto = (TextView) rowView.findViewById(R.id.txt_campana);
            // The campaign value is shown with a "C" in front, for example 7 becomes "C7".
            texto.setText("C"+ pedidosList.get(position).getCamPedido());

            TextView monto = (TextView) rowView.findViewById(R.id.txt_monto);
            // The billed amount is formatted by Utils.convertMoney and shown with a "$" in front.
            monto.setText("$"+ Utils.convertMoney(pedidosList.get(position).getMontoFacturadoPedido()));

            // A promotion mark of "x" or "X" shows the promotion icon; any other text shows the
            // cross icon.
            if(pedidosList.get(position).getMarcaPromocion().equalsIgnoreCase("x")){
                ((ImageView)rowView.findViewById(R.id.img_row_promocion)).setImageDrawable(getResources().getDrawable(R.drawable.ico_promocion));
            }else {
                ((ImageView)rowView.findViewById(R.id.img_row_promocion)).setImageDrawable(getResources().getDrawable(R.drawable.ico_tache));
            }

            // Same rule for the order mark: "x" in either case shows the check icon, anything else
            // shows the cross.
            if(pedidosList.get(position).getMarcaPedido().equalsIgnoreCase("x")){
                ((ImageView)rowView.findViewById(R.id.img_row_pedido)).setImageDrawable(getResources().getDrawable(R.drawable.ico_palomita_2));
            }else{
                ((ImageView)rowView.findViewById(R.id.img_row_pedido)).setImageDrawable(getResources().getDrawable(R.drawable.ico_tache));
            }
            
            // Animation errors are ignored so the row is still shown.
            try {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                rowView.startAnimation(animation);
            }catch (Exception e){}
            // 4. return rowView
            return rowView;
        }
    }
}
