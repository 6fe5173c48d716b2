/*
 * Lists Candidata records as cards showing name, address and alarm text, each with a popup menu
 * button. The candidatas flag from the constructor picks which menu resource the popup inflates.
 * Menu choices and row taps are reported to the ViewHolderListener passed in, carrying the
 * Candidata the holder was last bound to. setListaCandidatas replaces the contents by copying and
 * redraws all rows.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Candidata;

import java.util.ArrayList;
import java.util.List;

public class CandidatasAdapter extends RecyclerView.Adapter<CandidatasAdapter.ContactosViewHolder>{

    /**
     * Owned by the adapter: setListaCandidatas copies into this list rather than keeping the
     * caller's list.
     */
    List<Candidata> listaCandidatas = new ArrayList<>();
    Boolean isHomeList = false;
    Context context;

    /**
     * Callbacks for the two user actions a card exposes: the delete entry of the popup menu and a
     * tap on the card itself.
     */
    public interface ViewHolderListener {
        void onDeleteContact(Candidata candidata);
        void onRowClick(Candidata candidata);
    }

    private ViewHolderListener viewHolderListener;
    /**
     * Selects the popup menu resource: true uses the candidatas menu, false the hrs menu.
     */
    boolean candidatas = false;

    public CandidatasAdapter(Context context, boolean candidatas, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.candidatas = candidatas;
        this.viewHolderListener = viewHolderListener;
    }

    @Override
    public ContactosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_hrs, viewGroup, false);

        ContactosViewHolder contactosViewHolder = new ContactosViewHolder(v, viewHolderListener);
        return contactosViewHolder;
    }

    @Override
    public void onBindViewHolder(ContactosViewHolder holder, int i) {
        holder.nombre.setText(listaCandidatas.get(i).getName());
        holder.direccion.setText(listaCandidatas.get(i).getAddress());
        // Holders are recycled, so the bound item is stored on the holder; the click handlers read
        // this field and so report the row the holder currently shows.
        holder.candidata = listaCandidatas.get(i);
        holder.tvFecha.setText(listaCandidatas.get(i).getAlarm());
    }

    public List<Candidata> getListaCandidatas() {
        return listaCandidatas;
    }

    /**
     * Empties the current list and copies the new items into it, then redraws every row; later
     * changes to the caller's list do not reach the adapter.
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
        return listaCandidatas == null ? 0 : listaCandidatas.size();
    }

    class ContactosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

         TextView nombre;

         TextView direccion;

        protected Candidata candidata;

        private ViewHolderListener viewHolderListener;

         ImageButton popUp_btn;

        private TextView tvFecha;

        /**
         * Wires the whole card to onClick below and the menu button to a popup; the listener kept
         * here is the adapter's own, passed through onCreateViewHolder.
         */
        public ContactosViewHolder(View itemView, final ViewHolderListener viewHolderListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            direccion = (TextView) itemView.findViewById(R.id.txt_direccion);
            popUp_btn = (ImageButton) itemView.findViewById(R.id.button1);
            this.viewHolderListener = viewHolderListener;
            tvFecha = (TextView) itemView.findViewById(R.id.txt_fecha);

            popUp_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to the tapped button and built with the adapter's
                    // context, and which menu it inflates depends on the adapter's candidatas
                    // flag.
                    PopupMenu popup = new PopupMenu(context, v);
                    if(candidatas){
                        popup.getMenuInflater().inflate(R.menu.menu_candidatas_candidatas, popup.getMenu());
                    }else{
                        popup.getMenuInflater().inflate(R.menu.menu_hrs_candidatas, popup.getMenu());
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Delete passes the holder's currently bound Candidata to the
                                // listener.
                                case R.id.eliminar_contacto:
                                    viewHolderListener.onDeleteContact(candidata);
                                    break;
                                // The move entry is consumed, returning true, without calling the
                                // listener.
                                case R.id.move_candidatas:
                                    break;
                                default:
                                    return onMenuItemClick(item);
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only a click whose view carries the cardlist_item id reaches onRowClick, so the card
            // layout's root needs that id for row taps to be reported.
            if(v.getId() == R.id.cardlist_item){
                viewHolderListener.onRowClick(candidata);
            }
        }

    }
}
