/*
 * Builds the collection tab for one record, keyed by numero_fullerette. onCreateView reads balance
 * rows and pending transactions through the DAOs, fills or hides the cancellation, advance,
 * distribution and collection sections, and calls applyRule1 to set the two order buttons. Each
 * button opens a dialog whose success callback calls muestraMensaje, which ends the host activity
 * with RESULT_OK, and whose failure callback shows a toast. The key must be set through
 * setNumero_fullerette before the view is built, or it is restored from saved state under
 * "no_fullerette".
 */
package com.galsalia.oficinavirtual.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.DetalleFulleretteActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenCambioDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dialogs.AnticipoDialog;
import com.galsalia.oficinavirtual.dialogs.CancelacionPedidoDialog;
import com.galsalia.oficinavirtual.dialogs.PagoCobranzaDialog;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.ui.NonScrollListView;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The click handlers cast getActivity() to DetalleFulleretteActivity, so this fragment has to be
 * hosted by that activity.
 */
public class DFullerette_cobranza extends Fragment {

    /**
     * Key of the record shown on this tab. It is also parsed with Integer.parseInt when the
     * cancellation button is pressed, so it has to hold digits for that path.
     */
    private String numero_fullerette;
    /**
     * All the DAOs are built at field initialisation from SessionBean's context, so the session
     * must already hold a context when the fragment is instantiated, not just when its view is
     * created.
     */
    private StencilResumenDao stencilResumenDao = new StencilResumenDao(SessionBean.getInstance().getContext());
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());
    /**
     * Starts as an empty list and is replaced in onCreateView by the DAO result. The payment
     * dialog receives this same list object, while the row adapter gets a copy of it.
     */
    private List<CobranzaSaldo> listaCobranzaFullerette = new ArrayList<>();
    /**
     * Loaded in onCreateView for the session's uid, current campaign, fiscal year and zone.
     */
    private StencilResumen stencilResumen;
    private ResumenCambioDao resumenCambioDao = new ResumenCambioDao(SessionBean.getInstance().getContext());
    private TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());

    /**
     * Has to be called before onCreateView runs. After recreation the field starts null and comes
     * back from the saved Bundle.
     */
    public void setNumero_fullerette(String numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the key so that a recreated instance, whose field is null again, can recover it
        // in onCreateView.
        outState.putString("no_fullerette", numero_fullerette);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the key only when the field is null, so a value set through the setter on a
        // fresh instance wins over the saved state.
        if (numero_fullerette == null && savedInstanceState != null) {
            numero_fullerette = savedInstanceState.getString("no_fullerette");
        }
        View rootView = inflater.inflate(R.layout.fragment_cobranza_p_fullerette, container, false);
        final NonScrollListView listCobranza = (NonScrollListView) rootView.findViewById(R.id.lista_cobranza_saldos);
        this.stencilResumen = stencilResumenDao.getStencilResumen(SessionBean.getInstance().getUid(),SessionBean.getInstance().getCampanaActual(), SessionBean.getInstance().getAnoFiscal(),
                SessionBean.getInstance().getZona());

        // The three lookups use the same key and differ only in the code string, which keeps its
        // leading space as passed, and in the boolean flag. Any of the results can be null, and
        // each null hides its section further down.
        final CobranzaSaldo cobranzaDistribucion = cobranzaSaldoDao.getCobranzaSaldoDistribucion(numero_fullerette, " 1", false);
        final CobranzaSaldo cobranzaAnticipo = cobranzaSaldoDao.getCobranzaSaldoDistribucion(numero_fullerette, " 6", true);
        final CobranzaSaldo cobranzaCancelacion = cobranzaSaldoDao.getCobranzaSaldoDistribucion(numero_fullerette, " 6", false);

        // Pending transactions are fetched by type 1, 2 and 3. The first two return single
        // objects, and the third returns a list that drives the payment button label and is handed
        // to the payment dialog.
        TransaccionesPendientes transaccionesPendientesAnticipo = transaccionesPendientesDao.getTransaccionPendiente(numero_fullerette, 1);
        TransaccionesPendientes transaccionesPendientesCancelacion = transaccionesPendientesDao.getTransaccionPendiente(numero_fullerette, 2);
        List<TransaccionesPendientes> transaccionesPendientesCobranza = transaccionesPendientesDao.getTransaccionPendientes(numero_fullerette, 3);
        this.listaCobranzaFullerette = cobranzaSaldoDao.getLista(this.numero_fullerette, " 3");
        cobranzaSaldoDao.getCobranzaSaldoLista(this.numero_fullerette);

        ////Aplicacion de Reglas

        applyRule1(rootView, cobranzaCancelacion, cobranzaAnticipo, transaccionesPendientesCancelacion, transaccionesPendientesAnticipo);

        // This runs after applyRule1, so the section contents are filled only once the button
        // states are set. A null cancellation row collapses the whole section with GONE.
        if (cobranzaCancelacion != null){
            ((TextView)rootView.findViewById(R.id.txt_det_full_canc_pedido)).setText(cobranzaCancelacion.getNumeroPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_canc_ano)).setText(cobranzaCancelacion.getAnoPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_canc_campana)).setText(cobranzaCancelacion.getCampanaPedido() + "");
        }else{
            ((RelativeLayout)rootView.findViewById(R.id.det_full_seccion_canc)).setVisibility(View.GONE);
        }

        if (cobranzaAnticipo != null){
            ((TextView)rootView.findViewById(R.id.txt_det_full_ant_pedido)).setText(cobranzaAnticipo.getNumeroPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_ant_ano)).setText(cobranzaAnticipo.getAnoPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_ant_campana)).setText(cobranzaAnticipo.getCampanaPedido() + "");
            // The advance balance depends on the applied flag, compared case-insensitively with
            // "1": an applied advance shows importeCobrado and any other value shows
            // importeFacturado, each formatted by Utils.convertMoney with a "$" prefix.
            if (cobranzaAnticipo.getAplicado().equalsIgnoreCase("1")){
                ((TextView)rootView.findViewById(R.id.txt_det_full_ant_saldo)).setText("$" + Utils.convertMoney(cobranzaAnticipo.getImporteCobrado()));
            }else{
                ((TextView)rootView.findViewById(R.id.txt_det_full_ant_saldo)).setText("$" + Utils.convertMoney(cobranzaAnticipo.getImporteFacturado()));
            }
        }else{
            ((RelativeLayout)rootView.findViewById(R.id.det_full_seccion_ant)).setVisibility(View.GONE);
        }

        // The distribution section shows year, campaign and importeCobrado, but no order number.
        if (cobranzaDistribucion != null){
            ((TextView)rootView.findViewById(R.id.txt_det_full_dis_ano)).setText(cobranzaDistribucion.getAnoPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_dis_campana)).setText(cobranzaDistribucion.getCampanaPedido() + "");
            ((TextView)rootView.findViewById(R.id.txt_det_full_dis_saldo)).setText("$" + Utils.convertMoney(cobranzaDistribucion.getImporteCobrado()));
        }else{
            ((RelativeLayout)rootView.findViewById(R.id.det_full_seccion_dis)).setVisibility(View.GONE);
        }

        // With no collection rows the section is hidden. With rows, the button label depends on
        // whether any type 3 transaction is pending. A null pending list leaves the label the
        // layout defines.
        if (listaCobranzaFullerette != null){
            if (listaCobranzaFullerette.isEmpty()){
                ((RelativeLayout)rootView.findViewById(R.id.det_full_seccion_cob)).setVisibility(View.GONE);
            }else{
                if (transaccionesPendientesCobranza != null) {
                    if (transaccionesPendientesCobranza.isEmpty()) {
                        ((Button) rootView.findViewById(R.id.btn_pago_cobranza)).setText(" PAGO ");
                    } else {
                        ((Button) rootView.findViewById(R.id.btn_pago_cobranza)).setText(" PAGO (Pendiente por enviar) ");
                    }
                }
            }
        }

        // Cancelling an order requires edition mode.
        Button btn_cancela_pedido = (Button) rootView.findViewById(R.id.btn_det_full_canc_pedido);
        btn_cancela_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edition mode, the host activity's mostrarNPermiso handles the click and
                // no dialog opens.
                if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()){
                    ((DetalleFulleretteActivity) getActivity()).mostrarNPermiso();
                }else{
                    System.out.println("El pedido a cancelar es ----> " + cobranzaCancelacion);
                    ResumenTotalesNotasCreditoDao resumenTotalesNotasCreditoDao =  new ResumenTotalesNotasCreditoDao(SessionBean.getInstance().getContext());
                    // Credit-note summaries are loaded for the numeric key with the flag set to
                    // true, and are used only to decide whether the cancellation may go ahead.
                    List<ResumenTotalesNotasCredito> list =  resumenTotalesNotasCreditoDao.getResumenTotalesNotasCredito(Integer.parseInt(numero_fullerette),true);

                    // pasa stays true unless a summary's campanaVenta equals the cancellation's
                    // campaign under ==. For example, summaries for campaigns 4 and 7 against a
                    // cancellation in campaign 7 set pasa to false, and the "Nota de crédito
                    // capturada con anterioridad" alert is shown instead of the dialog.
                    boolean pasa = true;
                    if(list != null && !list.isEmpty()){
                        for(ResumenTotalesNotasCredito resumenTotalesNotasCredito : list){
                            if(resumenTotalesNotasCredito.getCampanaVenta() == cobranzaCancelacion.getCampanaPedido()){
                                pasa = false;
                            }
                        }
                    }

                    if(pasa){
                        // The dialog gets the key, the cancellation row and that order's pending
                        // transaction, so it can show or change a movement that has not been sent
                        // yet.
                        CancelacionPedidoDialog alertDialog = new CancelacionPedidoDialog(getContext(),numero_fullerette, cobranzaCancelacion,transaccionesPendientesCancelacion);
                        alertDialog.setOnClickListener(new CancelacionPedidoDialog.OnClickAceptListener() {
                            @Override
                            public void onClickListener(Boolean success) {
                                // On success the dialog is dismissed before muestraMensaje, which
                                // closes the activity only once its alert is accepted. On failure
                                // the dialog stays open and a toast is shown.
                                if (success){
                                    alertDialog.dismiss();
                                    muestraMensaje(getString(R.string.mensaje_recordatorio_cob));
                                }else{
                                    toastt("No se logro guardar el movimiento");
                                }
                            }
                        });
                        alertDialog.show();
                    }else {
                        // This is the app's own AlertDialog class from the ui package, not the
                        // Android one; it only shows the message.
                        AlertDialog alertDialog = new AlertDialog(getActivity());
                        alertDialog.setMensaje("Nota de crédito capturada con anterioridad");
                        alertDialog.show();
                    }
                }
            }
        });

        // The advance button uses the same edition-mode gate as cancellation, and its dialog also
        // has a cancel action.
        Button btn_anticipo = (Button) rootView.findViewById(R.id.btn_det_full_ant_pedido);
        btn_anticipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()){
                    ((DetalleFulleretteActivity) getActivity()).mostrarNPermiso();
                }else{
                    AnticipoDialog anticipoDialog = new AnticipoDialog(getContext(),numero_fullerette,cobranzaAnticipo, transaccionesPendientesAnticipo);
                    anticipoDialog.setOnClickListener(new AnticipoDialog.OnClickAceptListener() {
                        @Override
                        public void onClickListener(boolean success) {
                            if (success){
                                anticipoDialog.dismiss();
                                muestraMensaje(getString(R.string.mensaje_recordatorio_cob));
                            }else{
                                toastt("No se logro guardar el movimiento");
                            }
                        }
                    });
                    // Cancel only dismisses the dialog, without a callback or a result for the
                    // activity.
                    anticipoDialog.setOnClickListenerCancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            anticipoDialog.dismiss();
                        }
                    });
                    anticipoDialog.show();
                }
            }
        });

        System.out.println("Esta fullerette tiene estos registros de cobranza " + this.listaCobranzaFullerette.size());
        // The adapter gets a copy of the list, so changes the payment dialog makes to the field's
        // list do not change the rows already shown.
        CobranzaSaldoAdapter cobranzaAdapter = new CobranzaSaldoAdapter(getContext(), new ArrayList<CobranzaSaldo>(this.listaCobranzaFullerette));
        listCobranza.setAdapter(cobranzaAdapter);

        // Unlike the other two buttons, the payment button opens its dialog without checking
        // edition mode.
        Button btn_pago_cobranza = (Button) rootView.findViewById(R.id.btn_pago_cobranza);
        btn_pago_cobranza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the live field list and the pending type 3 transactions,
                // matching the label chosen in onCreateView.
                PagoCobranzaDialog pagoCobranzaDialog = new PagoCobranzaDialog(getContext(), listaCobranzaFullerette, numero_fullerette, transaccionesPendientesCobranza);
                pagoCobranzaDialog.setOnClickListener(new PagoCobranzaDialog.OnClickAceptListener() {
                    @Override
                    public void onClickListener(boolean success) {
                        if (success){
                            pagoCobranzaDialog.dismiss();
                            muestraMensaje(getString(R.string.mensaje_recordatorio_cob));
                        }else{
                            toastt("No se logro guardar el movimiento");
                        }
                    }
                });
                pagoCobranzaDialog.setOnClickListenerCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pagoCobranzaDialog.dismiss();
                    }
                });

                pagoCobranzaDialog.show();

            }
        });
        return rootView;
    }
    /**
     * Sets the enabled state and labels of the cancellation and advance buttons from three facts:
     * whether each balance row exists, whether its applied flag equals "1" (case-insensitive), and
     * whether a pending transaction exists. Branches that set nothing leave both buttons as the
     * layout defines them.
     */
    private synchronized void applyRule1(View rootView, CobranzaSaldo cancelacion, CobranzaSaldo anticipo, TransaccionesPendientes transaccionCancelacion, TransaccionesPendientes transaccionAnticipo){
        Button btn_cancela_pedido = (Button) rootView.findViewById(R.id.btn_det_full_canc_pedido);
        Button btn_anticipo_pedido = (Button) rootView.findViewById(R.id.btn_det_full_ant_pedido);

        // With neither row present, both actions are disabled.
        if (cancelacion == null){
            if (anticipo == null){
                btn_cancela_pedido.setEnabled(false);
                btn_anticipo_pedido.setEnabled(false);
            }else{//hay un anticipo
                //Si ya se aplico el anticipo
                if (anticipo.getAplicado().equalsIgnoreCase("1")){
                    // An applied advance with nothing pending enables only the advance button,
                    // labelled " Aplicado ".
                    if (transaccionAnticipo == null){
                        btn_cancela_pedido.setEnabled(false);
                        btn_anticipo_pedido.setEnabled(true);
                        btn_anticipo_pedido.setText(" Aplicado ");
                    }else{
                        //Tomo el objeto
                        Gson g=new Gson();
                        // The pending transaction's request JSON is parsed into
                        // OperacionPagoAplicado. An importeFacturado of 0 gives the "Pendiente"
                        // label and any other amount gives "Aplicado", both marked as not yet
                        // sent. If parsing yields null, the plain " Aplicado " state is used.
                        OperacionPagoAplicado operacionPagoAplicado = g.fromJson(transaccionAnticipo.getPeticion(), OperacionPagoAplicado.class);
                        if (operacionPagoAplicado != null){
                            btn_cancela_pedido.setEnabled(false);
                            btn_anticipo_pedido.setEnabled(true);
                            if (operacionPagoAplicado.getImporteFacturado() == 0){
                                btn_anticipo_pedido.setText(" Pendiente (Pendiente por enviar)");
                            }else {
                                btn_anticipo_pedido.setText(" Aplicado (Pendiente por enviar)");
                            }
                        }else{
                            btn_cancela_pedido.setEnabled(false);
                            btn_anticipo_pedido.setEnabled(true);
                            btn_anticipo_pedido.setText(" Aplicado ");
                        }
                    }
                }else{//No se aplico el anticipo
                    // An advance that is not applied changes the buttons only when a movement is
                    // pending. Otherwise both keep their layout state.
                    if (transaccionAnticipo != null){//Si existe el movimiento pendiente
                        btn_cancela_pedido.setEnabled(false);
                        btn_anticipo_pedido.setEnabled(true);
                        btn_anticipo_pedido.setText(" Aplicado (Pendiente por enviar) ");
                    }
                }
            }
        }else{
            // A cancellation row whose applied flag is null leaves both buttons untouched.
            if (cancelacion.getAplicado() != null){
                if (cancelacion.getAplicado().equalsIgnoreCase("1")){
                    // An applied cancellation with nothing pending enables only cancellation,
                    // labelled " Aplicado ". With a pending transaction, both buttons are enabled
                    // and cancellation is labelled as pending.
                    if (transaccionCancelacion == null){
                        btn_cancela_pedido.setEnabled(true);
                        btn_cancela_pedido.setText(" Aplicado ");
                        btn_anticipo_pedido.setEnabled(false);
                    }else{
                        btn_cancela_pedido.setEnabled(true);
                        btn_cancela_pedido.setText(" Pendiente (Pendiente por enviar) ");
                        btn_anticipo_pedido.setEnabled(true);
                    }
                }else{//Cancelacion existe y no esta aplicada
                    // For a cancellation that is not applied and has no pending transaction, only
                    // a pending advance movement changes the buttons. The advance row itself is
                    // not read in this branch.
                    if (transaccionCancelacion == null){
                        if (transaccionAnticipo != null){//Si existe el movimiento pendiente
                            btn_cancela_pedido.setEnabled(false);
                            btn_anticipo_pedido.setEnabled(true);
                            btn_anticipo_pedido.setText(" Aplicado (Pendiente por enviar) ");
                        }
                    }else{
                        // A pending cancellation enables the cancellation button, marked as not
                        // yet sent, and disables the advance button.
                        btn_cancela_pedido.setEnabled(true);
                        btn_cancela_pedido.setText(" Aplicado (Pendiente por enviar) ");
                        btn_anticipo_pedido.setEnabled(false);
                    }
                }
            }
        }
    }

    //Muestra el mensaje y al aceptar cierra la actividad con resultado OK
    public void muestraMensaje(String mensaje) {
        // The activity stays open until the user presses the alert's button. The returned Intent
        // is empty and only signals RESULT_OK to the caller.
        final AlertDialog alertDialog = new AlertDialog(getActivity());
        alertDialog.setMensaje(mensaje);
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
        alertDialog.show();
    }

    /**
     * A short toast used by the three dialog callbacks when saving fails.
     */
    public void toastt(String mensaje) {
        Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds each CobranzaSaldo row to row_cobranza_saldo. Resource id 0 is passed to the super
     * constructor because getView inflates its own layout.
     */
    class CobranzaSaldoAdapter extends ArrayAdapter<CobranzaSaldo>{
        private Context context;
        //Constructor de la clase.
        public CobranzaSaldoAdapter(Context context, ArrayList<CobranzaSaldo> users) {
            super(context, 0, users);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CobranzaSaldo item = getItem(position);
            // A recycled view is reused as is, and all three text fields are overwritten below, so
            // no value from an earlier row survives.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_cobranza_saldo, parent, false);
            }
            final TextView anio = (TextView)convertView.findViewById(R.id.txt_row_cobranza_ano);
            final TextView campana = (TextView)convertView.findViewById(R.id.txt_row_cobranza_campana);
            final TextView saldo  = (TextView)convertView.findViewById(R.id.txt_row_cobranza_saldo);

            anio.setText(item.getAnoPedido() + "");
            campana.setText(item.getCampanaPedido() + "");
            // Each row shows importeCobrado, the same field as the distribution balance,
            // regardless of its applied flag.
            saldo.setText("$"+Utils.convertMoney(item.getImporteCobrado()));

            // A 200 ms fade-in starts each time a row is bound, including recycled rows. Any
            // exception from loading the animation is swallowed, so the row is still returned
            // without it.
            try {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                convertView.startAnimation(animation);
            }catch (Exception e){

            }


            return convertView;
        }
    }
}
