/*
 * Shows a dialog that either queues a cancellation of an order or undoes a queued one, storing the
 * request locally as a pending transaction. On creation it loads a distribution balance for the
 * given number, fills the cancellation and distribution sections, and wires the OK and cancel
 * buttons. When a distribution balance above zero exists, the first OK press swaps the
 * cancellation section for the distribution section, and only the next press acts. A new
 * cancellation is serialized with Gson into a pending transaction and inserted, while an undo
 * deletes the transaction it was given. In both cases the order's pending flag is set through the
 * balance DAO, and the boolean result goes to the accept listener.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.pojo.GuardarCancelacionOV;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;
import com.galsalia.oficinavirtual.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * onCreate reads the listener fields once, when it wires the buttons, and a Dialog runs onCreate
 * on its first show. So setOnClickListener and setOnClickListenerCancel must be called before the
 * first show(), or the buttons keep their dismiss-only behaviour.
 */
public class CancelacionPedidoDialog extends Dialog {

    private Context mContext;
    /**
     * Receives the insert or delete result. When it is null, OK only dismisses and nothing is
     * saved.
     */
    private OnClickAceptListener onClickListener;
    private View.OnClickListener onClickListenerCancel;

    /**
     * Kept as text and parsed with Integer.parseInt when the pending transaction is built, so a
     * non-numeric value throws at that point.
     */
    private String numero_fullerette;

    private EditText txt_importe_pago;
    private TableLayout seccion_canc, seccion_dis;
    /**
     * cobranzaCancelacion is the order passed in. cobranzaDistribucion is loaded in onCreate and
     * may be null.
     */
    private CobranzaSaldo
            cobranzaCancelacion
            , cobranzaDistribucion;
    /**
     * A non-null value puts the dialog in undo mode, where OK deletes this transaction instead of
     * creating a new one.
     */
    private TransaccionesPendientes transaccionesPendientesCancelar;


    /**
     * Both DAOs are built from the session's context, not the dialog's, when the object is
     * constructed.
     */
    private TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());


    /**
     * init(false) removes the title bar and blocks closing by back or outside touch. It must run
     * here, because requestWindowFeature has to come before onCreate calls setContentView.
     */
    public CancelacionPedidoDialog(Context context, String numero_fullerette, CobranzaSaldo itemCancelacion, TransaccionesPendientes transaccionesPendientesCancelar) {
        super(context);

        this.mContext = context;
        this.numero_fullerette = numero_fullerette;
        this.cobranzaCancelacion = itemCancelacion;
        this.transaccionesPendientesCancelar = transaccionesPendientesCancelar;

        init(false);
    }

    /**
     * Step of the two-press flow: 0 means the cancellation section is shown, 1 means the
     * distribution section has been shown. onCreate resets it to 0.
     */
    int paso = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancelacion);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        paso = 0;

        // A null result means there is no distribution balance. A record whose collected amount is
        // 0 is still treated as having none by the OK handler.
        cobranzaDistribucion = cobranzaSaldoDao.getCobranzaSaldoDistribucion(numero_fullerette, " 1", false);

        seccion_canc = (TableLayout) findViewById(R.id.seccion_canc);
        seccion_dis = (TableLayout) findViewById(R.id.seccion_dis);
        txt_importe_pago = (EditText) findViewById(R.id.txt_importe_pago);

        // The dialog always opens on the cancellation section. The distribution section only
        // appears after the first press.
        seccion_canc.setVisibility(View.VISIBLE);
        seccion_dis.setVisibility(View.GONE);


        if (cobranzaDistribucion != null) {
            TextView lbl_ano_dis = (TextView) findViewById(R.id.lbl_ano_dis);
            TextView lbl_camp_dis = (TextView) findViewById(R.id.lbl_camp_dis);
            TextView lbl_saldo_dis = (TextView) findViewById(R.id.lbl_saldo_dis);
            lbl_ano_dis.setText("" + cobranzaDistribucion.getAnoPedido());
            lbl_camp_dis.setText("" + cobranzaDistribucion.getCampanaPedido());
            lbl_saldo_dis.setText("$" + Utils.convertMoney(cobranzaDistribucion.getImporteCobrado()));
            System.out.println("... Cob Dis " + cobranzaDistribucion);
        }

        if (cobranzaCancelacion != null) {
            TextView input_pedido = (TextView) findViewById(R.id.lbl_pedido);
            TextView input_importe = (TextView) findViewById(R.id.lbl_importe);
            TextView lbl_saldo = (TextView) findViewById(R.id.lbl_saldo);

            input_pedido.setText("" + cobranzaCancelacion.getNumeroPedido());
            input_importe.setText("$" + Utils.convertMoney(cobranzaCancelacion.getImporteFacturado()));

            // "Si" only when a distribution record exists and its collected amount is nonzero. For
            // example, 0 gives "No" and 150.5 gives "Si".
            if (cobranzaDistribucion == null) {
                lbl_saldo.setText("No");
            } else {
                if (cobranzaDistribucion.getImporteCobrado() == 0)
                    lbl_saldo.setText("No");
                else
                    lbl_saldo.setText("Si");
            }

            // An applied order ("1") or a pending transaction to undo gets the undo question.
            // Otherwise the cancellation title is shown. A null getAplicado would throw here.
            if (cobranzaCancelacion.getAplicado().equalsIgnoreCase("1")) {
                ((TextView) findViewById(R.id.txt_titulo_dialogo)).setText("¿Desea deshacer la cancelacion del pedido?");
            } else if(transaccionesPendientesCancelar==null) {
                ((TextView) findViewById(R.id.txt_titulo_dialogo)).setText("Cancelación de pedido");
            }else{
                ((TextView) findViewById(R.id.txt_titulo_dialogo)).setText("¿Desea deshacer la cancelacion del pedido?");
            }
        }

        if (onClickListener != null) {
            ((Button) findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stays true unless the distribution amount is above 0. With no record or an
                    // amount of 0, one press is enough and the amount field is never shown.
                    boolean pasoDirecto = true;
                    if (cobranzaDistribucion != null) {
                        if (cobranzaDistribucion.getImporteCobrado() > 0) {
                            pasoDirecto = false;
                        }
                    }

                    // On the first press with paso 0, the handler swaps sections, sets paso to 1
                    // and returns; the second press falls through to saving. For a new
                    // cancellation this happens only when the order is not applied. For an undo it
                    // happens only when the order is applied.
                    if (cobranzaDistribucion != null) {//Hay pago de distribucion
                        if(transaccionesPendientesCancelar==null) {//No hay transaccion
                            if (!cobranzaCancelacion.getAplicado().equalsIgnoreCase("1") && !pasoDirecto) {//Y No esta aplicado el pedido
                                if (paso == 0) {
                                    paso = 1;
                                    seccion_canc.setVisibility(View.GONE);
                                    seccion_dis.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        }else{//Se quiere deshacer
                            if (cobranzaCancelacion != null
                                    && cobranzaCancelacion.getAplicado().equalsIgnoreCase("1")
                                    && !pasoDirecto) {//El pedido esta aplicado
                                //Para deshacer la aplicacion del pedido, debe restitui el pago recbido
                                if (paso == 0) {//Si esta en el paso 0 de aplicacion del pedido
                                    paso = 1;
                                    seccion_canc.setVisibility(View.GONE);
                                    seccion_dis.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        }
                    }

                    // If no order was given, the press does nothing and the dialog stays open.
                    if (cobranzaCancelacion != null) {//El pedido a cancelar si eciste
                        if(transaccionesPendientesCancelar==null) {//No hay transaccion

                            // The request holds the order operation, copied field by field from
                            // the cancelled order, plus an optional distribution operation.
                            GuardarCancelacionOV guardarCancelacionOV = new GuardarCancelacionOV();
                            OperacionPagoAplicado operacionPagoAplicado;

                            operacionPagoAplicado = new OperacionPagoAplicado();
                            operacionPagoAplicado.setAnoFiscal(cobranzaCancelacion.getAnoFiscal());
                            operacionPagoAplicado.setCampana(cobranzaCancelacion.getCampana());
                            operacionPagoAplicado.setZona(cobranzaCancelacion.getZona());
                            operacionPagoAplicado.setTipoMovimiento(cobranzaCancelacion.getTipoMovimiento());
                            operacionPagoAplicado.setClaveCaptura(cobranzaCancelacion.getClaveCaptura());
                            // aplicado is stored as text on the balance but sent as an int, so a
                            // non-numeric value throws NumberFormatException.
                            operacionPagoAplicado.setAplicado(Integer.parseInt(cobranzaCancelacion.getAplicado()));
                            operacionPagoAplicado.setNumeroFullerette(cobranzaCancelacion.getNumeroFullerette());
                            operacionPagoAplicado.setNumeroPedido((int)cobranzaCancelacion.getNumeroPedido());
                            operacionPagoAplicado.setAnoPedido(cobranzaCancelacion.getAnoPedido());
                            operacionPagoAplicado.setCampanaPedido(cobranzaCancelacion.getCampanaPedido());
                            operacionPagoAplicado.setImporteFacturado(cobranzaCancelacion.getImporteFacturado());
                            operacionPagoAplicado.setImporteCobrado(cobranzaCancelacion.getImporteCobrado());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                            // The date uses the local yyyy-MM-dd formatter. The campaign is the
                            // fiscal year joined to the current campaign with a trailing "|"; for
                            // example, 24 and 12 give "2412|".
                            guardarCancelacionOV.setFechaCancelacion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                            guardarCancelacionOV.setCampanaCancelacion(SessionBean.getInstance().getAnoFiscal() + "" + SessionBean.getInstance().getCampanaActual() + "|");
                            guardarCancelacionOV.setOperacion(operacionPagoAplicado);

                            if (cobranzaDistribucion != null) {

                                OperacionPagoAplicado operacionPagoAplicado_ = new OperacionPagoAplicado();
                                operacionPagoAplicado_.setAnoFiscal(cobranzaDistribucion.getAnoFiscal());
                                operacionPagoAplicado_.setCampana(cobranzaDistribucion.getCampana());
                                operacionPagoAplicado_.setZona(cobranzaDistribucion.getZona());
                                // The distribution operation always uses movement type "1" and
                                // capture key "0", not the values on the loaded record.
                                operacionPagoAplicado_.setTipoMovimiento("1");
                                operacionPagoAplicado_.setClaveCaptura("0");
                                operacionPagoAplicado_.setAplicado(Integer.parseInt(cobranzaDistribucion.getAplicado()));
                                operacionPagoAplicado_.setNumeroFullerette(cobranzaDistribucion.getNumeroFullerette());
                                operacionPagoAplicado_.setNumeroPedido((int)cobranzaDistribucion.getNumeroPedido());
                                operacionPagoAplicado_.setAnoPedido(cobranzaDistribucion.getAnoPedido());
                                operacionPagoAplicado_.setCampanaPedido(cobranzaDistribucion.getCampanaPedido());

                                // An empty field sends 0 for both amounts. Otherwise the entered
                                // value fills both. For example, with balance 200 an entry of 250
                                // shows a toast and returns without saving, leaving the
                                // distribution section open. A parse error is only printed, and
                                // saving continues without setting the amounts.
                                if (txt_importe_pago.getText().length() == 0) {
                                    operacionPagoAplicado_.setImporteFacturado(Double.valueOf("0"));
                                    operacionPagoAplicado_.setImporteCobrado(Double.valueOf("0"));
                                } else {
                                    double cantidadRec;
                                    double cantidadDebe;
                                    try {
                                        cantidadRec = Double.parseDouble(txt_importe_pago.getText().toString());
                                        cantidadDebe = cobranzaDistribucion.getImporteCobrado();

                                        if (cantidadRec > cantidadDebe) {
                                            Toast.makeText(SessionBean.getInstance().getContext(), "La cantidad no puede ser mayor al saldo", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        operacionPagoAplicado_.setImporteFacturado(Double.valueOf(cantidadRec));
                                        operacionPagoAplicado_.setImporteCobrado(Double.valueOf(cantidadRec));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                guardarCancelacionOV.setDistribucion(operacionPagoAplicado_);
                            }

                            // Type 2 marks this as a cancellation request. The whole request
                            // object is stored as JSON in peticion.
                            TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientes();
                            transaccionesPendientes.setTipoTransaccion(2);
                            transaccionesPendientes.setAno(SessionBean.getInstance().getAnoFiscal());
                            transaccionesPendientes.setCampana(SessionBean.getInstance().getCampanaActual());
                            transaccionesPendientes.setNumeroFullerette(Integer.parseInt(numero_fullerette));
                            // This formatter is the local yyyy-MM-dd one declared above, not the
                            // dd/MM/yyyy field.
                            transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                            Gson gson = new Gson();
                            transaccionesPendientes.setPeticion(gson.toJson(guardarCancelacionOV));

                            try {
                                // The order is flagged as pending before the insert. If flagging
                                // fails, the error is printed and the insert still runs.
                                cobranzaSaldoDao.switchTransaccionPendiente(cobranzaCancelacion, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The dialog does not dismiss itself here; the listener decides what
                            // to do with the insert result.
                            onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid()));
                        }else{//Es solicitud de deshacer

                            try {
                                // Undo mode clears the order's pending flag, then deletes the
                                // given transaction and forwards the delete result.
                                cobranzaSaldoDao.switchTransaccionPendiente(cobranzaCancelacion, false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            onClickListener.onClickListener(transaccionesPendientesDao.delete(transaccionesPendientesCancelar));
                        }
                    }
                }

            });
        } else {
            ((Button) findViewById(R.id.d_btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no accept listener, OK only closes the dialog.
                    dismiss();
                }
            });
        }

        // A custom cancel listener replaces the default dismiss, so it must close the dialog
        // itself if that is wanted.
        if (onClickListenerCancel != null) {
            ((Button) findViewById(R.id.d_btn_cancel)).setOnClickListener(onClickListenerCancel);
        } else {
            ((Button) findViewById(R.id.d_btn_cancel)).setOnClickListener(new View.OnClickListener() {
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
     * Public, but requestWindowFeature must run before any content is set. Calling this after
     * onCreate throws an Android runtime exception.
     */
    public void init(boolean cancelable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    public void setOnClickListener(OnClickAceptListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * resultado is exactly what the DAO insert or delete returned.
     */
    public interface OnClickAceptListener {
        public void onClickListener(Boolean resultado);
    }

    /**
     * Like the accept listener, this must be set before the first show to take effect.
     */
    public void setOnClickListenerCancel(View.OnClickListener listener) {
        onClickListenerCancel = listener;
    }

}
