/*
 * Binds a list of Catalogo brochures to RecyclerView cards that show a title, a cover image and a
 * download state. Each bind builds the title from the catalog name, campaign and the session
 * coordinator's TrendSetter flag. For catalogs not yet downloaded, it asks SpreadDao how many
 * spreads exist and how many are stored, and shows a progress overlay only while DescargaService
 * is running. Card taps go to an OnItemClickListener, which must be set with
 * setClick_listener_download before any card is clicked.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.impl.SpreadDao;
import com.galsalia.oficinavirtual.services.DescargaService;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class FolletosAdapter extends RecyclerView.Adapter<FolletosAdapter.ProductividadViewHolder> {
    List<Catalogo> listaCatalogos;
    FolletosAdapter.OnItemClickListener click_listener_download;
    Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Leaves the list, image loader and options null, so getItemCount reports zero until a list is
     * supplied.
     */
    public FolletosAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as given, without copying it, and leaves context null. Binding reads from
     * this same list.
     */
    public FolletosAdapter(List<Catalogo> listaFullerettes, ImageLoader imageLoader , DisplayImageOptions options) {
        this.listaCatalogos = listaFullerettes;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public ProductividadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passes false for attachToRoot because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_folletos, viewGroup, false);
        ProductividadViewHolder versionViewHolder = new ProductividadViewHolder(v);


        return versionViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductividadViewHolder versionViewHolder, int i) {
        // Only a name equal to "Nacional", ignoring case, gets a campaign suffix. For example,
        // campaign 5 gives "TrendSetter C5" for a TrendSetter coordinator and "Nacional C5"
        // otherwise.
        if(listaCatalogos.get(i).getNombre().equalsIgnoreCase("Nacional")){
            if (SessionBean.getInstance().getCoordinadoraInSession().isEsTrendSetter()) {
                versionViewHolder.txt_nombre.setText("TrendSetter C" + listaCatalogos.get(i).getCampana());
            }else{
                versionViewHolder.txt_nombre.setText(listaCatalogos.get(i).getNombre() + " C" + listaCatalogos.get(i).getCampana());
            }
        }else{
            versionViewHolder.txt_nombre.setText(listaCatalogos.get(i).getNombre() + "");
        }
        // Holders are recycled, so this branch first resets the icon, overlay and texts that a
        // previous item may have set.
        if (!listaCatalogos.get(i).isDescargado()){
            versionViewHolder.btn_download.setImageDrawable(versionViewHolder.ico_descarga);
            versionViewHolder.view_descarga.setVisibility(View.GONE);
            versionViewHolder.txt_porcentaje.setText("");
            versionViewHolder.txt_percent.setText("");
            // A new DAO is built on every bind, using the session context rather than the
            // adapter's own context field.
            SpreadDao spreadDao = new SpreadDao(SessionBean.getInstance().getContext());
            int numeroSpreads = spreadDao.getCountByFolleto(listaCatalogos.get(i).get_id());
            int numeroDescargados = spreadDao.getCountDownloadByFolleto(listaCatalogos.get(i).get_id());
            int numeroFaltantes = numeroSpreads - numeroDescargados;
            if(numeroSpreads!=0){
                if(numeroSpreads==numeroDescargados){
                    versionViewHolder.view_descarga.setVisibility(View.GONE);
                    versionViewHolder.txt_porcentaje.setText("");
                    versionViewHolder.txt_percent.setText("");
                }else if(numeroDescargados > 1){
                    if(numeroFaltantes > 0) {
                        if (Utils.isMyServiceRunning(DescargaService.class)) {
                            versionViewHolder.view_descarga.setVisibility(View.VISIBLE);
                            // Integer division rounds down. For example, 3 of 8 spreads gives
                            // 300/8 = 37, shown as "37%" and "Página 3 de 8".
                            int porcentaje = numeroDescargados*100/numeroSpreads;
                            versionViewHolder.txt_percent.setText(porcentaje + "%");
                            versionViewHolder.txt_porcentaje.setText("Página " + numeroDescargados + " de " + numeroSpreads);
                        }else{
                            versionViewHolder.view_descarga.setVisibility(View.GONE);
                            versionViewHolder.txt_porcentaje.setText("");
                            versionViewHolder.txt_percent.setText("");
                        }
                    }
                }
            }

        }else{
            // A downloaded catalog shows the check icon and no progress, whatever the spread
            // counts are.
            System.out.println("Ya esta descargado este folleto --> " + listaCatalogos.get(i));
            versionViewHolder.view_descarga.setVisibility(View.GONE);
            versionViewHolder.btn_download.setImageResource(R.drawable.ico_palomita);
        }
        // Any exception from loading the cover is caught and ignored, so the card keeps whatever
        // image it already had.
        try{
            imageLoader.displayImage(listaCatalogos.get(i).getPortada(), versionViewHolder.img_portada, options);
        }catch (Exception e){

        }

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return (null != listaCatalogos ? listaCatalogos.size() : 0);
    }

    public void setClick_listener_download(FolletosAdapter.OnItemClickListener click_listener_download) {
        this.click_listener_download = click_listener_download;
    }

    public List<Catalogo> getListItems() {
        return listaCatalogos;
    }

    /**
     * Holds the views for one card and wires its click handler when the holder is created.
     */
    class ProductividadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardItemLayout;
        TextView txt_nombre;
        TextView txt_porcentaje;
        TextView txt_percent;
        ImageView img_load;
        ImageView img_portada;
        ImageView btn_download;
        Drawable ico_descarga;
        View view_descarga;
        public ProductividadViewHolder(View itemView) {
            super(itemView);
            img_load = (ImageView)itemView.findViewById(R.id.img_load);
            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            txt_nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            txt_porcentaje = (TextView) itemView.findViewById(R.id.txt_porcentaje);
            txt_percent = (TextView) itemView.findViewById(R.id.txt_percent);
            img_portada = (ImageView) itemView.findViewById(R.id.img_portada);
            btn_download = (ImageView) itemView.findViewById(R.id.btn_download);
            // Keeps the layout's original download icon so a recycled holder can get it back after
            // showing the check icon.
            ico_descarga = btn_download.getDrawable();
            view_descarga = itemView.findViewById(R.id.view_descarga);
            // The spinner on img_load starts once per holder and repeats without end, whether or
            // not the overlay is visible.
            Animation rotation = AnimationUtils.loadAnimation(SessionBean.getInstance().getContext(), R.anim.rotar_carga);
            rotation.setRepeatCount(Animation.INFINITE);
            img_load.startAnimation(rotation);
            cardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the listener with no null check and passes the holder's current
                    // adapter position.
                    click_listener_download.onItemClick(v,getPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
