/*
 * Lists Candidata records as cards with name, address and alarm text, and reports taps on a card
 * through the ViewHolderListener given to the constructor. setListaCandidatas copies new items
 * into the adapter's own list and redraws all rows. Each holder keeps the Candidata it was last
 * bound to, so a tap reports that item.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Candidata;

import java.util.ArrayList;
import java.util.List;

public class ContactosAdapter extends RecyclerView.Adapter<ContactosAdapter.ContactosViewHolder>{

    List<Candidata> listaCandidatas = new ArrayList<>();
    Context context;

    public interface ViewHolderListener {
        void onRowClick(Candidata candidata);
    }

    private ViewHolderListener viewHolderListener;


    public ContactosAdapter(Context context, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener = viewHolderListener;
    }

    @Override
    public ContactosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_contactos, viewGroup, false);
        ContactosViewHolder contactosViewHolder = new ContactosViewHolder(v, viewHolderListener);
        return contactosViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactosViewHolder holder, int i) {
        holder.nombre.setText(listaCandidatas.get(i).getName());
        holder.direccion.setText(listaCandidatas.get(i).getAddress());
        // Holders are recycled, so the item is stored at bind time for onClick to report the row
        // currently displayed.
        holder.candidata = listaCandidatas.get(i);
        holder.tvFecha.setText(listaCandidatas.get(i).getAlarm());
    }

    public List<Candidata> getListaCandidatas() {
        return listaCandidatas;
    }

    /**
     * Clears and refills the adapter's own list rather than adopting the caller's reference, then
     * redraws every row.
     */
    public void setListaCandidatas(List<Candidata> listaCandidatas) {
        if (this.listaCandidatas == null){
            this.listaCandidatas = new ArrayList<>();
        }
        this.listaCandidatas.clear();
        this.listaCandidatas.addAll(listaCandidatas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return listaCandidatas == null ? 0 : listaCandidatas.size();
    }

    class ContactosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

         TextView nombre;

         TextView direccion;

        protected Candidata candidata;

        private ViewHolderListener viewHolderListener;

        TextView tvFecha;

        public ContactosViewHolder(View itemView, final ViewHolderListener viewHolderListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            direccion = (TextView) itemView.findViewById(R.id.txt_direccion);
            tvFecha = (TextView) itemView.findViewById(R.id.txt_fecha);
            this.viewHolderListener = viewHolderListener;
        }

        @Override
        public void onClick(View v) {
            // The tap is forwarded only when the clicked view has the cardlist_item id, which
            // requires the inflated card's root view to carry that id.
            if(v.getId() == R.id.cardlist_item){
                viewHolderListener.onRowClick(candidata);
            }
        }

    }
}
