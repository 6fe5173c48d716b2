/*
 * Shows a list of product change entries as swipeable cards. Each card shows a reason text looked
 * up in the reason catalog, plus an item key, a consecutive number and a quantity for both the
 * returned and the requested side. setLista copies new entries into the adapter's own list and
 * redraws every row, while setMotivosCambios only swaps the catalog that later binds read. Swiping
 * a card to the right reveals a trash control, and tapping it hands the row's position to
 * onDeleteListener, which is left to do the actual removal.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.MotivosCambio;

import java.util.ArrayList;
import java.util.List;

public class ListaCambiosAdapter extends RecyclerView.Adapter<ListaCambiosAdapter.CambiosViewHolder> {
    Context context;
    /**
     * Adapter-owned list: setLista copies items into it, but getLista hands out this same
     * instance, so edits through it bypass notification.
     */
    List<DetalleCambioOPI> lista = new ArrayList<>();
    /**
     * Reason catalog whose entries are matched by their string value in getMotivoString; the
     * setter stores the caller's list by reference.
     */
    List<MotivosCambio> motivosCambios = new ArrayList<>();
    /**
     * Called from the trash click in every holder, so it must be set before a user can tap a trash
     * control.
     */
    private OnItemClickListener onDeleteListener;

    public ListaCambiosAdapter(Context context){
        this.context = context;
    }

    @Override
    public CambiosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_lista_cambios,parent,false);
        CambiosViewHolder cvh = new CambiosViewHolder(v);
        return cvh;
    }

    public interface ViewHolderListener {
        void onRowClick(int position);
    }

    public void setOnDeleteListener(final OnItemClickListener mOnDelete){
        this.onDeleteListener = mOnDelete;
    }

    /**
     * Clears and refills the existing list so its identity stays the same; e.g. holding 3 entries
     * and passing 2 leaves getItemCount at 2 after the full redraw.
     */
    public void setLista(List<DetalleCambioOPI> lista){
        if(this.lista==null) this.lista = new ArrayList<>();
        this.lista.clear();
        this.lista.addAll(lista);
        notifyDataSetChanged();
    }

    public List<MotivosCambio> getMotivosCambios() {
        return motivosCambios;
    }

    /**
     * No notify here: rows already on screen keep their old reason text until they are bound
     * again.
     */
    public void setMotivosCambios(List<MotivosCambio> motivosCambios) {
        this.motivosCambios = motivosCambios;
    }

    public List<DetalleCambioOPI> getLista(){
        return lista;
    }

    @Override
    public void onBindViewHolder(CambiosViewHolder holder, int position) {

            // Reason 1 hides the row_facturado table; both branches set visibility because
            // recycled holders keep whatever state the previous row left.
            if (lista.get(position).getMotivoDevolucion()==1){
                holder.row_facturado.setVisibility(View.GONE);
            }else {
                holder.row_facturado.setVisibility(View.VISIBLE);
            }
            // Empty text when the reason id has no catalog match.
            holder.txt_row_facturado_motivo.setText(""+getMotivoString(lista.get(position).getMotivoDevolucion()));
        // Reason 4 shows the requested and returned values in swapped columns
        if (lista.get(position).getMotivoDevolucion()==4){
            holder.txt_row_facturado_clave.setText(""+lista.get(position).getClaveArticuloSolicitado());
            holder.txt_row_solicitado_clave.setText(""+lista.get(position).getClaveArticuloDevuelto());

            holder.txt_row_facturado_consec.setText(""+lista.get(position).getConsecutivoSolicitado());
            holder.txt_row_solicitado_consec.setText((""+lista.get(position).getConsecutivoDevuelto()));

            holder.txt_row_facturado_cant.setText(""+lista.get(position).getCantidadSolicitada());
            holder.txt_row_solicitado_cant.setText((""+lista.get(position).getCantidadDevuelta()));
        }else{
            holder.txt_row_facturado_clave.setText(""+lista.get(position).getClaveArticuloDevuelto());
            holder.txt_row_solicitado_clave.setText(""+lista.get(position).getClaveArticuloSolicitado());

            holder.txt_row_facturado_consec.setText(""+lista.get(position).getConsecutivoDevuelto());
            holder.txt_row_solicitado_consec.setText((""+lista.get(position).getConsecutivoSolicitado()));

            holder.txt_row_facturado_cant.setText(""+lista.get(position).getCantidadDevuelta());
            holder.txt_row_solicitado_cant.setText((""+lista.get(position).getCantidadSolicitada()));
        }
        // The right edge drag reveals the view tagged Bottom2, and PullOut moves it in beside the
        // surface; on open the trash icon plays a 500 ms Tada after a 100 ms delay.
        holder.sample2.setSwipeEnabled(true);
        holder.sample2.addDrag(SwipeLayout.DragEdge.Right, holder.sample2.findViewWithTag("Bottom2"));
        holder.sample2.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.sample2.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.img_trash));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return lista==null?0:lista.size();
    }

    /**
     * Compares the id's decimal string, ignoring case, with each entry's value and stops at the
     * first match; e.g. id 4 matches value "4". Returns "" when nothing matches or the catalog is
     * empty.
     */
    public String getMotivoString(int motivoId){
        String out ="";
        for (MotivosCambio motivos: motivosCambios){
            if (String.valueOf(motivoId).equalsIgnoreCase(motivos.getValue())) {
                out = motivos.getText();
                break;
            }
        }
        return out;
    }

    /**
     * Inner, not static, so the trash click can reach the adapter's onDeleteListener.
     */
    class CambiosViewHolder extends RecyclerView.ViewHolder {
        TextView txt_row_facturado_motivo;
        TextView txt_row_facturado_clave;
        TextView txt_row_facturado_consec;
        TextView txt_row_facturado_cant;
        TextView txt_row_solicitado_clave;
        TextView txt_row_solicitado_consec;
        TextView txt_row_solicitado_cant;
        CardView cardlist_item;
        SwipeLayout sample2;
        TableLayout row_facturado;
        TableLayout row_solicitado;

        public CambiosViewHolder(View v) {
            super(v);
            txt_row_facturado_motivo = (TextView) v.findViewById(R.id.txt_row_facturado_motivo);
            txt_row_facturado_clave = (TextView) v.findViewById(R.id.txt_row_facturado_clave);
            txt_row_facturado_consec = (TextView) v.findViewById(R.id.txt_row_facturado_consec);
            txt_row_facturado_cant = (TextView) v.findViewById(R.id.txt_row_facturado_cant);
            txt_row_solicitado_clave = (TextView) v.findViewById(R.id.txt_row_solicitado_clave);
            txt_row_solicitado_consec = (TextView) v.findViewById(R.id.txt_row_solicitado_consec);
            txt_row_solicitado_cant = (TextView) v.findViewById(R.id.txt_row_solicitado_cant);
            cardlist_item = (CardView) v.findViewById(R.id.cardlist_item);
            sample2 = (SwipeLayout) v.findViewById(R.id.row_swipe);
            row_facturado = (TableLayout) v.findViewById(R.id.row_facturado);
            row_solicitado = (TableLayout) v.findViewById(R.id.row_solicitado);

            // Set once per holder; getPosition is read at click time, so a recycled holder reports
            // the row it currently shows.
            sample2.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteListener.onItemClick(v, getPosition());
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
