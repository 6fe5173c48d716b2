/*
 * Shows the credit-note balance summary for one order number, using the DAO held by the hosting
 * NotasDeCreditoActivity. Only the first summary row is shown, as campaign, balance, amount and
 * difference; when there are no rows the detail section is made invisible. The number comes from
 * the setter and is written to the saved instance state, so it can be restored when the fragment
 * is recreated.
 */
package com.galsalia.oficinavirtual.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.NotasDeCreditoActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.ResumenSaldoNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.ResumenSaldoNotasCreditoDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class SaldoNotaCreditoFragment extends Fragment {

    private String numeroFullerette;

    /**
     * Must be called before the view is created unless the number can be restored from saved
     * state; onCreateView parses it as a decimal integer.
     */
    public void setNumeroFullerette(String numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment, which has lost the setter's value, can read it back in
        // onCreateView.
        outState.putString("numeroFullerette", numeroFullerette);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_notas_credito, container, false);
        // A value set through the setter takes priority over the saved one.
        if (numeroFullerette == null && savedInstanceState != null) {
            numeroFullerette = savedInstanceState.getString("numeroFullerette");
        }
        // The cast requires the host activity to be a NotasDeCreditoActivity; any other host
        // throws ClassCastException.
        ResumenSaldoNotasCreditoDao resumenSaldoNotasCreditoDao = ((NotasDeCreditoActivity) getActivity()).getResumenSaldoNotasCreditoDao();
        List<ResumenSaldoNotasCredito> list = resumenSaldoNotasCreditoDao.getResumenSaldoNotasCredito(Integer.parseInt(numeroFullerette));
        if (!list.isEmpty()) {
            RelativeLayout seccion = (RelativeLayout) view.findViewById(R.id.seccion_nota_detalle);
            seccion.setVisibility(View.VISIBLE);
            // Only the first summary row is shown; any further rows are ignored.
            ResumenSaldoNotasCredito resumenActual = list.get(0);
            ((TextView) view.findViewById(R.id.txt_campana_nota)).setText("Campaña " + resumenActual.getCampanaVenta());
            ((TextView) view.findViewById(R.id.txt_saldo_nota)).setText("$" + Utils.convertMoney(resumenActual.getSaldo()));
            ((TextView) view.findViewById(R.id.txt_saldo_importe)).setText("$" + Utils.convertMoney(resumenActual.getImporteNotas()));
            ((TextView) view.findViewById(R.id.txt_saldo_diferencia)).setText("$" + Utils.convertMoney(resumenActual.getDiferencia()));

        }else{
            RelativeLayout seccion = (RelativeLayout) view.findViewById(R.id.seccion_nota_detalle);
            // INVISIBLE keeps the section's space in the layout, unlike GONE.
            seccion.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
