/*
 * Shows a list of FulleretteStencil records in a RecyclerView, one card per record, with a sticky
 * header drawn above each row through StickyHeaderAdapter. Callers load data with
 * setListaFullerettes or setFilter, and both end with notifyDataSetChanged so every row is
 * redrawn. onBindViewHolder and onBindHeaderViewHolder then both read the record at the same
 * position in listaFullerettes. Row clicks pass from each StencilViewHolder to the listener given
 * to setOnItemClickListener, which has to be set before any row is clicked.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StencilAdapter extends RecyclerView.Adapter<StencilAdapter.StencilViewHolder> implements StickyHeaderAdapter<StencilAdapter.HeaderHolder> {

    /**
     * Backing list read by every bind call. setFilter swaps in a new instance, so a reference
     * taken earlier from getListaFullerettes no longer tracks what the adapter shows after a
     * filter.
     */
    List<FulleretteStencil> listaFullerettes = new ArrayList<>();
    OnItemClickListener clickListener;
    Boolean isHomeList = false;
    Context context;

    public StencilAdapter(Context _context) {
        isHomeList = true;
        this.context = _context;
    }

    /**
     * Copies the given records into the existing list rather than keeping the caller's list, then
     * asks the RecyclerView to rebind all rows.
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

    @Override
    public StencilViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_stencil, viewGroup, false);
        StencilViewHolder viewHolder = new StencilViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StencilViewHolder versionViewHolder, int position) {
        System.out.println(". " + listaFullerettes.get(position));

        // Prefixing with an empty string turns each value into text, so numeric or null values
        // still reach setText as a String.
        versionViewHolder.nombreFullerette.setText("" + Utils.capitalizeString(listaFullerettes.get(position).getNombreFullerette()));
        versionViewHolder.numeroFullerette.setText("" + listaFullerettes.get(position).getFullerette());
        // Last order is shown as campaign/year, e.g. campaign 12 and year 18 give "12/18".
        versionViewHolder.txt_ultima_campana.setText(listaFullerettes.get(position).getCamUltimoPedido() + "/" + listaFullerettes.get(position).getAnoUltimoPedido());
        versionViewHolder.txt_monto_facturado.setText("$" + Utils.convertMoney(listaFullerettes.get(position).getMontoFacturado()));

        // The sad icon marks records with any non-empty getBajaPotencial value. The else branch
        // matters because holders are recycled: a row reused for a record with a null or empty
        // value must hide the icon again. INVISIBLE keeps the icon's space in the layout.
        if (listaFullerettes.get(position).getBajaPotencial() != null
                && !listaFullerettes.get(position).getBajaPotencial().equalsIgnoreCase("")) {

            versionViewHolder.img_sad.setVisibility(View.VISIBLE);

        } else versionViewHolder.img_sad.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return (listaFullerettes == null) ? 0 : listaFullerettes.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives every row its own header id, so the decoration draws a
        // separate header for each row instead of grouping rows under one header.
        return position;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header reuses the card layout and takes its text view R.id.header from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_stencil, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        viewholder.header.setText(viewholder.itemView.getContext().getString(R.string.header_campaign) + " " + listaFullerettes.get(position).getCamUltimoPedido());
    }


    class StencilViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nombreFullerette;
        TextView numeroFullerette;
        TextView txt_ultima_campana;
        TextView txt_monto_facturado;
        ImageView img_sad;

        public StencilViewHolder(View itemView) {

            super(itemView);
            nombreFullerette = (TextView) itemView.findViewById(R.id.nombre_fullerette);
            numeroFullerette = (TextView) itemView.findViewById(R.id.no_fullerrette);
            txt_ultima_campana = (TextView) itemView.findViewById(R.id.txt_ultima_campana);
            txt_monto_facturado = (TextView) itemView.findViewById(R.id.txt_monto_facturado);
            img_sad = (ImageView) itemView.findViewById(R.id.img_sad);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Requires setOnItemClickListener to have been called first, since clickListener is
            // used here without a null check.
            clickListener.onItemClick(v, getPosition());
        }
    }
    class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Replaces the list with a fresh copy of the filtered records, leaving the caller's list
     * untouched.
     */
    public void setFilter(List<FulleretteStencil> countryModels) {
        listaFullerettes = new ArrayList<>();
        listaFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }
}
