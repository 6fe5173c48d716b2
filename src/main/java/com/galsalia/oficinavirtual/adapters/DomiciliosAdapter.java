/*
 * Lists Fullerette records as cards in a RecyclerView, showing the capitalized full name, the
 * fullerette number, a located or not-located icon and photo-status icons. Each bind queries
 * DireccionFulleretteDao for the current session user's address record of that fullerette, so
 * location and photo state come from local storage rather than from the list items. Data comes in
 * through the constructor, setListaFullerettes or setFilter. A tap hands the card's position to
 * the registered OnItemClickListener.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DomiciliosAdapter extends RecyclerView.Adapter<DomiciliosAdapter.DomiciliosViewHolder> {

    OnItemClickListener clickListener;
    Context context;
    List<Fullerette> listaFullerettes= new ArrayList<>();
    Boolean isHomeList = false;
    boolean ubicados = false;
    /**
     * Built when the adapter is created, from the context held by SessionBean, so the session must
     * already hold a context by then.
     */
    private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
    /**
     * Stores the caller's list itself; the ubicados flag is only kept in a field.
     */
    public DomiciliosAdapter(List<Fullerette> listaFullerettes, boolean ubicados) {
        isHomeList = false;
        this.listaFullerettes = listaFullerettes;
        this.ubicados = ubicados;
    }

    @Override
    public DomiciliosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_domicilios, viewGroup, false);
        DomiciliosViewHolder contactosViewHolder = new DomiciliosViewHolder(v);
        return contactosViewHolder;
    }

    /**
     * Refills the current list in place: with the constructor's list still held, clear and addAll
     * change the caller's list too. A null argument leaves the data unchanged but still triggers a
     * redraw.
     */
    public void setListaFullerettes(List<Fullerette> listaFullerettes1) {
        if (listaFullerettes1 != null) {
            if (listaFullerettes != null) {
                listaFullerettes.clear();
            } else {
                listaFullerettes = new ArrayList<Fullerette>();
            }
            listaFullerettes.addAll(listaFullerettes1);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh copy, so from then on the adapter no longer shares a list with the
     * constructor's caller.
     */
    public void setFilter(List<Fullerette> countryModels) {
        this.listaFullerettes = new ArrayList<>();
        this.listaFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Fullerette> getListaFullerettes() {
        return listaFullerettes;
    }

    @Override
    public void onBindViewHolder(DomiciliosAdapter.DomiciliosViewHolder versionViewHolder, int i) {
        if(!isHomeList) {
            String nombre = listaFullerettes.get(i).getNombre()+" "+listaFullerettes.get(i).getApaterno()+" "+listaFullerettes.get(i).getAmaterno();
            versionViewHolder.title.setText(Utils.capitalizeString(nombre));
            versionViewHolder.subTitle.setText(listaFullerettes.get(i).getNumero_fullerette()+"");
            // One database lookup per bind, keyed by the session user's id and the fullerette
            // number.
            DireccionFullerette direccionFullerette = direccionFulleretteDao.getDireccionFullerette( SessionBean.getInstance().getUid() , listaFullerettes.get(i).getNumero_fullerette() , 1);
            // Located only when a record exists and latitude and longitude are both non-null and
            // non-empty; e.g. a latitude with an empty longitude counts as not located.
            Boolean ubicado = direccionFullerette == null ? false: direccionFullerette.getLatitud() == null ? false : direccionFullerette.getLongitud() == null ? false : direccionFullerette.getLatitud().equals("") || direccionFullerette.getLongitud().equals("")? false: true;

            if (ubicado) {
                versionViewHolder.imageView.setImageResource(R.drawable.ico_ubicado);
            }
            else {
                versionViewHolder.imageView.setImageResource(R.drawable.ico_sin_ubicar);
            }
            // With no record, the camera is inactive and the sync marker is hidden.
            if (direccionFullerette == null) {
                versionViewHolder.foto_domicilios.setImageResource(R.drawable.ico_cam_inactivo);

                versionViewHolder.sync_photo.setVisibility(View.GONE);
            } else {
                // No stored photo value: a local photo path gives the warning icon, no path gives
                // the inactive one.
                if (TextUtils.isEmpty(direccionFullerette.getFoto())) {
                    if (TextUtils.isEmpty(direccionFullerette.getLocalPhotoPath())) {
                        versionViewHolder.foto_domicilios.setImageResource(R.drawable.ico_cam_inactivo);
                    } else {
                        versionViewHolder.foto_domicilios.setImageResource(R.drawable.ico_cam_war_2);
                    }
                    versionViewHolder.sync_photo.setVisibility(View.GONE);
                } else {
                    // A stored photo value gives the blue icon; the sync marker shows only when a
                    // local path is also present.
                    versionViewHolder.foto_domicilios.setImageResource(R.drawable.ico_cam_azul);
                    if (TextUtils.isEmpty(direccionFullerette.getLocalPhotoPath())) {
                        versionViewHolder.sync_photo.setVisibility(View.GONE);
                    } else {
                        versionViewHolder.sync_photo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listaFullerettes == null ? 0 : listaFullerettes.size();
    }

    class DomiciliosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;
        TextView subTitle;
        ImageView imageView;
        ImageView foto_domicilios;
        ImageView sync_photo;

        public DomiciliosViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nombre_fullerette);
            subTitle = (TextView) itemView.findViewById(R.id.no_fullerrette);
            imageView = (ImageView) itemView.findViewById(R.id.ico_domicilios);
            foto_domicilios = (ImageView) itemView.findViewById(R.id.foto_domicilios);
            sync_photo = (ImageView) itemView.findViewById(R.id.is_downloaded);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes only the position, so the listener has to read the item from
            // getListaFullerettes itself.
            clickListener.onItemClick(v, getPosition());
        }

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
