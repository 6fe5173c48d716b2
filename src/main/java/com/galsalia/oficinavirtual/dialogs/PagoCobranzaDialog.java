/*
 * A dialog where the user picks one receivable balance from a spinner of order year/campaign
 * entries, types an amount, and records it as a pending payment transaction. Choosing an entry
 * sets seleccionado and, when a pending list was passed in, finds the pending transaction for that
 * campaign and shows its previously applied amount. On accept, the amount is checked against the
 * balance and serialized with Gson into a pending transaction. That transaction is inserted new,
 * re-inserted with a new request, or deleted, and the balance's pending flag is switched through
 * CobranzaSaldoDao. The DAO's boolean result, or false on any exception, goes to
 * OnClickAceptListener.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PagoCobranzaDialog extends Dialog {
    private View.OnClickListener onClickListenerCancel;
    private OnClickAceptListener onClickListener;
    /**
     * Pending transactions that are matched to balances by campaign. When this is null, selecting
     * an entry prefills the amount input with the full balance instead of showing a prior payment.
     */
    private List<TransaccionesPendientes> transaccionesPendientesCobranza;
    /**
     * Set only by the spinner selection listener. If it is still null on accept, a
     * NullPointerException reaches the outer catch and the listener receives false.
     */
    private CobranzaSaldo seleccionado;
    private Context mContext;
    private TextView input_importe, lbl_saldo,textView4,lbl_pago;
    private TransaccionesPendientes seleccionadoPendiente;
    private List<CobranzaSaldo> listaCobranza = new ArrayList<>();
    private String numero_fullerette;
    /**
     * Both DAOs are built from the session context during field initialization, which runs before
     * the constructor body.
     */
    private TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(SessionBean.getInstance().getContext());
    /**
     * Format for fechaTransaccion: day/month/year with a 24-hour time.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());


    /**
     * init(false) makes the dialog non-cancelable by back press or outside touch. It also requests
     * no title bar, which has to happen before setContentView runs in onCreate.
     */
    public PagoCobranzaDialog(Context context, List<CobranzaSaldo> listaCobranza,String numero_fullerette,List<TransaccionesPendientes> transaccionesPendientesCobranza) {
        super(context);
        mContext = context;
        this.listaCobranza = listaCobranza;
        this.numero_fullerette = numero_fullerette;
        this.transaccionesPendientesCobranza = transaccionesPendientesCobranza;
        init(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pago_cobranza);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        input_importe = findViewById(R.id.txt_importe);
        lbl_saldo = findViewById(R.id.lbl_saldo);
        textView4 = findViewById(R.id.textView4);
        lbl_pago = findViewById(R.id.lbl_pago);




        // The accept behaviour is fixed once, here in onCreate. setOnClickListener must therefore
        // be called before the dialog is first shown, or OK will only dismiss it.
        if (onClickListener != null) {
            findViewById(R.id.d_btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Empty input shows a toast and leaves the dialog open without calling the
                        // listener.
                        if (input_importe.getText().length() == 0) {
                            Toast.makeText(getContext(), "Debes teclear la cantidad", Toast.LENGTH_SHORT).show();
                        } else {

                            // Non-numeric text throws NumberFormatException here, which the outer
                            // catch reports as false before anything is written.
                            Double importe = Double.parseDouble(input_importe.getText().toString());

                            try {
                                // The amount may equal the balance or be less. For example, with a
                                // balance of 500, typing 600 shows the toast and returns, while
                                // 500 continues. Any exception raised by this check is swallowed,
                                // and processing carries on.
                                if(seleccionado.getImporteCobrado() >importe || seleccionado.getImporteCobrado() ==importe){

                                }else {
                                    Toast.makeText(SessionBean.getInstance().getContext(),"La cantidad no puede ser mayor al saldo",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }catch (Exception ex){

                            }
                            // The lookup is repeated here instead of trusting the selection
                            // listener. When several pending transactions share the campaign, the
                            // last one in the list wins.
                            seleccionadoPendiente = null;
                            if(transaccionesPendientesCobranza != null){
                                for(TransaccionesPendientes transaccionesPendientes:transaccionesPendientesCobranza){
                                    if(transaccionesPendientes.getCampana() == seleccionado.getCampanaPedido())
                                        seleccionadoPendiente = transaccionesPendientes;
                                }
                            }

                            // No pending transaction exists for this campaign, so a new request is
                            // built from the selected balance.
                            if(seleccionadoPendiente == null){
                                //Es nuevo registro
                                System.out.println("Seleccionado para ser mandado "+importe);
                                OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                operacionPagoAplicado.setAnoFiscal(seleccionado.getAnoFiscal());
                                operacionPagoAplicado.setCampana(seleccionado.getCampana());
                                operacionPagoAplicado.setZona(seleccionado.getZona());
                                operacionPagoAplicado.setNumeroFullerette(seleccionado.getNumeroFullerette());
                                operacionPagoAplicado.setNumeroPedido((int) seleccionado.getNumeroPedido());
                                operacionPagoAplicado.setAnoPedido(seleccionado.getAnoPedido());
                                operacionPagoAplicado.setCampanaPedido(seleccionado.getCampanaPedido());
                                // Both the billed and the collected amount carry the typed amount,
                                // not the balance.
                                operacionPagoAplicado.setImporteFacturado(importe);
                                operacionPagoAplicado.setImporteCobrado(importe);

                                TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientes();


                                // Every payment recorded by this dialog is tagged with transaction
                                // type 3.
                                transaccionesPendientes.setTipoTransaccion(3);

                                transaccionesPendientes.setAno(seleccionado.getAnoPedido());
                                transaccionesPendientes.setCampana(seleccionado.getCampanaPedido());

                                // A null or non-numeric numero_fullerette throws here. The outer
                                // catch reports false, and the DAOs are not called.
                                transaccionesPendientes.setNumeroFullerette(Integer.parseInt(numero_fullerette));

                                transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));

                                Gson gson = new Gson();
                                transaccionesPendientes.setPeticion(gson.toJson(operacionPagoAplicado));
                                // The balance is flagged as having a pending transaction before
                                // the insert. A failure here is only logged, so the insert still
                                // runs.
                                try {
                                    cobranzaSaldoDao.switchTransaccionPendiente(seleccionado, true);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The listener receives the boolean returned by the insert.
                                onClickListener.onClickListener(transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid()));
                            }else {
                                //Segundo Rehacer
                                if(importe >= 1){


                                    OperacionPagoAplicado operacionPagoAplicado = new OperacionPagoAplicado();
                                    operacionPagoAplicado.setAnoFiscal(seleccionado.getAnoFiscal());
                                    operacionPagoAplicado.setCampana(seleccionado.getCampana());
                                    operacionPagoAplicado.setZona(seleccionado.getZona());
                                    operacionPagoAplicado.setNumeroFullerette(seleccionado.getNumeroFullerette());
                                    operacionPagoAplicado.setNumeroPedido((int) seleccionado.getNumeroPedido());
                                    operacionPagoAplicado.setAnoPedido(seleccionado.getAnoPedido());
                                    operacionPagoAplicado.setCampanaPedido(seleccionado.getCampanaPedido());
                                    operacionPagoAplicado.setImporteFacturado(importe);
                                    operacionPagoAplicado.setImporteCobrado(importe);

                                    Gson gson = new Gson();
                                    // The existing record keeps its year, campaign, number and
                                    // timestamp; only the serialized request changes before it is
                                    // passed to insert again.
                                    seleccionadoPendiente.setPeticion(gson.toJson(operacionPagoAplicado));

                                    try {
                                        cobranzaSaldoDao.switchTransaccionPendiente(seleccionado, true);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }


                                    onClickListener.onClickListener(transaccionesPendientesDao.insert(seleccionadoPendiente, SessionBean.getInstance().getUid()));
                                }else {
                                    //Si se devolvio todo el pago
                                    //Insertar el cobranzaSaldo como estaba antes de ser cargado el pago con false
                                    try{
                                        // This sets the balance back to not having a pending
                                        // transaction. Errors are logged, and the delete still
                                        // runs.
                                        cobranzaSaldoDao.switchTransaccionPendiente(seleccionado, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }



                                    // The listener receives the boolean returned by the delete.
                                    onClickListener.onClickListener(transaccionesPendientesDao.delete(seleccionadoPendiente));
                                }

                            }




                        }
                    }catch (Exception e){
                        // This catch covers parse failures, a null selection and DAO exceptions.
                        // It reports false and does not dismiss the dialog.
                        onClickListener.onClickListener(false);
                    }
                }
            });
        } else {
            findViewById(R.id.d_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // A custom cancel listener replaces the default dismiss entirely, so it must dismiss the
        // dialog itself if that is wanted.
        if (onClickListenerCancel != null) {
            findViewById(R.id.d_btn_cancel).setOnClickListener(onClickListenerCancel);
        } else {
            findViewById(R.id.d_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        Spinner spinner_campana = findViewById(R.id.spinner_campana);

        // The adapter gets a copy, while the selection listener indexes the original listaCobranza
        // by position. Both lists must keep the same order, so listaCobranza must not be changed
        // after onCreate. A null list throws when the copy is made.
        CobranzaAdapter campanasAdapter = new CobranzaAdapter(SessionBean.getInstance().getContext(), new ArrayList<>(listaCobranza));
        spinner_campana.setAdapter(campanasAdapter);
        spinner_campana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // The item is read through getSelectedItemPosition, which for this listener
                // matches the position argument.
                seleccionado = listaCobranza.get(spinner_campana.getSelectedItemPosition());
                lbl_saldo.setText("$"+ Utils.convertMoney(seleccionado.getImporteCobrado()));

                if(transaccionesPendientesCobranza != null){
                    // Reset before the search so that a match from the previously selected entry
                    // does not remain.
                    seleccionadoPendiente = null;
                    for(TransaccionesPendientes transaccionesPendientes:transaccionesPendientesCobranza){
                        if(transaccionesPendientes.getCampana() == seleccionado.getCampanaPedido())
                            seleccionadoPendiente = transaccionesPendientes;
                    }
                    if(seleccionadoPendiente != null){
                        try {
                            lbl_pago.setVisibility(View.VISIBLE);
                            textView4.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // The stored request is parsed back to show the amount already
                            // applied. Malformed JSON is swallowed, and the labels stay visible
                            // with their previous text.
                            OperacionPagoAplicado operacionPagoAplicado = gson.fromJson(seleccionadoPendiente.getPeticion(),OperacionPagoAplicado.class);
                            if(operacionPagoAplicado != null)
                                lbl_pago.setText("$"+ Utils.convertMoney(operacionPagoAplicado.getImporteCobrado()));
                        }catch (Exception e){

                        }
                    }else {
                        // With no prior payment for this campaign, the prior-payment label and its
                        // caption are hidden.
                        lbl_pago.setVisibility(View.GONE);
                        textView4.setVisibility(View.GONE);
                    }
                }else {
                    // Prefills the full balance. For example, 250.0 becomes the text "250.0",
                    // which parseDouble accepts on accept.
                    input_importe.setText(""+seleccionado.getImporteCobrado());
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called from the constructor, so the window feature request comes before any content is set.
     */
    public void init(boolean canceleable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(canceleable);
    }

    public void setOnClickListener(OnClickAceptListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
        this.onClickListenerCancel = onClickListenerCancel;
    }

    /**
     * Receives the DAO's insert or delete result, or false when the accept handler throws.
     */
    public interface OnClickAceptListener {
        void onClickListener(boolean flag);
    }

    /**
     * Supplies spinner rows labelled as order year and campaign joined by a slash.
     */
    class CobranzaAdapter extends ArrayAdapter<CobranzaSaldo> {
        private Context context;
        private List<CobranzaSaldo> pedidosList;

        /**
         * The same list backs both ArrayAdapter and the overridden count and item lookups.
         */
        public CobranzaAdapter(Context context, ArrayList<CobranzaSaldo> lista) {
            super(context, R.layout.drop_list_spinner, lista);
            this.context = context;
            pedidosList = lista;
        }

        @Override
        public int getCount() {
            return pedidosList.size();
        }

        @Override
        public CobranzaSaldo getItem(int position) {
            return pedidosList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call, and convertView is never reused. With an order year
         * of 5 and campaign 12, the text reads "5/12".
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflo in mi propio diseo

            View rowView = inflater.inflate(R.layout.drop_list_spinner,
                    parent, false);
            //Asign desc
            TextView texto = rowView.findViewById(android.R.id.text1);
            texto.setText(pedidosList.get(position).getAnoPedido()+"/"+pedidosList.get(position).getCampanaPedido());
            try {
                // Each time the closed spinner view is built, it fades in over 200 ms. Any failure
                // to load the animation is ignored.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                rowView.startAnimation(animation);
            } catch (Exception ex) {
            }
            return rowView;
        }

        // It gets a View that displays in the drop down popup the data at the specified position
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Each drop-down entry is a plain TextView created in code, in black taken from the
            // dialog's context, with the same year/campaign text as the closed view.
            TextView label = new TextView(context);
            label.setTextColor(mContext.getResources().getColor(R.color.black));
            label.setText(pedidosList.get(position).getAnoPedido()+"/"+pedidosList.get(position).getCampanaPedido());
            return label;
        }
    }


}
