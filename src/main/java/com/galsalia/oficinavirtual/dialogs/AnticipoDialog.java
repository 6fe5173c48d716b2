/*
 * Shows an order's balance in a dialog and records an advance payment the user types in as a
 * pending transaction. The constructor stores the balance record and any existing pending
 * transaction. onCreate fills the labels from them and wires the buttons. On OK, the typed amount
 * is checked, packed into an OperacionPagoAplicado, serialized with Gson into a
 * TransaccionesPendientes, and the balance record is flagged through CobranzaSaldoDao. The DAO's
 * insert or delete result then goes to OnClickAceptListener. onCreate reads both listeners, so
 * they must be set before the dialog is first shown.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;
import com.galsalia.oficinavirtual.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnticipoDialog extends Dialog{

    private Context mContext;
    private View.OnClickListener onClickListenerCancel;
    /**
     * Receives the boolean result of the insert or delete; when null, OK only dismisses the dialog
     * and nothing is saved.
     */
    private OnClickAceptListener onClickListener;
    private CobranzaSaldo itemAnticipo;
    /**
     * Both DAOs are built from the SessionBean context, not from the dialog's context.
     */
    private TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    /**
     * Formats fechaTransaccion as day/month/year with a 24-hour time and seconds.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Non-null means an advance was already captured for this order, so OK edits or removes it
     * instead of creating a new one.
     */
    private TransaccionesPendientes transaccionesPendientesAnticipo;
    /**
     * Must be a numeric string, because a new transaction stores it through Integer.parseInt.
     */
    private String numero_fullerette;
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());

    public AnticipoDialog(Context context, String numero_fullerette, CobranzaSaldo itemAnticipo, TransaccionesPendientes transaccionesPendientesAnticipo) {
        super(context);
        mContext = context;
        this.numero_fullerette = numero_fullerette;
        this.itemAnticipo = itemAnticipo;
        this.transaccionesPendientesAnticipo = transaccionesPendientesAnticipo;

        // Runs here rather than in onCreate because requestWindowFeature has to be called before
        // setContentView.
        init(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anticipo);

        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final TextView input_importe = (TextView)findViewById(R.id.input_importe);

        if(itemAnticipo != null){
            ( (TextView)findViewById(R.id.lbl_anio_txt)).setText(itemAnticipo.getAnoPedido() + "");
            ( (TextView)findViewById(R.id.lbl_campana_txt)).setText(itemAnticipo.getCampanaPedido() + "");
            ( (TextView)findViewById(R.id.lbl_saldo_txt)).setText("$" + Utils.convertMoney(itemAnticipo.getImporteFacturado()));

            // When aplicado is "1", the saldo label shows importeCobrado and the payment and
            // difference rows become visible; getAplicado must not be null.
            if(itemAnticipo.getAplicado().equalsIgnoreCase("1")){
                ((RelativeLayout)findViewById(R.id.seccion_generada)).setVisibility(View.VISIBLE);

                ( (TextView)findViewById(R.id.lbl_saldo_txt)).setText("$" + Utils.convertMoney(itemAnticipo.getImporteCobrado()));
                ( (TextView)findViewById(R.id.lbl_pago_txt)).setText("$" + Utils.convertMoney(itemAnticipo.getImporteFacturado()));
                ( (TextView)findViewById(R.id.lbl_diferencia_txt)).setText("$" + Utils.convertMoney(itemAnticipo.getDiferencia()));
            }
        }

        // A stored request overrides the payment and difference labels. For example,
        // importeFacturado 500 with a stored advance of 200 shows pago $200 and diferencia $300.
        if(transaccionesPendientesAnticipo != null){
            String operacionPend = transaccionesPendientesAnticipo.getPeticion();
            if(operacionPend != null && !operacionPend.isEmpty()) {
                ((RelativeLayout)findViewById(R.id.seccion_generada)).setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                // The JSON was written by this same dialog, so its importeFacturado holds the
                // advance amount, not the invoiced total.
                OperacionPagoAplicado operacionPagoAplicado = gson.fromJson(operacionPend, OperacionPagoAplicado.class);
                if(operacionPagoAplicado != null){
                    Double total = itemAnticipo.getImporteFacturado();
                    Double pagado = operacionPagoAplicado.getImporteFacturado();
                    Double restante = total - pagado;

                    ((TextView)findViewById(R.id.lbl_pago_txt)).setText("$" + Utils.convertMoney(pagado));
                    ((TextView)findViewById(R.id.lbl_diferencia_txt)).setText("$" + Utils.convertMoney(restante));
                }
            }
        }

        // The OK behaviour depends on whether a result listener was set before the dialog was
        // shown.
        if(onClickListener != null){
            ((Button)findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(input_importe.getText().length() == 0){
                        Toast.makeText(getContext(), "Debes teclear la cantidad de anticipo", Toast.LENGTH_SHORT).show();
                    }else{
                        double nAnticip;
                        try {
                            // Unparseable text such as "12a" becomes -1, so it ends in the same
                            // message as an empty field.
                            nAnticip = Double.parseDouble(input_importe.getText().toString());
                        } catch (NumberFormatException e) {
                            nAnticip = -1;
                        }
                        if(nAnticip>=0) {
                            if(itemAnticipo != null){
                                //Validando que el monto recuperado no sea superior al monto total facturado
                                double saldo = itemAnticipo.getImporteFacturado();
                                // The cap is the collected amount for applied records and the
                                // invoiced amount otherwise. With importeFacturado 500, an input
                                // of 600 is rejected, while 500 is accepted.
                                if(itemAnticipo.getAplicado().equalsIgnoreCase("1")){
                                    saldo = itemAnticipo.getImporteCobrado();
                                }
                                if (nAnticip > saldo && nAnticip != saldo) {
                                    Toast.makeText(SessionBean.getInstance().getContext(), "La cantidad no puede ser mayor al saldo", Toast.LENGTH_SHORT).show();
                                } else {
                                    // No earlier pending transaction, so any amount from zero up
                                    // to the cap creates a new one, including zero.
                                    if(transaccionesPendientesAnticipo == null){
                                        //Si es un anticipo nuevo creamos una nueva transacción pendiente con la información
                                        OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                        operacionPagoAplicado.setAnoFiscal(itemAnticipo.getAnoFiscal());
                                        operacionPagoAplicado.setCampana(itemAnticipo.getCampana());
                                        operacionPagoAplicado.setZona(itemAnticipo.getZona());
                                        operacionPagoAplicado.setTipoMovimiento(itemAnticipo.getTipoMovimiento());
                                        operacionPagoAplicado.setClaveCaptura(itemAnticipo.getClaveCaptura());
                                        operacionPagoAplicado.setAplicado(Integer.parseInt(itemAnticipo.getAplicado()));
                                        operacionPagoAplicado.setNumeroFullerette(itemAnticipo.getNumeroFullerette());
                                        operacionPagoAplicado.setNumeroPedido((int)itemAnticipo.getNumeroPedido());
                                        operacionPagoAplicado.setAnoPedido(itemAnticipo.getAnoPedido());
                                        operacionPagoAplicado.setCampanaPedido(itemAnticipo.getCampanaPedido());
                                        // The advance amount is stored in importeFacturado;
                                        // onCreate reads it back from here as the amount paid.
                                        operacionPagoAplicado.setImporteFacturado(nAnticip);
                                        operacionPagoAplicado.setImporteCobrado(itemAnticipo.getImporteCobrado());
                                        
                                        TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientes();
                                        transaccionesPendientes.setTipoTransaccion(1);
                                        // Year and campaign come from the current session, not
                                        // from the order being paid.
                                        transaccionesPendientes.setAno(SessionBean.getInstance().getAnoFiscal());
                                        transaccionesPendientes.setCampana(SessionBean.getInstance().getCampanaActual());
                                        transaccionesPendientes.setNumeroFullerette(Integer.parseInt(numero_fullerette));
                                        transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));

                                        Gson gson = new Gson();
                                        transaccionesPendientes.setPeticion(gson.toJson(operacionPagoAplicado));

                                        try{
                                            // Flags the balance record as having a pending
                                            // transaction; a failure is only logged and the insert
                                            // still runs.
                                            cobranzaSaldoDao.switchTransaccionPendiente(itemAnticipo, true);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    
                                        // The dialog does not dismiss itself here; the listener
                                        // gets the insert result and decides what to do.
                                        onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid()));
                                    }else{
                                        // For an existing advance, amounts of 1 or more replace
                                        // it, while amounts from 0 up to just under 1 (for example
                                        // 0 or 0.5) remove it.
                                        if(nAnticip >= 1){
                                            OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                            operacionPagoAplicado.setAnoFiscal(itemAnticipo.getAnoFiscal());
                                            operacionPagoAplicado.setCampana(itemAnticipo.getCampana());
                                            operacionPagoAplicado.setZona(itemAnticipo.getZona());
                                            operacionPagoAplicado.setTipoMovimiento(itemAnticipo.getTipoMovimiento());
                                            operacionPagoAplicado.setClaveCaptura(itemAnticipo.getClaveCaptura());
                                            operacionPagoAplicado.setAplicado(Integer.parseInt(itemAnticipo.getAplicado()));
                                            operacionPagoAplicado.setNumeroFullerette(itemAnticipo.getNumeroFullerette());
                                            operacionPagoAplicado.setNumeroPedido((int)itemAnticipo.getNumeroPedido());
                                            operacionPagoAplicado.setAnoPedido(itemAnticipo.getAnoPedido());
                                            operacionPagoAplicado.setCampanaPedido(itemAnticipo.getCampanaPedido());
                                            operacionPagoAplicado.setImporteFacturado(nAnticip);
                                            operacionPagoAplicado.setImporteCobrado(itemAnticipo.getImporteCobrado());

                                            Gson gson = new Gson();
                                            // Overwrites the request on the existing object, which
                                            // is then passed to insert again rather than to a
                                            // separate update call.
                                            transaccionesPendientesAnticipo.setPeticion(gson.toJson(operacionPagoAplicado));
                                            try{
                                                cobranzaSaldoDao.switchTransaccionPendiente(itemAnticipo, true);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionesPendientesAnticipo, SessionBean.getInstance().getUid()));
                                        }else{
                                            //Eliminamos la transacción pendiente
                                            try{
                                                // Clears the pending flag on the balance record
                                                // before the transaction row is deleted; a failure
                                                // here is only logged.
                                                cobranzaSaldoDao.switchTransaccionPendiente(itemAnticipo, false);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            
                                            onClickListener.onClickListener(transaccionesPendientesDao.delete(transaccionesPendientesAnticipo));
                                        }
                                    }
                                }
                            }
                        }else{
                            Toast.makeText(getContext(), "Debes teclear la cantidad de anticipo", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else{
            ((Button)findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // A caller-supplied cancel listener replaces the default dismiss, so that listener must
        // close the dialog itself if needed.
        if (onClickListenerCancel != null) {
            ((Button)findViewById(R.id.d_btn_cancel)).setOnClickListener(onClickListenerCancel);
        }else{
            ((Button)findViewById(R.id.d_btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * setCancelable(false) from the constructor means back and outside taps do not close the
     * dialog; only the buttons do.
     */
    public void init(boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    /**
     * Read once in onCreate, so setting it after the first show has no effect on the OK button.
     */
    public void setOnClickListener(OnClickAceptListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel){
        this.onClickListenerCancel = onClickListenerCancel;
    }

    /**
     * The boolean is whatever the TransaccionesPendientesDao insert or delete returned.
     */
    public interface OnClickAceptListener{
        void onClickListener(boolean valor);
    }
}
