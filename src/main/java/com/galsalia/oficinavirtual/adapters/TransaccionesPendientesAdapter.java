/*
 * Displays pending transactions as swipeable cards in a RecyclerView.
 * setTransaccionesPendientesArrayList copies the given entries into the adapter's own list and
 * redraws everything. onBindViewHolder then reads each entry's type code, parses its stored JSON
 * request with Gson into the class that matches that code, and writes a summary for that type.
 * Entries with three or more attempts get a red bullet and a right-edge swipe that reveals a trash
 * control. Taps on the trash go to the listener given to setOn_delete_listener, which must be set
 * before any trash tap.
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleCambio;
import com.galsalia.oficinavirtual.pojo.EliminarCambioOV;
import com.galsalia.oficinavirtual.pojo.EliminarNotasOV;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;
import com.galsalia.oficinavirtual.pojo.GuardarCancelacionOV;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

import java.util.ArrayList;
import java.util.List;

public class TransaccionesPendientesAdapter extends RecyclerView.Adapter<TransaccionesPendientesAdapter.TransaccionesViewHolder> {
    /**
     * Backing list owned by the adapter. The setter copies elements into it, so later changes to
     * the caller's list do not reach the rows.
     */
    List<TransaccionesPendientes> transaccionesPendientesArrayList = new ArrayList<>();
    OnItemClickListener on_delete_listener;
    /**
     * One Gson instance, reused for every bind instead of being built per row.
     */
    private Gson gson = new Gson();
    Context context;

    public TransaccionesPendientesAdapter(Context _context) {
        this.context = _context;


    }



    /**
     * Clears and refills the existing list rather than replacing the reference, so a list obtained
     * earlier from the getter stays the live one. The argument must not be null, because addAll
     * dereferences it.
     */
    public void setTransaccionesPendientesArrayList(List<TransaccionesPendientes> transaccionesPendientesArrayList) {

        if (this.transaccionesPendientesArrayList == null) {
            this.transaccionesPendientesArrayList = new ArrayList<>();
        }
        this.transaccionesPendientesArrayList.clear();

        this.transaccionesPendientesArrayList.addAll(transaccionesPendientesArrayList);
        // Nothing is diffed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public List<TransaccionesPendientes> getTransaccionesPendientesArrayList() {
        // Returns the internal list itself, not a copy. Changing it without a notify call leaves
        // the rows out of date.
        return transaccionesPendientesArrayList;
    }

    @Override
    public TransaccionesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false: the RecyclerView attaches the card itself, while the parent still
        // supplies the card's layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_transacciones, viewGroup, false);
        TransaccionesViewHolder viewHolder = new TransaccionesViewHolder(view);

        return viewHolder;
    }  public void setOn_delete_listener(OnItemClickListener on_delete_listener) {
        this.on_delete_listener = on_delete_listener;
    }
    @Override
    public void onBindViewHolder(TransaccionesViewHolder versionViewHolder, int position) {

        versionViewHolder.nombre.setText("No. Fullerette : "+transaccionesPendientesArrayList.get(position).getNumeroFullerette());
        String peticion = transaccionesPendientesArrayList.get(position).getPeticion();

        // The type code selects both the label and the class the JSON request is parsed into.
        // Codes 1, 3 and 4 share OperacionPagoAplicado. A code outside 1–8 writes nothing here, so
        // a recycled holder keeps the direccion and detail text of the row it showed before.
        switch (transaccionesPendientesArrayList.get(position).getTipoTransaccion()) {
            case 1:
                versionViewHolder.direccion.setText("Movimiento : Anticipo \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                OperacionPagoAplicado ope = gson.fromJson(peticion, OperacionPagoAplicado.class);
                versionViewHolder.txt_detalle.setText("Cantidad: $" + ope.getImporteFacturado());
                break;
            case 2:
                versionViewHolder.direccion.setText("Movimiento : Cancelacion \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                GuardarCancelacionOV ope2 = gson.fromJson(peticion, GuardarCancelacionOV.class);
                versionViewHolder.txt_detalle.setText("No.Pedido: " + ope2.getOperacion().getNumeroPedido());
                break;
            case 3:
                versionViewHolder.direccion.setText("Movimiento : Cobranza \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                OperacionPagoAplicado ope3 = gson.fromJson(peticion, OperacionPagoAplicado.class);
                versionViewHolder.txt_detalle.setText("Cantidad: $" + ope3.getImporteFacturado());
                break;
            case 4:
                versionViewHolder.direccion.setText("Movimiento : Cuenta Mala \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                OperacionPagoAplicado ope4 = gson.fromJson(peticion, OperacionPagoAplicado.class);
                versionViewHolder.txt_detalle.setText("Cantidad: $" + ope4.getImporteFacturado());
                break;
            case 5:
                versionViewHolder.direccion.setText("Guardar/modificar Nota de crédito \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                GuardarNotaDeCreditoOV ope5 = gson.fromJson(peticion, GuardarNotaDeCreditoOV.class);
                // The note suffix is added only for a nonzero id. For example, id 15 appends "
                // Nota: 15"; id 0 appends nothing.
                versionViewHolder.txt_detalle.setText("Campaña Venta : " + ope5.getNota().getCampanaVenta() + " " + (ope5.getNota().getNotaCreditoId()!=0 ? " Nota: " + ope5.getNota().getNotaCreditoId() : ""));

                break;
            case 6:
                System.out.println(transaccionesPendientesArrayList.get(position));
                versionViewHolder.direccion.setText("Eliminar Nota de crédito \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                EliminarNotasOV ope6 = gson.fromJson(peticion, EliminarNotasOV.class);
                // Folios are joined with commas, so ["A","B"] becomes "Folio(s): A,B".
                versionViewHolder.txt_detalle.setText("Campaña : " + ope6.getCampana()+" \nFolio(s): "+ TextUtils.join(",",ope6.getNotas().getString()));

                break;
            case 7:
                versionViewHolder.direccion.setText("Guardar/modificar Cambio \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");
                GuardarCambioOV ope7 = gson.fromJson(peticion, GuardarCambioOV.class);

                StringBuffer buffer = new StringBuffer();
                buffer.append("Campaña Venta : " + ope7.getCambio().getCampanaVenta()+" ");
                buffer.append(" " + (ope7.getCambio().getCambioId()!=0 ? " Cambio Id: " + ope7.getCambio().getCambioId() : ""));
                buffer.append("\nMovimientos:");
                // If getDetalles() is null, the loop throws. The catch keeps the header text and
                // moves on to the count check.
                try {

                    // Each detail adds three lines: requested item and quantity, returned item and
                    // quantity, and the reason.
                    for (DetalleCambio detalleCambio : ope7.getDetalles()) {
                        buffer.append("\n Solicitado :" + detalleCambio.getClaveArticuloSolicitado() + "(" + detalleCambio.getCantidadSolicitada() + ")");
                        buffer.append("\n Devuelto :" + detalleCambio.getClaveArticuloDevuelto() + "(" + detalleCambio.getCantidadDevuelta() + ")");
                        buffer.append("\n Motivo : " + detalleCambio.getMotivoDevolucion() + "\n");
                    }
                }catch ( Exception e)
                {
                    e.printStackTrace();
                }

                if (ope7.getDetalles() != null) {
                    // The detail count is appended bare after the last movement. With two details
                    // the text ends with "2".
                    buffer.append(ope7.getDetalles().size());
                }

                versionViewHolder.txt_detalle.setText(buffer);
                break;
            case 8:
                versionViewHolder.direccion.setText("Eliminar Cambio \nIntentos : " + transaccionesPendientesArrayList.get(position).getIntentos() + "");

                EliminarCambioOV ope8 = gson.fromJson(peticion, EliminarCambioOV.class);

                StringBuffer stringBuffer = new StringBuffer();
                 stringBuffer.append("Cambio(s) Id : ");
                try {

                    if(ope8.getCambios()!=null)
                    {
                        // Each id goes on its own line with a leading space. Ids 4 and 9 give
                        // "Cambio(s) Id :  4\n 9\n". Any exception in this block is ignored, and
                        // the header alone is shown.
                        if(ope8.getCambios().get_long()!=null) {

                            List<Long> list=(List<Long>)ope8.getCambios().get_long();
                        for(Long lon :list)


                        {
                            stringBuffer.append(" "+lon);

                            stringBuffer.append("\n");

                        }
                        }

                    }

                } catch (Exception e) {


                }

                versionViewHolder.txt_detalle.setText(stringBuffer);

                break;

        }

        // Three attempts is the cutoff. At 3 or more, the row turns red and can be swiped open to
        // delete. Below 3, it stays yellow and fixed.
        if (transaccionesPendientesArrayList.get(position).getIntentos() >= 3) {
            versionViewHolder.bullet.setImageResource(R.drawable.bullet_red);

            versionViewHolder.sample2.setSwipeEnabled(true);
            // The view tagged "Bottom2" is the panel the right-edge drag reveals.
            versionViewHolder.sample2.addDrag(SwipeLayout.DragEdge.Right, versionViewHolder.sample2.findViewWithTag("Bottom2"));
            versionViewHolder.sample2.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The swipe listener and drag edge are added on every bind of a qualifying row,
            // including rebinds of a recycled holder.
            versionViewHolder.sample2.addSwipeListener(new SimpleSwipeListener() {

                @Override
                public void onOpen(SwipeLayout layout) {
                    super.onOpen(layout);
                    // Once the row is fully open, the trash icon plays a Tada animation after a
                    // 100 ms delay and lasts 500 ms.
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)

                            .playOn(layout.findViewById(R.id.img_trash));
                }
            });

        } else {
            versionViewHolder.bullet.setImageResource(R.drawable.bullet_yellow);
            // Swipe is turned off explicitly, so a recycled holder that last showed a red row
            // cannot be swiped open here.
            versionViewHolder.sample2.setSwipeEnabled(false);
        }


        // The stored transaction date is shown as-is, with no formatting.
        versionViewHolder.tvFecha.setText("Fecha del movimiento local\n" + transaccionesPendientesArrayList.get(position).getFechaTransaccion());

    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of throwing.
        return (transaccionesPendientesArrayList == null) ? 0 : transaccionesPendientesArrayList.size();
    }

    /**
     * Non-static inner class, so its click handler can reach the adapter's on_delete_listener.
     */
    class TransaccionesViewHolder extends RecyclerView.ViewHolder {

        TextView nombre, direccion, tvFecha;
        ImageView bullet;
        SwipeLayout sample2;
        TextView txt_detalle ;

        public TransaccionesViewHolder(View itemView) {

            super(itemView);
            nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            direccion = (TextView) itemView.findViewById(R.id.txt_direccion);
            tvFecha = (TextView) itemView.findViewById(R.id.txt_fecha);
            bullet = (ImageView) itemView.findViewById(R.id.bullet);

            sample2 = (SwipeLayout) itemView.findViewById(R.id.row_swipe);

            txt_detalle = (TextView) itemView.findViewById(R.id.txt_detalle);

            // The position is read at tap time, not at bind time, so it follows the holder's
            // current place in the adapter.
            sample2.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    on_delete_listener.onItemClick(v, getPosition());
                }
            });
        }


    }

    /**
     * Receives trash taps with the tapped view and the row's position. The receiver decides what
     * deletion means and must call the setter again for the list to change.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
