/*
 * Shows contract records as cards in a RecyclerView, one card per Contratos item, with the
 * holder's full name, address, contract id, a status bullet and a photo-status camera icon. The
 * list is given either in the constructor or later through setContracts or setFilter, which
 * replace it with a copy and redraw everything. animateTo instead edits the current list step by
 * step (removals, then additions, then moves) so RecyclerView can animate each change. Taps on a
 * card go to the registered OnItemClickListener with the tapped Contratos.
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
import com.galsalia.oficinavirtual.dao.Contratos;

import java.util.ArrayList;
import java.util.List;

public class ContratosAdapter extends RecyclerView.Adapter<ContratosAdapter.ContactosViewHolder>{
    Context context;
    List<Contratos> listaContratos;
    OnItemClickListener clickListener;
    /**
     * When true, onBindViewHolder leaves every card unfilled.
     */
    Boolean isHomeList = false;
    /**
     * Starts with no list, so getItemCount returns 0 until setContracts or setFilter supplies one;
     * since isHomeList is true, cards are never filled with data.
     */
    public ContratosAdapter(Context to) {
        isHomeList = true;
        context = to;
    }
    /**
     * Keeps a reference to the caller's list rather than a copy, so removeItem, addItem and
     * moveItem change that same list.
     */
    public ContratosAdapter(Context to, List<Contratos> listaContratos) {
        isHomeList = false;
        context = to;
        this.listaContratos = listaContratos;
    }

    @Override
    public ContactosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_contratos, viewGroup, false);
        ContactosViewHolder contactosViewHolder = new ContactosViewHolder(v);
        return contactosViewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter; the list must be non-null, because addAll on null throws. A full redraw
     * follows.
     */
    public void setContracts(List<Contratos> list) {
        this.listaContratos = new ArrayList<Contratos>();
        this.listaContratos.addAll(list);
        notifyDataSetChanged();
    }

    public void setFilter(List<Contratos> countryModels) {
        this.listaContratos = new ArrayList<>();
        this.listaContratos.addAll(countryModels);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ContratosAdapter.ContactosViewHolder versionViewHolder, int i) {
        // Cards from the home-list constructor are left as inflated.
        if(!isHomeList) {
            versionViewHolder.nombre.setText(listaContratos.get(i).getNombre() + " " + listaContratos.get(i).getApellidoPaterno() + " " + listaContratos.get(i).getApellidoMaterno());
            versionViewHolder.direccion.setText(listaContratos.get(i).getDomicilio() + " Colonia.  " + listaContratos.get(i).getColonia() + " C.P. " + listaContratos.get(i).getCodigoPostal());

            // Concatenating with an empty string turns the contract id into text before it is
            // shown.
            versionViewHolder.txt_no_fullerette_temp.setText("" + listaContratos.get(i).getContratoId());

            // A closed bullet when the contract is flagged as existing among candidates, an open
            // bullet otherwise.
            versionViewHolder.img_bullet_contratos.setImageResource(listaContratos.get(i).isExistsInCandidatas() ? R.drawable.ico_cerrado : R.drawable.ico_abierto);

            Contratos contratos = listaContratos.get(i);
            // Photo icon rules, by example: both photos null gives inactive; both synced gives
            // complete; both present and neither synced gives blue; anything else, such as one
            // synced and one not, or one present and one null, gives the warning icon.
            if (contratos.getFotoINE() == null && contratos.getFotoDomicilio() == null) {
                versionViewHolder.image_doc_complete.setImageResource(R.drawable.ico_cam_inactivo);
            } else {
                if (contratos.isFotoINESinc() && contratos.isFotoDomicilioSinc()) {
                    //Cargadas
                    versionViewHolder.image_doc_complete.setImageResource(R.drawable.ico_cam_complete);
                } else if (contratos.getFotoINE() != null && !contratos.isFotoINESinc() && contratos.getFotoDomicilio() != null && !contratos.isFotoDomicilioSinc()) {
                    //Listas media cargadas
                    versionViewHolder.image_doc_complete.setImageResource(R.drawable.ico_cam_azul);
                } else {
                    //Faltantes
                    versionViewHolder.image_doc_complete.setImageResource(R.drawable.ico_cam_war_2);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return listaContratos == null ? 0 : listaContratos.size();
    }

    class ContactosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nombre;
        TextView direccion;
        ImageView img_bullet_contratos;
        ImageView image_doc_complete;
        TextView txt_no_fullerette_temp;
        public ContactosViewHolder(View itemView) {
            super(itemView);
            nombre = (TextView)itemView.findViewById(R.id.txt_nombre);
            direccion = (TextView)itemView.findViewById(R.id.txt_direccion);
            img_bullet_contratos = (ImageView)itemView.findViewById(R.id.img_bullet_contratos);
            image_doc_complete = (ImageView)itemView.findViewById(R.id.image_doc_complete);

            txt_no_fullerette_temp = (TextView)itemView.findViewById(R.id.txt_no_fullerette_temp);

            itemView.setOnClickListener(this);
        }

        //EVENTO CLICK TO DETAIL ITEM
        @Override
        public void onClick(View v) {
            // Looks up the item at the holder's current position in the live list, so it reflects
            // removals and moves made since binding.
            clickListener.onItemClick(v, listaContratos.get(getPosition()));
        }
    }

    /**
     * Each edit is followed by the matching fine-grained notify call so RecyclerView animates only
     * the changed row.
     */
    public Contratos removeItem(int position) {
        final Contratos model = listaContratos.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Contratos model) {
        listaContratos.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first and then inserting at toPosition gives the final order, e.g. [A,B,C] moving 0
     * to 2 becomes [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final Contratos model = listaContratos.remove(fromPosition);
        listaContratos.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals leave only kept items, additions then insert new ones at their
     * target index, and moves fix what is left. Example: [A,B,C] to [C,A] removes B giving [A,C],
     * adds nothing, then moves A from 0 to 1 giving [C,A].
     */
    public void animateTo(List<Contratos> apps) {
        applyAndAnimateRemovals(apps);
        applyAndAnimateAdditions(apps);
        applyAndAnimateMovedItems(apps);
    }

    private void applyAndAnimateRemovals(List<Contratos> newModels) {
        // Walking backwards means each removal only shifts indices that have already been visited.
        for (int i = listaContratos.size() - 1; i >= 0; i--) {
            final Contratos model = listaContratos.get(i);
            // Membership uses Contratos.equals through List.contains.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Contratos> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Contratos model = newModels.get(i);
            if (!listaContratos.contains(model)) {
                // Inserts at the item's index in the new list, which stays in bounds because
                // removals left only items that also appear there.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Contratos> newModels) {
        // Finds each target item's current index and moves it only when it is not already in
        // place.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Contratos model = newModels.get(toPosition);
            final int fromPosition = listaContratos.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Contratos contratos);
    }
}
