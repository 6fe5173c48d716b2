/*
 * Shows notifications in a RecyclerView where each row is a swipe layout. Tapping the row surface
 * expands or collapses the message text. Swiping reveals a trash control whose tap passes the
 * row's position to the delete listener. The adapter keeps its own list, which
 * setListaNotificaciones refills and removeAt shrinks one entry at a time. Because holders are
 * recycled, each bind resets the row to the collapsed state.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Notificacion;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.NotificacionesViewHolder> {
    Context context;

    /**
     * Owned by the adapter: setListaNotificaciones copies elements into it rather than keeping the
     * caller's list. getListaNotificaciones returns this live list, and edits made through it
     * trigger no notify calls.
     */
    List<Notificacion> listaNotificaciones = new ArrayList<>();

    /**
     * Must be set through setOn_delete_listener before any trash control is tapped, because the
     * holder's click handler calls it without a check.
     */
    OnItemClickListener on_delete_listener;

    @Override
    public NotificacionesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_notificaciones, viewGroup, false);

        NotificacionesViewHolder viewHolder = new NotificacionesViewHolder(itemView);
        return viewHolder;
    }

    public List<Notificacion> getListaNotificaciones() {
        return listaNotificaciones;
    }

    /**
     * Clears and refills the same list object instead of swapping the reference, so a list
     * obtained earlier from getListaNotificaciones stays the adapter's list. notifyDataSetChanged
     * then rebinds every row.
     */
    public synchronized void setListaNotificaciones(List<Notificacion> listaNotificaciones) {
        if (this.listaNotificaciones == null) {
            this.listaNotificaciones = new ArrayList<>();
        }
        this.listaNotificaciones.clear();
        this.listaNotificaciones.addAll(listaNotificaciones);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final NotificacionesViewHolder versionViewHolder, final int i) {
        versionViewHolder.txt_titulo.setText(listaNotificaciones.get(i).getTitulo());
        versionViewHolder.txt_detalle.setText(listaNotificaciones.get(i).getMensaje());
        versionViewHolder.txt_fecha.setText(listaNotificaciones.get(i).getEnvio());
        // A recycled holder may still be expanded from its previous row, so the detail text, its
        // visibility and the toggle icon are all reset to collapsed here.
        versionViewHolder.showDetail = false;
        versionViewHolder.txt_detalle.setVisibility(View.GONE);
        versionViewHolder.img_desplegar.setImageResource(R.drawable.ico_desplegar);

        versionViewHolder.sample2.setShowMode(SwipeLayout.ShowMode.LayDown);
        // When the swipe finishes opening, the trash icon plays a Tada animation lasting 500 ms
        // after a 100 ms delay.
        versionViewHolder.sample2.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);

                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(layout.findViewById(R.id.img_trash));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaNotificaciones == null ? 0 : listaNotificaciones.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOn_delete_listener(OnItemClickListener on_delete_listener) {
        this.on_delete_listener = on_delete_listener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. notifyItemRemoved animates
     * the removed row, and notifyItemRangeChanged rebinds the rows from that position on so their
     * holders match the shifted indices. For example, removing index 2 from five items rebinds
     * from 2 with a count of 4.
     */
    public void removeAt(int position) {
        listaNotificaciones.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listaNotificaciones.size());
    }

    class NotificacionesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_titulo;
        TextView txt_detalle;
        TextView txt_fecha;
        ImageView img_desplegar;

        /**
         * Per-holder expanded flag: flipped by surface taps and set back to false on every bind.
         */
        private boolean showDetail = false;

        private SwipeLayout sample2;

        public NotificacionesViewHolder(View itemView) {
            super(itemView);
            txt_titulo = (TextView) itemView.findViewById(R.id.txt_titulo);
            txt_detalle = (TextView) itemView.findViewById(R.id.txt_detalle);
            txt_fecha = (TextView) itemView.findViewById(R.id.txt_fecha);
            img_desplegar = (ImageView) itemView.findViewById(R.id.img_desplegar);

            // The last mode set in this constructor is PullOut, but onBindViewHolder sets LayDown
            // on each bind, so bound rows use LayDown. The right-edge drag reveals the child
            // tagged "Bottom2".
            sample2 = (SwipeLayout) itemView.findViewById(R.id.row_swipe);
            sample2.setShowMode(SwipeLayout.ShowMode.LayDown);
            sample2.addDrag(SwipeLayout.DragEdge.Right, sample2.findViewWithTag("Bottom2"));
            sample2.setShowMode(SwipeLayout.ShowMode.PullOut);
            sample2.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tapped trash view and the holder's current position, which
                    // reflects any earlier removals.
                    on_delete_listener.onItemClick(v, getPosition());
                }
            });

            // Taps on the visible surface, not on the revealed bottom view, toggle between
            // collapsed and expanded states.
            sample2.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showDetail) {
                        txt_detalle.setVisibility(View.GONE);
                        img_desplegar.setImageResource(R.drawable.ico_desplegar);
                        showDetail = false;
                    } else {
                        txt_detalle.setVisibility(View.VISIBLE);
                        img_desplegar.setImageResource(R.drawable.ico_oculatar);
                        showDetail = true;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }
}
