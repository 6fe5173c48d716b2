/*
 * Shows ResumenCambio records as RecyclerView cards, one per record. Data comes in through
 * setListaCambios, which refills the held list in place, or through setFilter, which swaps in a
 * fresh copy. Both then call notifyDataSetChanged so every row is rebound. Binding a row looks up
 * its Fullerette through FullerettesDao to build a name and picks a flag icon from the record's
 * real and synchronised flags. A tap passes from the view holder to the listener registered with
 * setOnclick_listener, along with the card's position.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.ResumenCambio;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VisitasCobranzaCambiosAdapter extends RecyclerView.Adapter<VisitasCobranzaCambiosAdapter.VisitasCobranzaCambiosViewHolder> {


    Context context;
    VisitasCobranzaCambiosAdapter.OnItemClickListener onclick_listener;
    List<ResumenCambio> listaCambios = new ArrayList<>();
    /**
     * Field initializers run during construction, so this DAO uses whatever context SessionBean
     * holds when the adapter is created, not the context passed to the constructor.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VisitasCobranzaCambiosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public VisitasCobranzaCambiosViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_visitas_cobranza_cambios, parent, false);
        VisitasCobranzaCambiosViewHolder vh = new VisitasCobranzaCambiosViewHolder(v);
        return vh;
    }

    /**
     * Copies the argument into a new list, so later edits to the caller's list do not reach the
     * adapter, and a list fetched earlier through getListaCambios is no longer the one shown; a
     * null argument throws from addAll.
     */
    public void setFilter(List<ResumenCambio> countryModels) {
        listaCambios = new ArrayList<>();
        listaCambios.addAll(countryModels);
        notifyDataSetChanged();

    }
    public List<ResumenCambio> getListaCambios() {
        return listaCambios;
    }

    /**
     * Empties and refills the same list object instead of replacing it, so a reference from
     * getListaCambios keeps matching what is displayed.
     */
    public void setListaCambios(List<ResumenCambio> listaCambios) {
        if(this.listaCambios != null){
            this.listaCambios.clear();
        }
        this.listaCambios.addAll(listaCambios);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VisitasCobranzaCambiosViewHolder versionViewHolder, int i) {

        // Recycled holders keep the last row's text; clearing first leaves the name blank when the
        // Fullerette lookup returns null instead of showing a stale one.
        versionViewHolder.txt_nombre.setText("");
        Fullerette fullerette = fullerettesDao.getFullerette(listaCambios.get(i).getNumeroFullerette());

        if(fullerette != null){
           // String concatenation turns any null name part into the text null before capitalizing.
           String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            versionViewHolder.txt_nombre.setText(Utils.capitalizeString(nombre));
        }

        // Prefixing an empty string hands setText a String; if the getter returns an int, a bare
        // int would select the overload that reads it as a resource id.
        versionViewHolder.txt_no_fullerette.setText(""+listaCambios.get(i).getNumeroFullerette());
        // By the code, the saldo view shows getDevuelto and the campana view below shows
        // getSolicitado.
        versionViewHolder.txt_saldo_cobranza.setText(""+listaCambios.get(i).getDevuelto());
        // A literal C goes in front, so campaign 7 shows as C7.
        versionViewHolder.auxiliar_visitas.setText("C"+listaCambios.get(i).getCampanaPedido());
        versionViewHolder.txt_campana_pedido.setText(""+listaCambios.get(i).getSolicitado());

        // Real and synchronised gives ico_banderaverde, real but unsynchronised gives ico_bandera,
        // and a record that is not real gets ico_banderagris whatever its sync flag.
        if(listaCambios.get(i).isReal()){
            if(listaCambios.get(i).isSincronizado()) {
                versionViewHolder.img_user.setImageResource(R.drawable.ico_banderaverde);
            }else{
                versionViewHolder.img_user.setImageResource(R.drawable.ico_bandera);
            }

        }else{
            versionViewHolder.img_user.setImageResource(R.drawable.ico_banderagris);
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero for a null list, so RecyclerView can query the count before any data is
        // set.
        return listaCambios == null ? 0 : listaCambios.size();
    }



    public void setOnclick_listener(VisitasCobranzaCambiosAdapter.OnItemClickListener onclick_listener) {
        this.onclick_listener = onclick_listener;
    }


    class VisitasCobranzaCambiosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_user;
        TextView txt_nombre;
        TextView txt_no_fullerette;
        TextView txt_saldo_cobranza;
        TextView auxiliar_visitas;
        TextView txt_campana_pedido;


        public VisitasCobranzaCambiosViewHolder(View itemView) {
            super(itemView);



            this.img_user = (ImageView) itemView.findViewById(R.id.img_user);
            this.txt_nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            this.txt_no_fullerette = (TextView) itemView.findViewById(R.id.txt_no_fullerette);
            this.txt_saldo_cobranza = (TextView) itemView.findViewById(R.id.txt_saldo_cobranza);
            this.auxiliar_visitas = (TextView) itemView.findViewById(R.id.auxiliar_visitas);
            this.txt_campana_pedido = (TextView) itemView.findViewById(R.id.txt_campana_pedido);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Calls the listener directly, so setOnclick_listener must run before a card can be
            // tapped; getPosition supplies the holder's current adapter position.
            onclick_listener.onItemClick(v, getPosition());
        }
    }
}
