/*
 * Shows change-request items as cards listing the article key, consecutive number, return price
 * and quantity, and lets the user select one row. On each bind it looks up a stored change detail
 * by session user and the item's keys. The first time an item object is bound with a detail found,
 * the requested quantity is subtracted and written back into the item. The price comes from a
 * separate campaign-article lookup. Both click listeners must be set before rows can be tapped.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.ResumenArticuloCambios;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.dao.impl.DetalleCambioOpiDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CambiosAdapter extends RecyclerView.Adapter<CambiosAdapter.CambiosViewHolder>{

    Context context;
    List<ResumenArticuloCambios> lista = new ArrayList<>();
    private int selectedPostion = -1;
    /**
     * Compares items by object identity, not equals, so each instance is adjusted at most once
     * however often it is rebound. Because setLista copies references, new instances passed later
     * start unadjusted.
     */
    private final Set<ResumenArticuloCambios> cantidadAjustada =
            Collections.newSetFromMap(new IdentityHashMap<ResumenArticuloCambios, Boolean>());
    /**
     * Both DAOs are built from the session's context, not the one passed to the constructor.
     */
    private DetalleCambioOpiDao detalleCambioOpiDao = new DetalleCambioOpiDao(SessionBean.getInstance().getContext());
    private ArticulosCampanasDao articulosCampanasDao = new ArticulosCampanasDao(SessionBean.getInstance().getContext());

    public CambiosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CambiosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_cambios, viewGroup, false);

        CambiosViewHolder stencilViewHolder = new CambiosViewHolder(v);
        return stencilViewHolder;
    }

    public interface ViewHolderListener {
        void onRowClick(int position);
    }

    private ViewHolderListener viewHolderListener;
    private ViewHolderListener itemClickListener;
    public void setItemClickListener(ViewHolderListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setSelectedPostion(int val) {
        this.selectedPostion = val;
    }
    /**
     * With nothing selected the index is -1, and the get call fails with an
     * IndexOutOfBoundsException rather than returning null.
     */
    public ResumenArticuloCambios getItemSelected() throws NullPointerException {
        return lista.get(selectedPostion);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to nLista are not seen. The
     * selected position is kept, so it may point at a different item or past the end.
     */
    public void setLista(List<ResumenArticuloCambios> nLista) {
        if (lista == null){
            lista = new ArrayList<>();
        }
        lista.clear();
        lista.addAll(nLista);
        notifyDataSetChanged();
    }

    /**
     * Leaves selectedPostion unchanged, so getItemSelected fails until a new selection is made.
     */
    public void clearLista() {
        try {
            if (lista != null) {
                lista.clear();
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<ResumenArticuloCambios> getLista() {
        return lista;
    }

    @Override
    public void onBindViewHolder(final CambiosViewHolder holder, int i) {
        final ResumenArticuloCambios resumenArticuloCambios = lista.get(i);

        DetalleCambioOPI detalleCambioOPI = detalleCambioOpiDao.getItem(
                SessionBean.getInstance().getUid(),
                resumenArticuloCambios.getNumeroFullerette(),
                resumenArticuloCambios.getCampana(),
                resumenArticuloCambios.getClaveArticulo(),
                resumenArticuloCambios.getConsecutivo());

        int cantidadPedida = 0;
        // Read before any adjustment, so rows that are already adjusted or have no detail show the
        // item's stored quantity.
        int cantidad = lista.get(i).getCantidad();

        // Subtract the quantity already requested once and store the remainder in the item
        if (detalleCambioOPI != null && cantidadAjustada.add(resumenArticuloCambios)){
            cantidadPedida = detalleCambioOPI.getCantidadSolicitada();
            cantidad = cantidad - cantidadPedida;
            // Example: stored quantity 5 and requested 2 gives 3, saved in the item; the next bind
            // finds it already in the set and keeps showing 3.
            lista.get(i).setCantidad(cantidad);
        }

        // Only the row at selectedPostion gets the gray background. The others are reset to
        // transparent because recycled holders keep the colour they had before.
        if(selectedPostion == i){
            holder.cardlist_item.setBackgroundColor(SessionBean.getInstance().getResources()
                    .getColor(R.color.gray_transparent));
        }else
            holder.cardlist_item.setBackgroundColor(SessionBean.getInstance().getResources().getColor(android.R.color.transparent));

        // The article key is trimmed for this lookup but shown untrimmed below.
        ArticulosCampanas articulosCampanas = articulosCampanasDao.getArticuloCambioCampana(lista.get(i).getClaveArticulo().trim(),
                lista.get(i).getCampana(), 1);

        holder.txt_row_clave.setText(""+lista.get(i).getClaveArticulo());
        holder.txt_row_conse.setText(""+lista.get(i).getConsecutivo());

        if (articulosCampanas != null && articulosCampanas.getPrecio_devolucion() != null){
            // The price string is parsed as a double, so a non-numeric value throws
            // NumberFormatException while binding.
            holder.txt_row_precio.setText("$"+ Utils.convertMoney(Double.parseDouble(articulosCampanas.getPrecio_devolucion())));
        }else{
            holder.txt_row_precio.setText("$ "+ "0.00");
        }

        holder.txt_row_facturados.setText(""+cantidad);

    }

    @Override
    public int getItemCount() {
        return lista == null ? 0: lista.size();
    }


    class CambiosViewHolder extends RecyclerView.ViewHolder {

        TextView txt_row_clave;

        TextView txt_row_precio;

        TextView txt_row_conse;

        TextView txt_row_facturados;

        View cardlist_item;

        public CambiosViewHolder(View itemView) {
            super(itemView);
            txt_row_clave = (TextView) itemView.findViewById(R.id.txt_row_clave);
            txt_row_precio = (TextView) itemView.findViewById(R.id.txt_row_precio);
            txt_row_conse = (TextView) itemView.findViewById(R.id.txt_row_conse);
            txt_row_facturados = (TextView) itemView.findViewById(R.id.txt_row_facturados);
            cardlist_item = itemView.findViewById(R.id.cardlist_item);

            // Taps on the key text go to viewHolderListener, not itemClickListener, and do not
            // change the selection.
            txt_row_clave.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                viewHolderListener.onRowClick(getPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The selection is stored before the listener runs, so getItemSelected inside
                    // the callback returns this row. The full refresh then clears the old row's
                    // highlight.
                    selectedPostion = getPosition();
                    itemClickListener.onRowClick(getPosition());
                    notifyDataSetChanged();
                }
            });

        }
    }

    public void setViewHolderListener(ViewHolderListener viewHolderListener) {
        this.viewHolderListener = viewHolderListener;
    }
}
