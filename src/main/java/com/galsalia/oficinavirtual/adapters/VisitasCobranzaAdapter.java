/*
 * Shows CobranzaSaldo records in a RecyclerView as cards with name, number, amount, a status flag,
 * a movement label and the order's campaign. onBindViewHolder first writes the billed amount and
 * then, depending on the movement type, may overwrite it with the collected amount, so the order
 * of those setText calls matters. Data arrives through setListaCobranza or setFilter, which both
 * rebind all rows. Clicks go to the listener given to setOnclick_listener.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VisitasCobranzaAdapter extends RecyclerView.Adapter<VisitasCobranzaAdapter.VisitasCobranzaViewHolder> {

    /**
     * Rows to show; getItemCount treats a null list as empty.
     */
    List<CobranzaSaldo> listaCobranza = new ArrayList<>();
    Context context;

    public VisitasCobranzaAdapter(Context _context) {
        this.context = _context;


    }

    @Override
    public VisitasCobranzaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_visitas_cobranza, viewGroup, false);
        VisitasCobranzaViewHolder viewHolder = new VisitasCobranzaViewHolder(view);

        return viewHolder;
    }

    /**
     * Swaps in a new list holding a copy of the filtered records, so references returned earlier
     * by getListaCobranza keep pointing at the old list.
     */
    public void setFilter(List<CobranzaSaldo> countryModels) {
        listaCobranza = new ArrayList<>();
        listaCobranza.addAll(countryModels);
        notifyDataSetChanged();
    }

    public List<CobranzaSaldo> getListaCobranza() {
        return listaCobranza;
    }

    /**
     * Refills the existing list in place with the given records and rebinds every row.
     */
    public void setListaCobranza(List<CobranzaSaldo> listaCobranza) {

        if (this.listaCobranza != null) {
            this.listaCobranza.clear();
        }
        this.listaCobranza.addAll(listaCobranza);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VisitasCobranzaViewHolder versionViewHolder, int position) {

        versionViewHolder.txt_nombre.setText("" + Utils.capitalizeString(listaCobranza.get(position).getNombreCompleto()));
        versionViewHolder.txt_no_fullerette.setText("" + listaCobranza.get(position).getNumeroFullerette());
        // The billed amount is the default; some movement-type branches below overwrite it with
        // the collected amount.
        versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteFacturado()));

        // The label stays empty when the type matches none of the codes below. Those codes are
        // compared with a leading space, such as " 6", so a plain "6" matches nothing and leaves
        // the label blank with the billed amount shown.
        String movimiento = "";

        // Bandera: modificado sin conexión, aplicado (verde) o no aplicado (gris)
        if (listaCobranza.get(position).isModificacionOffLine()) {

            versionViewHolder.img_user.setImageResource(R.drawable.ico_bandera);
        } else {

            // getAplicado must not be null here, because equalsIgnoreCase is called on it; only
            // the text "1" counts as applied.
            if (listaCobranza.get(position).getAplicado().equalsIgnoreCase("1"))
                versionViewHolder.img_user.setImageResource(R.drawable.ico_banderaverde);
            else
                versionViewHolder.img_user.setImageResource(R.drawable.ico_banderagris);
        }

        // Tipos de movimiento: 6 anticipo/cancelación, 1 distribución, 3 cobranza, 5 cuenta mala, 2 traspaso
if(listaCobranza.get(position).getTipoMovimiento().equalsIgnoreCase(" 6"))
{



    // Type 6 splits on isAnticipo: an advance shows ANT, and anything else shows CAN with the
    // billed amount kept.
    if(listaCobranza.get(position).isAnticipo())
    {
        movimiento = "ANT";
        // An applied advance shows the collected amount; an unapplied one writes the billed amount
        // again, the same value set above.
        if(listaCobranza.get(position).getAplicado().equalsIgnoreCase("1"))
        {

            versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteCobrado()));
        }
        else
        {
            versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteFacturado()));

        }


    }
    else
    {
        movimiento = "CAN" ;
    }
}
else if(listaCobranza.get(position).getTipoMovimiento().equalsIgnoreCase(" 1"))
{
    movimiento = "DIS";

    // Types 1, 3 and 5 all show the collected amount instead of the billed one.
    versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteCobrado()));

}

else  if(listaCobranza.get(position).getTipoMovimiento().equalsIgnoreCase(" 3")) {
    movimiento = "COB";
    versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteCobrado()));
}
else  if(listaCobranza.get(position).getTipoMovimiento().equalsIgnoreCase(" 5")) {

    System.out.println("... "+ listaCobranza.get(position));
    movimiento = "CTA. MAL";
    versionViewHolder.txt_saldo_cobranza.setText("$" + Utils.convertMoney(listaCobranza.get(position).getImporteCobrado()));

}
else    if(listaCobranza.get(position).getTipoMovimiento().equalsIgnoreCase(" 2")) {
    // Type 2 keeps the billed amount set earlier.
    movimiento = "TRS AN";
}


        versionViewHolder.auxiliar_visitas.setText("" + movimiento);

        // Order campaign is shown as C<campaign>-<year>, e.g. campaign 7 and year 19 give "C7-19".
        versionViewHolder.txt_campana_pedido.setText("C" + listaCobranza.get(position).getCampanaPedido() + "-" + listaCobranza.get(position).getAnoPedido());


    }

    @Override
    public int getItemCount() {
        return (listaCobranza == null) ? 0 : listaCobranza.size();
    }

    OnItemClickListener onclick_listener;

    public void setOnclick_listener(OnItemClickListener onclick_listener) {
        this.onclick_listener = onclick_listener;
    }

    class VisitasCobranzaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_user;

        TextView txt_nombre, txt_no_fullerette, txt_saldo_cobranza, auxiliar_visitas, txt_campana_pedido;


        public VisitasCobranzaViewHolder(View itemView) {

            super(itemView);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            txt_nombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            txt_no_fullerette = (TextView) itemView.findViewById(R.id.txt_no_fullerette);
            txt_saldo_cobranza = (TextView) itemView.findViewById(R.id.txt_saldo_cobranza);
            auxiliar_visitas = (TextView) itemView.findViewById(R.id.auxiliar_visitas);
            txt_campana_pedido = (TextView) itemView.findViewById(R.id.txt_campana_pedido);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Requires setOnclick_listener to have been called before any click, since
            // onclick_listener is used here without a null check.
            onclick_listener.onItemClick(v, getPosition());
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
