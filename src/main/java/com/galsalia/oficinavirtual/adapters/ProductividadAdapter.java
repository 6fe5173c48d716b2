/*
 * Shows a productivity list as cards in a RecyclerView, with each card showing a name, an
 * identifier, a level badge and the amounts from two earlier campaigns. Rows come in through
 * setListaFullerettes, which refills the current list, or through setFilter, which swaps in a new
 * copy, and both ask the view to redraw. onBindViewHolder turns a numeric level text plus a
 * prospect level into a badge through getImagenToca. An amount above zero shows a check mark and
 * the formatted amount. Clicks go to the listener set with setOnItemClickListener, along with the
 * row position.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductividadAdapter extends RecyclerView.Adapter<ProductividadAdapter.ProductividadViewHolder> {

    /**
     * Backing rows for the adapter, read by position in onBindViewHolder and sized in
     * getItemCount.
     */
    List<FulleretteStencil> listaFullerettes = new ArrayList<>();
    OnItemClickListener clickListener;
    Boolean isHomeList = false;
    Context context;
    /**
     * These four values are only stored through their setters; no method here reads them.
     */
    private int campanaActual, campanaAnterior, anioActual, anioAnterior;

    /**
     * Sets isHomeList to true and keeps the context.
     */
    public ProductividadAdapter(Context context) {
        this.isHomeList = true;
        this.context = context;
    }

    public void setCampanaActual(int campanaActual) {
        this.campanaActual = campanaActual;
    }

    public void setCampanaAnterior(int campanaAnterior) {
        this.campanaAnterior = campanaAnterior;
    }

    public void setAnioActual(int anioActual) {
        this.anioActual = anioActual;
    }

    public void setAnioAnterior(int anioAnterior) {
        this.anioAnterior = anioAnterior;
    }

    /**
     * Refills the existing list object, so a list taken earlier from getListaFullerettes shows the
     * new rows.
     */
    public void setListaFullerettes(List<FulleretteStencil> listaFullerettes) {
        if (this.listaFullerettes != null) {
            this.listaFullerettes.clear();
        }
        this.listaFullerettes.addAll(listaFullerettes);
        notifyDataSetChanged();
    }

    public List<FulleretteStencil> getListaFullerettes() {
        return listaFullerettes;
    }

    /**
     * Puts a new copy in place of the backing list, so a list taken earlier from
     * getListaFullerettes no longer matches the screen.
     */
    public void setFilter(List<FulleretteStencil> countryModels) {
        listaFullerettes = new ArrayList<>();
        listaFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }

    @Override
    public ProductividadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.cardview_productividad, viewGroup, false);

        ProductividadViewHolder viewHolder = new ProductividadViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductividadViewHolder versionViewHolder, int i) {
        versionViewHolder.title.setText("" + Utils.capitalizeString(listaFullerettes.get(i).getNombreFullerette()));

        versionViewHolder.subTitle.setText("" + listaFullerettes.get(i).getFullerette());

        // The level is stored as text and parsed here, so text that is not a number throws
        // NumberFormatException. In cases 0 to 3, a prospect level of 0 shows the badge for the
        // row's own level, and any other prospect level shows that prospect's badge instead. For
        // example, level "2" with prospect 0 gives ico_oro, and level "1" with prospect 3 gives
        // ico_diamante. Any other level matches no case, so the image is not set and a recycled
        // holder keeps its old badge.
        switch (Integer.parseInt(listaFullerettes.get(i).getNivelCirculoTriunfadoras())) {
            case 0:
                if (listaFullerettes.get(i).getProspectoNivel() == 0) {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(0));
                } else {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(listaFullerettes.get(i).getProspectoNivel()));
                }
                break;
            case 1:
                if (listaFullerettes.get(i).getProspectoNivel() == 0) {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(1));
                } else {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(listaFullerettes.get(i).getProspectoNivel()));
                }
                break;
            case 2:
                if (listaFullerettes.get(i).getProspectoNivel() == 0) {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(2));
                } else {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(listaFullerettes.get(i).getProspectoNivel()));
                }
                break;
            case 3:
                if (listaFullerettes.get(i).getProspectoNivel() == 0) {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(3));
                } else {
                    versionViewHolder.imagenNivel.setImageDrawable(getImagenToca(listaFullerettes.get(i).getProspectoNivel()));
                }
                break;
        }

        // Each amount branch sets both the check mark and the text, so a recycled card never keeps
        // the previous row's values. An amount of 0 or less shows an empty text and a hidden check
        // mark that still keeps its space.
        if (listaFullerettes.get(i).getMontoCampAnteAnterior() > 0) {
            versionViewHolder.img_paloma_campana_ante_anterior.setVisibility(View.VISIBLE);
            versionViewHolder.txt_monto_campana_ante_anterior.setText("$" + Utils.convertMoney(listaFullerettes.get(i).getMontoCampAnteAnterior()));
        } else {
            versionViewHolder.txt_monto_campana_ante_anterior.setText("");
            versionViewHolder.img_paloma_campana_ante_anterior.setVisibility(View.INVISIBLE);
        }
        if (listaFullerettes.get(i).getMontoCampAnterior() > 0) {
            versionViewHolder.img_paloma_campana_anterior.setVisibility(View.VISIBLE);
            versionViewHolder.txt_monto_campana_anterior.setText("$" + Utils.convertMoney(listaFullerettes.get(i).getMontoCampAnterior()));
        } else {
            versionViewHolder.img_paloma_campana_anterior.setVisibility(View.INVISIBLE);
            versionViewHolder.txt_monto_campana_anterior.setText("");
        }

    }

    /**
     * Maps 0 to 3 onto the no-level, silver, gold and diamond drawables, loaded from the resources
     * that SessionBean's instance returns. Any other value leaves the result null, and passing
     * null to setImageDrawable clears the image.
     */
    public Drawable getImagenToca(int prospecto) {
        Drawable imagen = null;
        switch (prospecto) {
            case 0:
                imagen = SessionBean.getInstance().getResources().getDrawable(R.drawable.ico_sin_nivel);
                break;
            case 1:
                imagen = SessionBean.getInstance().getResources().getDrawable(R.drawable.ico_plata);
                break;
            case 2:
                imagen = SessionBean.getInstance().getResources().getDrawable(R.drawable.ico_oro);
                break;
            case 3:
                imagen = SessionBean.getInstance().getResources().getDrawable(R.drawable.ico_diamante);
                break;
        }

        return imagen;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return listaFullerettes == null ? 0 : listaFullerettes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    class ProductividadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView subTitle;
        ImageView imagenNivel;

        /**
         * Check-mark images and amount labels, one pair for each of the two earlier campaigns
         * shown on the card.
         */
        ImageView img_paloma_campana_anterior, img_paloma_campana_ante_anterior;
        TextView txt_monto_campana_ante_anterior, txt_monto_campana_anterior;

        public ProductividadViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nombre_fullerette);
            subTitle = (TextView) itemView.findViewById(R.id.no_fullerrette);
            imagenNivel = (ImageView) itemView.findViewById(R.id.img_bullet_productividad);

            img_paloma_campana_anterior = (ImageView) itemView.findViewById(R.id.img_paloma_campana_anterior);
            img_paloma_campana_ante_anterior = (ImageView) itemView.findViewById(R.id.img_paloma_campana_ante_anterior);
            txt_monto_campana_ante_anterior = (TextView) itemView.findViewById(R.id.txt_monto_campana_ante_anterior);
            txt_monto_campana_anterior = (TextView) itemView.findViewById(R.id.txt_monto_campana_anterior);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is used without a null check, so one must be set before the first
            // click. getPosition gives the holder's current adapter position.
            clickListener.onItemClick(v, getPosition());
        }
    }
}
