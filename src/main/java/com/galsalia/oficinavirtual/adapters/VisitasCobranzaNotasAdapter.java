/*
 * Lists ResumenTotalesNotasCredito records as cards in a RecyclerView. It fills them from a list
 * held by the adapter, which setListaNotas refills in place and setFilter replaces with a copy,
 * each followed by notifyDataSetChanged. On every bind it fetches the matching Fullerette through
 * FullerettesDao for the name line, sets a flag icon from the real and synchronised flags, and
 * formats the total as money. Card taps go to the listener set through setOnclick_listener with
 * the tapped position.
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
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VisitasCobranzaNotasAdapter extends RecyclerView.Adapter<VisitasCobranzaNotasAdapter.VisitasCobranzaNotasViewHolder> {


    Context context;
    VisitasCobranzaNotasAdapter.OnItemClickListener onclick_listener;
    List<ResumenTotalesNotasCredito> listaNotas = new ArrayList<>();
    /**
     * Built while the adapter is constructed, from the context SessionBean holds at that moment
     * rather than the constructor's argument.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VisitasCobranzaNotasAdapter(Context context) {
        this.context = context;
    }

    @Override
    public VisitasCobranzaNotasViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Passing the parent with attachToRoot false lets the layout's params resolve against the
        // RecyclerView while leaving the attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_visitas_cobranza_notas, parent, false);
        VisitasCobranzaNotasViewHolder vh = new VisitasCobranzaNotasViewHolder(v);
        return vh;
    }

    /**
     * Installs a new copy of the argument, so a list returned earlier by getListaNotas stops being
     * the displayed one; passing null makes addAll throw.
     */
    public void setFilter(List<ResumenTotalesNotasCredito> countryModels) {
        listaNotas = new ArrayList<>();
        listaNotas.addAll(countryModels);
        notifyDataSetChanged();

    }
    public List<ResumenTotalesNotasCredito> getListaNotas() {
        return listaNotas;
    }

    /**
     * Keeps the same list object and swaps its contents, so a reference taken from getListaNotas
     * follows the new data.
     */
    public void setListaNotas(List<ResumenTotalesNotasCredito> listaNotas) {
        if(this.listaNotas != null){
            this.listaNotas.clear();
        }
        this.listaNotas.addAll(listaNotas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VisitasCobranzaNotasViewHolder versionViewHolder, int i) {

        // A recycled holder still shows the previous row's name; blanking it covers records whose
        // Fullerette is not found.
        versionViewHolder.txt_nombre.setText("");
        Fullerette fullerette = fullerettesDao.getFullerette(listaNotas.get(i).getNumeroFullerette());

        if(fullerette != null){
           String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            versionViewHolder.txt_nombre.setText(Utils.capitalizeString(nombre));
        }

        // ico_banderaverde marks real synchronised records, ico_bandera real ones awaiting sync,
        // and ico_banderagris any record that is not real.
        if(listaNotas.get(i).isReal()){
            if(listaNotas.get(i).isSincronizado()) {
                versionViewHolder.img_user.setImageResource(R.drawable.ico_banderaverde);
            }else{
                versionViewHolder.img_user.setImageResource(R.drawable.ico_bandera);
            }

        }else{
            versionViewHolder.img_user.setImageResource(R.drawable.ico_banderagris);
        }

        versionViewHolder.txt_no_fullerette.setText(""+listaNotas.get(i).getNumeroFullerette());
        // The total passes through Utils.convertMoney and gets a leading dollar sign.
        versionViewHolder.txt_saldo_cobranza.setText("$"+ Utils.convertMoney(listaNotas.get(i).getTotal()));
        // The sale campaign is shown after a literal C, so campaign 12 reads C12.
        versionViewHolder.auxiliar_visitas.setText("C"+listaNotas.get(i).getCampanaVenta());
        // By the code, the view named for the campaign shows getDevuelto.
        versionViewHolder.txt_campana_pedido.setText(""+listaNotas.get(i).getDevuelto());

    }

    @Override
    public int getItemCount() {
        // Zero for a null list keeps RecyclerView's count queries from failing before data
        // arrives.
        return listaNotas == null ? 0 : listaNotas.size();
    }



    public void setOnclick_listener(VisitasCobranzaNotasAdapter.OnItemClickListener onclick_listener) {
        this.onclick_listener = onclick_listener;
    }


    class VisitasCobranzaNotasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_user;
        TextView txt_nombre;
        TextView txt_no_fullerette;
        TextView txt_saldo_cobranza;
        TextView auxiliar_visitas;
        TextView txt_campana_pedido;


        public VisitasCobranzaNotasViewHolder(View itemView) {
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
            // Invokes the listener without a check, so it must be registered before the first tap.
            onclick_listener.onItemClick(v, getPosition());
        }
    }
}
