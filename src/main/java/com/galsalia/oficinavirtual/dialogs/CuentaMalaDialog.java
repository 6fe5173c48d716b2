/*
 * Shows one collection balance item in a dialog: its order year, campaign and balance, plus a
 * paid-amount and difference section built from the item or from a pending transaction's JSON
 * request. The accept button reads a typed amount, checks it against the balance, and then does
 * one of three things. It creates a new pending transaction holding a serialized
 * OperacionPagoAplicado, rewrites the request of the existing one, or deletes it. Each path flips
 * the item's pending flag through CobranzaSaldoDao and passes the boolean DAO result to
 * OnClickAceptListener. Both listeners are read only in onCreate, so they must be set before the
 * dialog is first shown.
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

public class CuentaMalaDialog extends Dialog {

    /**
     * Kept as text and parsed with Integer.parseInt when a new transaction is built, so it must
     * hold digits or the click handler throws.
     */
    private String numero_fullerette;

    /**
     * Receives the boolean returned by the DAO insert or delete call made on accept, so the caller
     * learns whether the write succeeded.
     */
    public interface OnClickAceptListener {
        void onClickListener(boolean posType);
    }

    /**
     * Stays null unless setOnClickListener is called. When null, onCreate makes the OK button a
     * plain dismiss and no data is written.
     */
    private OnClickAceptListener onClickListener;
    private View.OnClickListener onClickListenerCancel;
    private Context mContext;
    private CobranzaSaldo itemCuentaMala;
    private TransaccionesPendientes transaccionPendienteCuentaMala;
    /**
     * Built when the field is initialised, from the SessionBean context rather than the dialog's
     * context, so SessionBean must already hold a context when the dialog is constructed.
     */
    private TransaccionesPendientesDao transaccionesPendientesDao 
		= new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    /**
     * Day/month/year with 24-hour time, used only to stamp fechaTransaccion on newly created
     * transactions.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());

    /**
     * Either the item or the pending transaction may be null. A null item shows empty labels, and
     * accept then does nothing.
     */
    public CuentaMalaDialog(Context context, String numero_fullerette, CobranzaSaldo itemCuentaMala, TransaccionesPendientes transaccionPendienteCuentaMala) {
        super(context);
        mContext        = context;
        this.numero_fullerette = numero_fullerette;
        this.itemCuentaMala = itemCuentaMala;
        this.transaccionPendienteCuentaMala = transaccionPendienteCuentaMala;
        // Runs in the constructor, before onCreate calls setContentView, which is required for
        // requestWindowFeature. It also makes the dialog non-cancelable by back press or outside
        // touch.
        init(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cuenta_mala);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Declared final so the anonymous accept listener below can read the typed amount.
        final TextView   input_importe  = (TextView)findViewById(R.id.input_importe);

        if (itemCuentaMala != null) {
            TextView lbl_ano_txt = (TextView)findViewById(R.id.lbl_anio_txt);
            // The concatenation hands setText a string instead of a raw number.
            lbl_ano_txt.setText("" + itemCuentaMala.getAnoPedido());

            TextView lbl_campana_txt = (TextView)findViewById(R.id.lbl_campana_txt);
            lbl_campana_txt.setText("" + itemCuentaMala.getCampanaPedido());

            TextView lbl_saldo  = (TextView)findViewById(R.id.lbl_saldo_txt);
            lbl_saldo.setText("$" + Utils.convertMoney(itemCuentaMala.getImporteCobrado()));

            // An item already marked aplicado "1" shows the payment section with the full charged
            // amount and the item's own difference. A null getAplicado would throw here.
            if (itemCuentaMala.getAplicado().equalsIgnoreCase("1")) {

                RelativeLayout seccion_generada = (RelativeLayout) findViewById(R.id.seccion_generada);
                seccion_generada.setVisibility(View.VISIBLE);

                TextView lbl_pago  = (TextView)findViewById(R.id.lbl_pago_txt);
                lbl_pago.setText("$" + Utils.convertMoney(itemCuentaMala.getImporteCobrado()));

                TextView lbl_diferencia  = (TextView)findViewById(R.id.lbl_diferencia_txt);
                lbl_diferencia.setText("$" + Utils.convertMoney(itemCuentaMala.getDiferencia()));
            }
        }

        // Runs after the item block, so a pending request overwrites the paid and difference
        // labels. For example, a balance of 500 with 200 paid shows 200 and 300.
        if (transaccionPendienteCuentaMala != null) {
            String operacionPend = transaccionPendienteCuentaMala.getPeticion();
            if (operacionPend != null && !operacionPend.isEmpty()) {

                RelativeLayout seccion_generada = (RelativeLayout) findViewById(R.id.seccion_generada);
                seccion_generada.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                // Malformed JSON makes Gson throw here, and nothing catches it inside onCreate.
                OperacionPagoAplicado operacionPagoAplicado = gson.fromJson(operacionPend, OperacionPagoAplicado.class);

                // Without an item, the section is made visible but its labels keep their layout
                // text.
                if (operacionPagoAplicado != null && itemCuentaMala != null) {
                    Double total = itemCuentaMala.getImporteCobrado();
                    Double pagado = operacionPagoAplicado.getImporteFacturado();
                    Double restante = total - pagado;
                    TextView lbl_pago  = (TextView)findViewById(R.id.lbl_pago_txt);
                    lbl_pago.setText("$" + Utils.convertMoney(pagado));

                    TextView lbl_diferencia  = (TextView)findViewById(R.id.lbl_diferencia_txt);
                    lbl_diferencia.setText("$" + Utils.convertMoney(restante));

                }
            }
        }

        // Decided once, when the dialog is created. Setting the listener after the first show has
        // no effect on the button.
        if(onClickListener != null ){
            ((Button)findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( input_importe.getText().length() == 0 ) {
                        Toast.makeText(getContext(), "Debes teclear la cantidad", Toast.LENGTH_SHORT).show();
                    } else {

                        double nAnticip;
                        try {
                            // Input that Double.parseDouble cannot read, such as one with a comma
                            // decimal, shows the same prompt as an empty field.
                            nAnticip = Double.parseDouble(input_importe.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getContext(), "Debes teclear la cantidad", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(nAnticip >= 0) {

                            // With no item, a valid amount falls through silently: no toast, no
                            // write and no dismiss.
                            if (itemCuentaMala != null) {

                                try {

                                    // Rejects amounts above the balance and lets an equal amount
                                    // pass. With a balance of 500, typing 600 is refused and 500
                                    // is accepted. If the Double unboxing throws, the empty catch
                                    // lets the flow continue without the check.
                                    if (itemCuentaMala.getImporteCobrado() < nAnticip &&
                                            nAnticip != itemCuentaMala.getImporteCobrado().doubleValue()) {

                                        Toast.makeText(SessionBean.getInstance().getContext(),
                                                "La cantidad no puede ser mayor al saldo", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (Exception e) {

                                }

                                // With no pending transaction yet, any amount from 0 up to the
                                // balance creates a new one, including zero.
                                if (transaccionPendienteCuentaMala == null) {

                                    OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                    operacionPagoAplicado.setAnoFiscal(itemCuentaMala.getAnoFiscal());
                                    operacionPagoAplicado.setCampana(itemCuentaMala.getCampana());
                                    operacionPagoAplicado.setZona(itemCuentaMala.getZona());
                                    operacionPagoAplicado.setTipoMovimiento(itemCuentaMala.getTipoMovimiento());
                                    operacionPagoAplicado.setClaveCaptura(itemCuentaMala.getClaveCaptura());
                                    // The aplicado text must be an integer string, or parseInt
                                    // throws.
                                    operacionPagoAplicado.setAplicado(Integer.parseInt(itemCuentaMala.getAplicado()));
                                    operacionPagoAplicado.setNumeroFullerette(itemCuentaMala.getNumeroFullerette());
                                    operacionPagoAplicado.setNumeroPedido((int) itemCuentaMala.getNumeroPedido());
                                    operacionPagoAplicado.setAnoPedido(itemCuentaMala.getAnoPedido());
                                    operacionPagoAplicado.setCampanaPedido(itemCuentaMala.getCampanaPedido());

                                    // The typed amount becomes importeFacturado and the full
                                    // balance becomes importeCobrado. onCreate later reads these
                                    // back as paid and total to compute the difference.
                                    operacionPagoAplicado.setImporteFacturado(nAnticip);

                                    operacionPagoAplicado.setImporteCobrado(itemCuentaMala.getImporteCobrado());

                                    TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientes();
                                    // The type code, session year and campaign are set only when a
                                    // transaction is created. An existing transaction keeps its
                                    // own values.
                                    transaccionesPendientes.setTipoTransaccion(4);
                                    transaccionesPendientes.setAno(SessionBean.getInstance().getAnoFiscal());
                                    transaccionesPendientes.setCampana(SessionBean.getInstance().getCampanaActual());
                                    transaccionesPendientes.setNumeroFullerette(Integer.parseInt(numero_fullerette));

                                    transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                    Gson gson = new Gson();
                                    transaccionesPendientes.setPeticion(gson.toJson(operacionPagoAplicado));

                                    try {

                                        // Failures are only logged, so the insert below still runs
                                        // even if the item's pending flag was not updated.
                                        cobranzaSaldoDao.switchTransaccionPendiente(itemCuentaMala, true);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The DAO result goes straight to the caller. This path does
                                    // not dismiss the dialog.
                                    onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid()));
                                    return;

                                } else {

                                    // For an existing transaction, an amount of at least 1
                                    // rewrites it. Anything from 0 up to but not including 1, such
                                    // as 0.5, clears the flag and deletes it.
                                    if (nAnticip >= 1) {
                                        OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                        operacionPagoAplicado.setAnoFiscal(itemCuentaMala.getAnoFiscal());
                                        operacionPagoAplicado.setCampana(itemCuentaMala.getCampana());
                                        operacionPagoAplicado.setZona(itemCuentaMala.getZona());
                                        operacionPagoAplicado.setTipoMovimiento(itemCuentaMala.getTipoMovimiento());
                                        operacionPagoAplicado.setClaveCaptura(itemCuentaMala.getClaveCaptura());
                                        operacionPagoAplicado.setAplicado(Integer.parseInt(itemCuentaMala.getAplicado()));
                                        operacionPagoAplicado.setNumeroFullerette(itemCuentaMala.getNumeroFullerette());
                                        operacionPagoAplicado.setNumeroPedido((int) itemCuentaMala.getNumeroPedido());
                                        operacionPagoAplicado.setAnoPedido(itemCuentaMala.getAnoPedido());
                                        operacionPagoAplicado.setCampanaPedido(itemCuentaMala.getCampanaPedido());

                                        operacionPagoAplicado.setImporteFacturado(nAnticip);

                                        operacionPagoAplicado.setImporteCobrado(itemCuentaMala.getImporteCobrado());

                                        Gson gson = new Gson();
                                        // Only the request JSON is replaced. Date, type and other
                                        // fields of the stored transaction are left unchanged
                                        // before it is passed to insert again.
                                        transaccionPendienteCuentaMala.setPeticion(gson.toJson(operacionPagoAplicado));

                                        try {

                                            cobranzaSaldoDao.switchTransaccionPendiente(itemCuentaMala, true);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionPendienteCuentaMala, SessionBean.getInstance().getUid()));
                                        return;

                                    } else {

                                        try {

                                            // Passing false clears the item's pending mark before
                                            // the transaction is removed.
                                            cobranzaSaldoDao.switchTransaccionPendiente(itemCuentaMala, false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The delete result is reported the same way as an insert
                                        // result.
                                        onClickListener.onClickListener(transaccionesPendientesDao.delete(transaccionPendienteCuentaMala));
                                        return;
                                    }
                                }
                            }

                        } else {
                            // Reached for negative amounts. The same prompt is used as for empty
                            // input.
                            Toast.makeText(getContext(), "Debes teclear la cantidad", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            ((Button)findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an accept listener, OK only closes the dialog.
                    dismiss();
                }
            });
        }

        // A custom cancel listener replaces the default dismiss, so the dialog closes only if that
        // listener closes it.
        if(onClickListenerCancel!=null){
            ((Button)findViewById(R.id.d_btn_cancel)).setOnClickListener(onClickListenerCancel);
        } else {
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
     * Must run before any content view is set, as Android requires for requestWindowFeature. The
     * constructor call meets this, but a later call would not.
     */
    public void init(boolean canceleable){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(canceleable);
    }

    /**
     * Must be called before show, because onCreate wires the OK button from this field only once.
     */
    public void setOnClickListener(OnClickAceptListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Also read only in onCreate. A later change does not reach the cancel button.
     */
    public void setOnClickListenerCancel(View.OnClickListener onClickListener){
        this.onClickListenerCancel = onClickListener;
    }
}
