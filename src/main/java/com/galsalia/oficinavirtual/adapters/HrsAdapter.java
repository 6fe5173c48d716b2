/*
 * Shows candidates as cards with name, address and alarm text, each with a popup menu. The
 * candidatas flag chosen at construction picks which of two menus the popup inflates. Menu picks
 * and card taps are forwarded to the ViewHolderListener with the candidate bound to that card at
 * that moment. Data starts empty and arrives through setListaCandidatas, which refreshes the whole
 * list.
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

public class HrsAdapter extends RecyclerView.Adapter<HrsAdapter.ContactosViewHolder>{
    /**
     * Starts empty; the constructor takes no data, so nothing shows until setListaCandidatas is
     * called.
     */
    List<Candidata> listaCandidatas = new ArrayList<>();
    Context context;
    /**
     * Fixed for the adapter's lifetime; true selects the menu_candidatas_candidatas menu, false
     * the menu_hrs_candidatas one.
     */
    boolean candidatas = false;
    private ViewHolderListener viewHolderListener;
    public HrsAdapter(Context context, boolean candidatas, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.candidatas = candidatas;
        this.viewHolderListener = viewHolderListener;
    }

    @Override
    public ContactosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_hrs, viewGroup, false);
        ContactosViewHolder versionViewHolder = new ContactosViewHolder(v, this.viewHolderListener);

        return versionViewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactosViewHolder versionViewHolder, final int i) {
        versionViewHolder.nombre.setText(listaCandidatas.get(i).getName());
        versionViewHolder.direccion.setText(listaCandidatas.get(i).getAddress());
        // Storing the candidate on the holder lets the click and menu listeners, created once per
        // holder, act on whichever candidate is bound now rather than the first one.
        versionViewHolder.candidata = listaCandidatas.get(i);
        versionViewHolder.tvFecha.setText(listaCandidatas.get(i).getAlarm());
    }
    @Override
    public int getItemCount() {
        return (null != listaCandidatas ? listaCandidatas.size() : 0);
    }

    public List<Candidata> getListaCandidatas() {
        return listaCandidatas;
    }

    /**
     * Clears and refills the held list in place, copying the given items, then redraws every row.
     */
    public void setListaCandidatas(List<Candidata> listaCandidatas) {
        if(this.listaCandidatas == null)
            this.listaCandidatas = new ArrayList<>();
        this.listaCandidatas.clear();
        this.listaCandidatas.addAll(listaCandidatas);
        notifyDataSetChanged();
    }

    class ContactosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        /**
         * Set on each bind and read by the listeners when they fire.
         */
        protected Candidata candidata;
        TextView nombre;
        TextView direccion;
        ImageButton popUp_btn;
        private TextView tvFecha;
        private ViewHolderListener viewHolderListener;

        public ContactosViewHolder(View itemView, final ViewHolderListener viewHolderListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            nombre= (TextView) itemView.findViewById(R.id.txt_nombre);
            direccion= (TextView) itemView.findViewById(R.id.txt_direccion);
            popUp_btn = (ImageButton) itemView.findViewById(R.id.button1);
            tvFecha = (TextView) itemView.findViewById(R.id.txt_fecha);
            this.viewHolderListener = viewHolderListener;
            // The popup is built on each button tap, so it reflects the candidatas flag and the
            // candidate bound at that moment.
            popUp_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                                // Each menu choice only passes the candidate to the listener; this
                                // adapter does not change its own list here.
                                case R.id.eliminar_contacto: {
                                    viewHolderListener.onDeleteContact(candidata);
                                }
                                break;
                                case R.id.move_candidatas:{
                                    viewHolderListener.onMoveToCandidate(candidata);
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
            });
        }

        @Override
        public void onClick(View v) {
            // The holder registers itself only on itemView, so this fires only when the card
            // layout's root has the id cardlist_item.
            if(v.getId() == R.id.cardlist_item){
                viewHolderListener.onRowClick(this.candidata);
            }
        }
    }


    /**
     * Implemented by the host to handle a card tap, a move to candidates and a delete, each
     * receiving the affected candidate.
     */
    public interface ViewHolderListener{
        void onRowClick(Candidata candidata);
        void onMoveToCandidate(Candidata candidata);
        void onDeleteContact(Candidata candidata);
    }
}
