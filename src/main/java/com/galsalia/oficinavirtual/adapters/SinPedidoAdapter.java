/*
 * Lists Fullerette records with a capitalised full name and their number, and passes a tapped
 * row's view and position to the OnItemClickListener set through setOnclick_listener.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SinPedidoAdapter extends RecyclerView.Adapter<SinPedidoAdapter.SinPedidoSectorViewHolder>  {

    List<Fullerette> listaFullerettes = new ArrayList<>();
    OnItemClickListener onclick_listener;
    Context context;

    public SinPedidoAdapter(Context context){
        this.context = context;
    }

    /**
     * Clears and refills the current list in place, so a list obtained earlier from
     * getListaFullerettes shows the new contents. Passing null makes addAll throw after the old
     * contents have already been cleared.
     */
    public void setListaFullerettes(List<Fullerette> listaFullerettes) {
        if(this.listaFullerettes!= null)
            this.listaFullerettes.clear();
        this.listaFullerettes.addAll(listaFullerettes);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it are not shown until a notify
     * call.
     */
    public List<Fullerette> getListaFullerettes() {
        return listaFullerettes;
    }

    @Override
    public SinPedidoSectorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_sin_pedido, viewGroup, false);
        SinPedidoSectorViewHolder viewHolder = new SinPedidoSectorViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SinPedidoSectorViewHolder versionViewHolder, int i) {

        String nombre = listaFullerettes.get(i).getNombre() + " " + listaFullerettes.get(i).getApaterno()+" "+ listaFullerettes.get(i).getAmaterno();

        versionViewHolder.txt_nombre.setText(Utils.capitalizeString(nombre));
        versionViewHolder.txt_no_fullerette.setText(""+listaFullerettes.get(i).getNumero_fullerette());
    }

    @Override
    public int getItemCount() {
        return listaFullerettes == null ? 0 : listaFullerettes.size();
    }



    /**
     * Not static, so onClick can reach the adapter's onclick_listener.
     */
    class SinPedidoSectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_nombre;
        TextView txt_no_fullerette;
        public SinPedidoSectorViewHolder(View itemView) {
            super(itemView);
            txt_nombre = (TextView)itemView.findViewById(R.id.txt_nombre);
            txt_no_fullerette = (TextView)itemView.findViewById(R.id.txt_no_fullerette);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // There is no null check, so setOnclick_listener must be called before the first tap
            // on a row or this throws NullPointerException.
            onclick_listener.onItemClick(v, getPosition());
        }
    }

    public void setOnclick_listener(OnItemClickListener onclick_listener){
        this.onclick_listener = onclick_listener;
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    //Funcion filterlis
    public void setFilter(List<Fullerette> countryModels) {
        // Replaces the reference with a new copy, so a list returned earlier by
        // getListaFullerettes no longer follows the adapter's contents.
        listaFullerettes = new ArrayList<>();

        listaFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }
}
