/*
 * Screen for building or resuming a credit note for one fullerette: the user picks a sale campaign
 * from a spinner, the matching article rows are loaded into a NotaCreditoAdapter, and the returned
 * quantities typed there are saved as a pending transaction plus local totals. The adapter's list
 * is the shared state. refrescaInformacion fills it, MyReceiver reads it to redraw the four total
 * labels whenever a "MODIFY_NOTA_REFRESH" local broadcast arrives, and guardarNotaCredito reads it
 * to build the request. setNumeroFullerette and setNotaCreditoId must be called before
 * onCreateView, which parses the fullerette number and branches on the note id.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.NotasDeCreditoActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.NotaCreditoAdapter;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleNotaCredito;
import com.galsalia.oficinavirtual.dao.respuestaServices.NotaCredito;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class NuevaNotaCreditoFragment extends Fragment {
    private String numeroFullerette;
    private Spinner spinner_campana;
    private RecyclerView recyclerView;
    private TextView txt_total_nc;
    private TextView txt_total_nc_saldo;
    private TextView txt_total_sc;
    private TextView txt_total_sc_saldo;
    private Button btn_guardar_nota;
    /**
     * Placeholder shown first in the spinner; it matches neither campaign label, so selecting it
     * loads nothing, and refrescaInformacion answers it with a prompt toast.
     */
    private final String seleccione = "... seleccione ...";
    /**
     * Built once when the fragment is constructed, as "year / campaign"; a year of 19 and campaign
     * 4 gives "19 / 4". The same string is both the spinner text and the key compared in
     * onItemSelected and refrescaInformacion, so changing its format changes both.
     */
    private final String campanaAnterior = SessionBean.getInstance().getAnoFiscalAnterior()+" / "+ SessionBean.getInstance().getCampanaAnterior();
    private final String campanaPreAnterior = SessionBean.getInstance().getAnoFiscalPreAnterior()+" / "+SessionBean.getInstance().getCampanaPreAnterior();
    /**
     * Replaced in onCreateView before the spinner adapter is built; the item listener indexes this
     * array by position, so it must hold the same entries the spinner shows.
     */
    private String[] items = new String[]{};
    // Our Adapter
    private NotaCreditoAdapter adapter;
    /**
     * A fresh receiver is created on every onResume and unregistered in onPause.
     */
    private MyReceiver myReceiver;

    /**
     * An empty string means a brand-new note; "0" and any other id mean a note already started,
     * each looked up differently in onCreateView.
     */
    private String notaCreditoId = "";


    /**
     * Used for the pending transaction's fechaTransaccion, while the format below is used for the
     * note's ultimaModificacion sent in the JSON.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private SimpleDateFormat simpleDateFormatOPI = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


    /**
     * Recomputes the counts and amounts from the adapter's current rows on each refresh broadcast,
     * so the labels always reflect the whole list rather than an incremental change.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("Recibiendo cambios en las notas de credito ");
            int cantidad_s = 0;
            double saldo__cant_s = 0d;
            int cantidad_c = 0;
            double saldo__cant_c = 0d;
            List<ResumenArticuloNotasCredito> list = adapter.getLista();
            for(ResumenArticuloNotasCredito resumenArticuloNotasCredito: list){
                // Only rows with at least one unit count; zero or negative quantities are skipped.
                // A row priced 50 with 2 units of this kind adds 2 to the count and 100 to the
                // amount.
                if(resumenArticuloNotasCredito.getCantidad_devueltos_s() >= 1){
                    cantidad_s += resumenArticuloNotasCredito.getCantidad_devueltos_s();
                    saldo__cant_s += resumenArticuloNotasCredito.getPrecioDevolucion() * resumenArticuloNotasCredito.getCantidad_devueltos_s();
                }
                if(resumenArticuloNotasCredito.getCantidad_devueltos_c() >= 1){
                    cantidad_c += resumenArticuloNotasCredito.getCantidad_devueltos_c();
                    saldo__cant_c += resumenArticuloNotasCredito.getPrecioDevolucion() * resumenArticuloNotasCredito.getCantidad_devueltos_c();
                }

            }
            // The "c" sums feed the nc labels and the "s" sums feed the sc labels; amounts go
            // through Utils.convertMoney with a "$" prefix.
            txt_total_nc_saldo.setText("$" + Utils.convertMoney(saldo__cant_c));
            txt_total_nc.setText("" + cantidad_c);
            txt_total_sc_saldo.setText("$" + Utils.convertMoney(saldo__cant_s));
            txt_total_sc.setText("" + cantidad_s);
        }
    }

    /**
     * Must be set before onCreateView, which passes this value to Integer.parseInt; a null or
     * non-numeric value throws there.
     */
    public void setNumeroFullerette(String numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    /**
     * Must be set before onCreateView; left at "" the screen treats the note as new.
     */
    public void setNotaCreditoId(String notaCreditoId) {
        this.notaCreditoId = notaCreditoId;
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so total recalculation only
        // runs while the fragment is in the foreground.
        super.onPause();
        LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext())
                .unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts carrying the "MODIFY_NOTA_REFRESH" action reach this receiver;
        // refrescaInformacion sends exactly that action.
        myReceiver = new MyReceiver();
        LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext())
                .registerReceiver(myReceiver, new IntentFilter("MODIFY_NOTA_REFRESH"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.fragment_nueva_nota_credito, container, false);
        spinner_campana = (Spinner) view.findViewById(R.id.spinner_campana);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        txt_total_nc = (TextView) view.findViewById(R.id.txt_total_nc);
        txt_total_nc_saldo = (TextView) view.findViewById(R.id.txt_total_nc_saldo);
        txt_total_sc = (TextView) view.findViewById(R.id.txt_total_sc);
        txt_total_sc_saldo = (TextView) view.findViewById(R.id.txt_total_sc_saldo);
         /*
         * Use this setting to improve performance if you know that changes in
         * content do not change the layout size of the RecyclerView
         */
        recyclerView.setHasFixedSize(true);
        // Created here with an empty list; rows arrive later through refrescaInformacion when a
        // campaign is selected.
        adapter = new NotaCreditoAdapter(getActivity());
        adapter.setViewHolderListener(new NotaCreditoAdapter.ViewHolderListener(){
            @Override
            public void onRowClick(final int item) {
                final AlertDialog alertDialog = new AlertDialog(getActivity());
                // String concatenation turns a null description into the text "null" instead of
                // throwing.
                alertDialog.setMensaje(""+adapter.getLista().get(item).getDescripcion());
                alertDialog.show();
            }

            @Override
            public void onLabelChange(final int position) {
                if (recyclerView != null) {
                }
            }
        });

        btn_guardar_nota = (Button) view.findViewById(R.id.btn_guardar_nota);
        btn_guardar_nota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only while the preferences report edition mode; otherwise the
                // activity is asked to show its permission message.
                if(!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
                    ((NotasDeCreditoActivity)getActivity()).mostrarNPermiso(false);
                }else {
                    if (adapter != null) {
                        try {
                            // Clears focus from the view the adapter reports as focused before the
                            // confirmation opens; any exception thrown while doing so is ignored
                            // so the dialog still appears.
                            adapter.getViewFocus().clearFocus();
                        } catch (Exception e) {
                        }
                    }
                    final AlertDialog alertDialog = new AlertDialog(getActivity());
                    alertDialog.setMensaje("Deseas continuar con el guardado de la nota de crédito");
                    alertDialog.setIsConfirm(true);
                    alertDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The save runs before the confirmation dialog is dismissed;
                            // guardarNotaCredito may show further dialogs or finish the activity.
                            guardarNotaCredito();
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();


                }
            }
        });



        // The adapter is wrapped first for alpha and then for scale animation; refrescaInformacion
        // later sets the bare adapter, so rows loaded after a campaign change are shown without
        // these wrappers.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);

        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        // The fullerette is fetched by its numeric value; when none is found the check-digit label
        // keeps its layout text.
        Fullerette fullerette = ((NotasDeCreditoActivity) getActivity()).getFullerettesDao().getFullerette(Integer.parseInt(numeroFullerette));
        if (fullerette != null) {
            ((TextView) view.findViewById(R.id.txt_digito_verificador)).setText("DV"+ fullerette.getDigitoVerificador());
        }
        if(notaCreditoId.equalsIgnoreCase("")) {
            //Es una nota nueva
            CobranzaSaldoDao cobranzaSaldoDao = ((NotasDeCreditoActivity) getActivity()).getCobranzaSaldoDao();
            TransaccionesPendientesDao transaccionesPendientesDao = ((NotasDeCreditoActivity) getActivity()).getTransaccionesPendientesDao();
            // For a new note, the code checks both the collection records (queried with the
            // literal " 6" and false) and the locally pending transactions (type 2) for this
            // fullerette to decide which campaigns may be offered.
            CobranzaSaldo cobranzaCancelacion = cobranzaSaldoDao.getCobranzaSaldoDistribucion(numeroFullerette, " 6", false);
            TransaccionesPendientes transaccionesPendientesCancelacion = transaccionesPendientesDao.getTransaccionPendiente(numeroFullerette, 2);
            System.out.println("Buscando cancelacion OPI: " + cobranzaCancelacion);
            System.out.println("Buscando cancelacion LOCAL: " + transaccionesPendientesCancelacion);
            // With neither record both campaigns are offered. A collection record decides ahead of
            // a pending transaction: when its aplicado is "1" only the earlier campaign is
            // offered, otherwise both. A pending transaction alone limits the choice to the
            // earlier campaign.
            if (cobranzaCancelacion == null && transaccionesPendientesCancelacion == null) {
                items = new String[]{seleccione, campanaAnterior, campanaPreAnterior};
            } else if(cobranzaCancelacion != null){

                if(cobranzaCancelacion.getAplicado().equalsIgnoreCase("1")){
                    items = new String[]{seleccione, campanaPreAnterior};
                }else{
                    items = new String[]{seleccione, campanaAnterior, campanaPreAnterior};
                }

            } else{
                items = new String[]{seleccione, campanaPreAnterior};
            }
        } else {

            //Es una nota empezada
            ResumenTotalesNotasCredito anterior;
            // An id of "0" is looked up together with the fullerette number; any other id is
            // looked up by itself.
            if(!notaCreditoId.equals("0")){
                anterior = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(notaCreditoId);
            }else{
                anterior = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(notaCreditoId,
                        Integer.parseInt(numeroFullerette));
            }
            System.out.println("La nota credito anterior " + anterior);
            // If no prior totals are found, items stays the empty array and the spinner offers
            // nothing to load.
            if (anterior != null) {
                // A started note offers only its own campaign and no placeholder, so the spinner's
                // initial selection of position 0 loads that campaign's rows at once.
                if (anterior.getCampanaVenta() == SessionBean.getInstance().getCampanaAnterior()) {
                    items = new String[]{campanaAnterior};
                } else {
                    items = new String[]{campanaPreAnterior};
                }
            }
        }
        // The spinner starts at position 0 and fires onItemSelected for it, so for a new note the
        // placeholder is the first selection and nothing loads until the user picks a campaign.
        spinner_campana.setAdapter(new ArrayAdapter(SessionBean.getInstance().getContext(), R.layout.drop_list_spinner, items));
        spinner_campana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                String itemSeleccionado = items[position];
                System.out.println("La campaña seleccionada "+itemSeleccionado);
                if(itemSeleccionado.equalsIgnoreCase(campanaAnterior)){
                    // Rows load only when a stencil order exists for this user, fullerette and the
                    // previous year and campaign; without one, a toast is shown and the adapter
                    // list is emptied so stale rows from another campaign cannot be saved.
                    if( ((NotasDeCreditoActivity) getActivity()).getPedidoStencilDao().getPedidoStencil(
                            SessionBean.getInstance().getUid(),
                            numeroFullerette,
                            SessionBean.getInstance().getAnoFiscalAnterior(),
                            SessionBean.getInstance().getCampanaAnterior()
                    )==null){
                        Toast.makeText(getActivity(), "No tiene pedido en la campaña seleccionada", Toast.LENGTH_SHORT).show();
                        try {
                            if (adapter != null) {
                                adapter.cleanLista();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else{
                        refrescaInformacion(itemSeleccionado);
                    }
                } else if(itemSeleccionado.equalsIgnoreCase(campanaPreAnterior)){
                    // Same check as above, but against the year and campaign before the previous
                    // one.
                    if( ((NotasDeCreditoActivity) getActivity()).getPedidoStencilDao().getPedidoStencil(
                            SessionBean.getInstance().getUid(),
                            numeroFullerette,
                            SessionBean.getInstance().getAnoFiscalPreAnterior(),
                            SessionBean.getInstance().getCampanaPreAnterior()
                    )==null){
                        Toast.makeText(getActivity(), "No tiene pedido en la campaña seleccionada", Toast.LENGTH_SHORT).show();
                        try {
                            if (adapter != null) {

                                adapter.cleanLista();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else{
                        refrescaInformacion(itemSeleccionado);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    /**
     * Reads whatever rows the adapter currently holds, so it saves the campaign that was last
     * loaded.
     */
    public synchronized void guardarNotaCredito(){
        List<ResumenArticuloNotasCredito> listaCambios = adapter.getLista();
        // An empty list shows a toast and saves nothing; this also covers the case where the list
        // was cleared after a failed order check.
        if( listaCambios.isEmpty() ) {
            Toast.makeText(getActivity(), "No se encontraron datos para guardar", Toast.LENGTH_SHORT).show();
        } else {
            // The edited article rows are persisted first; only when that succeeds is the request
            // built. If it fails, a toast is shown and the activity is closed.
            if(((NotasDeCreditoActivity) getActivity()).getResumenArticuloNotasCreditoDao().updateList(listaCambios, SessionBean.getInstance().getUid())){
                // Looked up by notaCreditoId alone, even for the "0" id that onCreateView resolves
                // with the fullerette number.
                ResumenTotalesNotasCredito anterior = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(notaCreditoId);
                //Formato para el WS;
                NotaCredito notaCredito = new NotaCredito();
                notaCredito.setAnoFiscal(SessionBean.getInstance().getAnoFiscal());
                // Sale year, sale campaign and fullerette are taken from the first row, since all
                // rows come from one campaign query in refrescaInformacion; the note's own year
                // and campaign come from the current session.
                notaCredito.setAnoVenta(listaCambios.get(0).getAno_fiscal());
                notaCredito.setCampana(SessionBean.getInstance().getCampanaActual());
                notaCredito.setCampanaVenta(listaCambios.get(0).getCampana());
                notaCredito.setNumeroFullerette(listaCambios.get(0).getNumeroFullerette());
                notaCredito.setZona(SessionBean.getInstance().getZona());
                notaCredito.setUltimaModificacion(simpleDateFormatOPI.format(new Date(System.currentTimeMillis())));
                boolean conDevolucion = false;
                boolean sinDevolucion = false;
                // Without prior totals the note and each detail carry id 0; otherwise they reuse
                // the stored note id.
                if(anterior == null) {
                    notaCredito.setNotaCreditoId(0L);
                } else {
                    notaCredito.setNotaCreditoId(anterior.getNotaCreditoId());
                }
                List<DetalleNotaCredito> detalleNotaCreditoList = new ArrayList<>();
                DetalleNotaCredito detalleNotaCreditoConDev;
                DetalleNotaCredito detalleNotaCreditoSinDev;
                // Each row yields up to two details. A row priced 20 with 1 unit of the "s" kind
                // and 3 of the "c" kind gives a detail with devuelto 2, quantity 1 and amount 20,
                // and another with devuelto 1, quantity 3 and amount 60.
                for(ResumenArticuloNotasCredito item : listaCambios){
                    //Construir dos detalles posibles
                    if(item.getCantidad_devueltos_s() >= 1){
                        sinDevolucion  =true;
                        detalleNotaCreditoSinDev = new DetalleNotaCredito();
                        if(anterior == null) {
                            detalleNotaCreditoSinDev.setNotaCreditoId(0L);
                        } else {
                            detalleNotaCreditoSinDev.setNotaCreditoId(anterior.getNotaCreditoId());
                        }

                        detalleNotaCreditoSinDev.setCantidad(item.getCantidad_devueltos_s());
                        detalleNotaCreditoSinDev.setClaveArticulo(item.getClaveArticulo());
                        detalleNotaCreditoSinDev.setConsecutivo(item.getConsecutivo());
                        detalleNotaCreditoSinDev.setPrecioFacturado(item.getPrecioDevolucion());
                        detalleNotaCreditoSinDev.setImporteFacturado(item.getCantidad_devueltos_s() * item.getPrecioDevolucion());
                        detalleNotaCreditoSinDev.setDevuelto(new Short("2"));
                        detalleNotaCreditoList.add(detalleNotaCreditoSinDev);
                    }
                    if(item.getCantidad_devueltos_c() >= 1){
                        conDevolucion  =true;
                        detalleNotaCreditoConDev = new DetalleNotaCredito();
                        if(anterior == null) {
                            detalleNotaCreditoConDev.setNotaCreditoId(0L);
                        } else {
                            detalleNotaCreditoConDev.setNotaCreditoId(anterior.getNotaCreditoId());
                        }
                        detalleNotaCreditoConDev.setCantidad(item.getCantidad_devueltos_c());
                        detalleNotaCreditoConDev.setClaveArticulo(item.getClaveArticulo());
                        detalleNotaCreditoConDev.setConsecutivo(item.getConsecutivo());
                        detalleNotaCreditoConDev.setPrecioFacturado(item.getPrecioDevolucion());

                        double importe = item.getCantidad_devueltos_c() * item.getPrecioDevolucion();
                        detalleNotaCreditoConDev.setImporteFacturado( importe );

                        detalleNotaCreditoConDev.setDevuelto(new Short("1"));
                        detalleNotaCreditoList.add(detalleNotaCreditoConDev);
                    }
                }
                // The note header and its detail list are wrapped together because that object is
                // what gets serialized as the stored request.
                GuardarNotaDeCreditoOV guardarNotaDeCreditoOV = new GuardarNotaDeCreditoOV();

                guardarNotaDeCreditoOV.setNota(notaCredito);
                guardarNotaDeCreditoOV.setDetalles(detalleNotaCreditoList);

                //Se guarda la nota como una transaccion pendiente

                TransaccionesPendientesDao transaccionesPendientesDao = ((NotasDeCreditoActivity) getActivity()).getTransaccionesPendientesDao();
                Gson gson = new Gson();
                System.out.println("el json a guardar de la nota es "+gson.toJson(guardarNotaDeCreditoOV));
                TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientes();
                transaccionesPendientes.setAno(SessionBean.getInstance().getAnoFiscal());
                transaccionesPendientes.setCampana(SessionBean.getInstance().getCampanaActual());
                transaccionesPendientes.setNumeroFullerette(Integer.parseInt(numeroFullerette));
                transaccionesPendientes.setUser(SessionBean.getInstance().getUid());
                // The whole request is stored as JSON text, tagged with transaction type 5 and the
                // current session year and campaign, so it can be sent later rather than
                // immediately.
                transaccionesPendientes.setPeticion(gson.toJson(guardarNotaDeCreditoOV));
                transaccionesPendientes.setTipoTransaccion(5);
                transaccionesPendientes.setFechaTransaccion(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                // Local totals are written only after the pending transaction is stored; if the
                // insert fails, a toast is shown and the screen stays open.
                if (transaccionesPendientesDao.insert(transaccionesPendientes, SessionBean.getInstance().getUid())) {
                    //Se guarda la información para consulta local
                    ResumenTotalesNotasCredito resumenTotalesNotasCreditoC = null;
                    ResumenTotalesNotasCredito resumenTotalesNotasCreditoS = null;
                    // Existing totals rows are looked up by fullerette, sale campaign and the "C"
                    // or "S" flag, so a resaved note updates its rows instead of adding new ones.
                    if(sinDevolucion && conDevolucion){
                        resumenTotalesNotasCreditoC = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(
                                notaCredito.getNumeroFullerette(), notaCredito.getCampanaVenta(), "C");
                        resumenTotalesNotasCreditoS = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(
                                notaCredito.getNumeroFullerette(), notaCredito.getCampanaVenta(), "S");
                    }
                    else if(sinDevolucion){
                        // With only the "S" kind present, the "S" totals row is held in the C
                        // variable; from here on that variable stands for whichever single row is
                        // being written.
                        resumenTotalesNotasCreditoC = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(
                                notaCredito.getNumeroFullerette(), notaCredito.getCampanaVenta(), "S");
                    }
                    else if(conDevolucion){
                        resumenTotalesNotasCreditoC = ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().getResumenTotalesNotasCredito(
                                notaCredito.getNumeroFullerette(), notaCredito.getCampanaVenta(), "C");
                    }

                    // Stays -1 when no stored totals row was found; otherwise it holds that row's
                    // _id and is passed to insert below.
                    long idCon = -1;
                    long idSin = -1;

                    // A row not found is created with note id 0 and _id 0.
                    if(resumenTotalesNotasCreditoC == null){
                        resumenTotalesNotasCreditoC = new ResumenTotalesNotasCredito();
                        resumenTotalesNotasCreditoC.setNotaCreditoId(0L);
                        resumenTotalesNotasCreditoC.set_id(0L);
                    }else{
                        idCon = resumenTotalesNotasCreditoC.get_id();
                    }

                    resumenTotalesNotasCreditoC.setUser(SessionBean.getInstance().getUid());
                    resumenTotalesNotasCreditoC.setCampanaVenta(notaCredito.getCampanaVenta());

                    // Only when both kinds exist is a second totals row prepared, so the S
                    // variable stays null in every single-kind case.
                    if(sinDevolucion && conDevolucion){
                        if(resumenTotalesNotasCreditoS == null){
                            resumenTotalesNotasCreditoS = new ResumenTotalesNotasCredito();
                            resumenTotalesNotasCreditoS.setNotaCreditoId(0L);
                            resumenTotalesNotasCreditoS.set_id(0L);
                        }else{
                            idSin = resumenTotalesNotasCreditoS.get_id();
                        }
                        resumenTotalesNotasCreditoS.setUser(SessionBean.getInstance().getUid());
                        resumenTotalesNotasCreditoS.setCampanaVenta(notaCredito.getCampanaVenta());
                        resumenTotalesNotasCreditoS.setDevuelto("S");
                        resumenTotalesNotasCreditoC.setDevuelto("C");
                    }
                    else if(sinDevolucion){
                        // The single row gets the flag of the kind actually present, matching the
                        // flag used to look it up above.
                        resumenTotalesNotasCreditoC.setDevuelto("S");
                    }
                    else{
                        resumenTotalesNotasCreditoC.setDevuelto("C");
                    }

                    resumenTotalesNotasCreditoC.setSincronizado(false);
                    if(resumenTotalesNotasCreditoS != null) {
                        resumenTotalesNotasCreditoS.setSincronizado(false);
                    }
                    // With a single kind, every detail amount goes into totC; details of 20 and 30
                    // give a total of 50 on that one row.
                    double totC = 0d;
                    double totS = 0d;
                    for(DetalleNotaCredito detalleNotaCredito : detalleNotaCreditoList){
                        if(sinDevolucion && conDevolucion){
                            if(detalleNotaCredito.getDevuelto() == new Short("1") ){
                                totC += detalleNotaCredito.getImporteFacturado();
                            }else{
                                totS += detalleNotaCredito.getImporteFacturado();
                            }
                        }else{
                            totC += detalleNotaCredito.getImporteFacturado();
                        }
                    }
                    resumenTotalesNotasCreditoC.setTotal(totC);

                    resumenTotalesNotasCreditoC.setNumeroFullerette(notaCredito.getNumeroFullerette());
                    if(resumenTotalesNotasCreditoS != null) {
                        resumenTotalesNotasCreditoS.setTotal(totS);
                        resumenTotalesNotasCreditoS.setNumeroFullerette(notaCredito.getNumeroFullerette());
                    }
                    // Each row written is marked active, not synchronized and real, then inserted
                    // with the _id found earlier, or -1 when none was found.
                    if(sinDevolucion && conDevolucion){
                        resumenTotalesNotasCreditoC.setActiva(true);
                        resumenTotalesNotasCreditoS.setActiva(true);

                        resumenTotalesNotasCreditoC.setSincronizado(false);
                        resumenTotalesNotasCreditoS.setSincronizado(false);
                        //Es real (se debe mostrar en las pantallas)
                        resumenTotalesNotasCreditoC.setReal(true);
                        resumenTotalesNotasCreditoS.setReal(true);

                        ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().insert(resumenTotalesNotasCreditoC, idCon);
                        ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().insert(resumenTotalesNotasCreditoS, idSin);
                    }else{
                        resumenTotalesNotasCreditoC.setActiva(true);
                        resumenTotalesNotasCreditoC.setSincronizado(false);
                        //Es real (se debe mostrar en las pantallas)
                        resumenTotalesNotasCreditoC.setReal(true);

                        ((NotasDeCreditoActivity) getActivity()).getResumenTotalesNotasCreditoDao().insert(resumenTotalesNotasCreditoC, idCon);
                    }




                    // After the user confirms, the activity returns RESULT_OK with an empty intent
                    // and closes.
                    final AlertDialog alertDialog = new AlertDialog(getActivity());
                    alertDialog.setMensaje("Se guardo correctamente la nota de crédito");
                    alertDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            Intent returnIntent = new Intent();
                            ((NotasDeCreditoActivity) getActivity()).setResult(getActivity().RESULT_OK, returnIntent);
                            ((NotasDeCreditoActivity) getActivity()).finish();
                        }
                    });
                    alertDialog.show();


                } else {
                    Toast.makeText(getActivity(), "Hubo un error guardando los productos de la nota de crédito", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Hubo un error guardando los productos de la nota de crédito", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }




    }

    /**
     * Called from the spinner listener on the UI thread, so runOnUiThread runs this reset at once,
     * before the new list is set below.
     */
    public synchronized void refrescaInformacion(String campana){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // now change the adapter on the recyclerView with the empty one
                recyclerView.setAdapter(null);
                // and set the adapter again
                recyclerView.setAdapter(adapter);
            }
        });
        // The placeholder only triggers a prompt toast; the adapter keeps whatever rows it already
        // had.
        if(campana.equalsIgnoreCase(seleccione)) {
            Toast.makeText(getActivity(), "Por favor selecciona una campaña", Toast.LENGTH_SHORT).show();
        } else if(campana.equalsIgnoreCase(campanaAnterior)){
            // Loads the rows for the previous campaign and year; a null result leaves the
            // adapter's current list in place.
            List<ResumenArticuloNotasCredito> list = ((NotasDeCreditoActivity) getActivity()).getResumenArticuloNotasCreditoDao().getResumenArticuloNotasCreditoConDev(
                    numeroFullerette,
                    SessionBean.getInstance().getCampanaAnterior(),
                    SessionBean.getInstance().getAnoFiscalAnterior()
            );
            if (list != null) {
                adapter.setLista(list);
                for(ResumenArticuloNotasCredito resumenArticuloNotasCredito: list){
                    System.out.println("resumenArt " + resumenArticuloNotasCredito);
                }
            }
        } else if(campana.equalsIgnoreCase(campanaPreAnterior)){
            // Same load for the campaign before the previous one.
            List<ResumenArticuloNotasCredito> list = ((NotasDeCreditoActivity) getActivity()).getResumenArticuloNotasCreditoDao().getResumenArticuloNotasCreditoConDev(
                    numeroFullerette,
                    SessionBean.getInstance().getCampanaPreAnterior(),
                    SessionBean.getInstance().getAnoFiscalPreAnterior()
            );
            if (list != null) {
                adapter.setLista(list);
                for(ResumenArticuloNotasCredito resumenArticuloNotasCredito: list){
                    System.out.println("resumenArt " + resumenArticuloNotasCredito);
                }
            }
        }
        // Avisamos de la actualizacion de datos
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
        // Sent on every call, including the placeholder case, so MyReceiver recalculates the
        // totals from whatever the adapter now holds, provided the fragment is resumed.
        Intent i = new Intent("MODIFY_NOTA_REFRESH");
        lbm.sendBroadcast(i);
    }
}
