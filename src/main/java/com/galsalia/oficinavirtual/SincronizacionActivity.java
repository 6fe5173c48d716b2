/*
 * Runs a sync screen that starts background services and photo uploads, then shows each section's
 * progress from per-user step counters read through SessionBean. A full run from iniciar goes in a
 * fixed order: pending transactions are sent first, then pending photos, and only when both counts
 * are zero are the SincDashboard, SincStencil, SincFolletos, SincCobranza, SincEntregas and
 * SincContactos services started. Services report through the "step_sinc_complete" broadcast and
 * postal-code progress through a local "SYNC_POSTAL_CODES" broadcast; both lead to
 * validaSincronizacionCompleta, which redraws the screen and resumes a held-back run. Photo
 * uploads run as three RoboSpice chains that each send one file and request the next on success.
 * When every counter reaches its step total and postal codes are synced, the date and time are
 * stored, and a full run closes the activity.
 */
package com.galsalia.oficinavirtual;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.networking.model.CargaArchivosParams;
import com.galsalia.oficinavirtual.networking.model.CargaArchivosResponse;
import com.galsalia.oficinavirtual.networking.model.CargaFotoDomiciliosParams;
import com.galsalia.oficinavirtual.networking.model.CargaFotoDomiciliosResponse;
import com.galsalia.oficinavirtual.networking.model.CargaFotoFulleretteParams;
import com.galsalia.oficinavirtual.networking.model.CargaFotoFulleretteResponse;
import com.galsalia.oficinavirtual.networking.request.CargaArchivosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.CargaFotosDomiciliosSpiceRequest;
import com.galsalia.oficinavirtual.networking.request.CargaFotosFulleretteSpiceRequest;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.PostalCodesIntentService;
import com.galsalia.oficinavirtual.services.SincCobranza;
import com.galsalia.oficinavirtual.services.SincContactos;
import com.galsalia.oficinavirtual.services.SincDashboard;
import com.galsalia.oficinavirtual.services.SincEntregas;
import com.galsalia.oficinavirtual.services.SincFolletos;
import com.galsalia.oficinavirtual.services.SincPagos;
import com.galsalia.oficinavirtual.services.SincStencil;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseSpiceActivity;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * Relies on its base class for getSpiceManager, clearCache, hideProgressDialog and
 * intentaConectar, which the upload code and iniciar call without qualification. Section state
 * lives in per-user counters in SessionBean, so progress outlasts this activity; the fields here
 * only track the current photo run and whether a full run was requested or held back.
 */
public class SincronizacionActivity extends BaseSpiceActivity {

    /**
     * Each section has an icon, a label and a progress bar. The icon shows a check when done, a
     * cross on error, or a refresh symbol while pending, and every icon except the postal-code one
     * is also a tap target that restarts only its own section.
     */
    private ImageView checkbox_sinc_dash;
    private TextView txt_sinc_dash;
    private ProgressBar progress_sinc_dash;
    private ImageView checkbox_sinc_stencil;
    private TextView txt_sinc_stencil;
    private ProgressBar progress_sinc_stencil;
    private ImageView checkbox_sinc_prod;
    private TextView txt_sinc_prod;
    private ProgressBar progress_sinc_prod;
    private ImageView checkbox_sinc_folle;
    private TextView txt_sinc_folle;
    private ProgressBar progress_sinc_folle;
    private TextView txt_sinc_pagos;
    private ProgressBar progress_sinc_pagos;
    private ImageView checkbox_sinc_visitas;
    private TextView txt_sinc_visitas;
    private ProgressBar progress_sinc_visitas;
    private ImageView checkbox_sinc_entreg;
    private TextView txt_sinc_entreg;
    private ProgressBar progress_sinc_entreg;
    private ImageView checkbox_sinc_contact;
    private TextView txt_sinc_contact;
    private ProgressBar progress_sinc_contact;
    private ImageView checkbox_sync_postal_codes;
    private TextView txt_sync_postal_codes;
    private ProgressBar progress_sync_postal_codes;
    /**
     * Icon for the transactions row; unlike most rows it is set directly by updateUI from the live
     * pending count rather than from a service.
     */
    private ImageView checkbox_sinc_pagos;
    /**
     * Receives "step_sinc_complete" from the sync services. It is registered in onCreate and
     * unregistered in onDestroy, so it keeps firing while the activity is paused, unlike the
     * postal-code listener.
     */
    private BroadcastReceiver updateUIReciver;
    /**
     * Number of pending photos when startSincFotos last began an upload run; it is the photo bar's
     * maximum and stays fixed during that run.
     */
    private int totalFotosSincronizar = 0;
    /**
     * Photos uploaded so far in the current run, recomputed by actualizaContadoresFotos as the
     * start total minus what is still pending.
     */
    private int totalFotosSincronizarAux = 0;
    /**
     * Epoch milliseconds at which iniciar began a full run; validaSincronizacionCompleta turns it
     * into elapsed minutes for the analytics event.
     */
    private long fechaInicio = 0;

    /**
     * Pattern for the stored last-sync date; the time is stored separately with an HH:mm pattern.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Read once when the activity object is created. Section counters are read and written under
     * this id, while some methods call getUid() again on each use.
     */
    String user = SessionBean.getInstance().getUid();
    /**
     * Set when a full run was held back by pending photos. Once photos and transactions both reach
     * zero, validaSincronizacionCompleta clears it and calls iniciar again.
     */
    private boolean intentoMandarFotos = false;
    /**
     * Set whenever SincPagos is started or a run is held back by pending transactions. updateUI
     * uses it to choose between sizing the transactions bar and advancing it, and
     * validaSincronizacionCompleta clears it and starts the cobranza section once nothing is
     * pending.
     */
    private boolean intentoMandarPagos = false;
    /**
     * True once iniciar has run. It hides the close button, silences the per-section snackbars,
     * enables the analytics event and makes the activity finish when everything completes.
     */
    private boolean solicitoCompleta = false;

    /**
     * Set just before an upload request is executed and cleared by its listener. onStart reads
     * these to reattach listeners to a request still running in RoboSpice; domicile uploads also
     * set the fullerette flag.
     */
    private boolean pendingCargaFotosFullerette;
    private boolean pendingCargaArchivosContratos;

    /**
     * The text of each constant is sent as the document type of an upload and compared, ignoring
     * case, with the message in the response to decide which photo that response confirms. CASA is
     * only used for fullerette photos.
     */
    public enum DocumentType {
        INE("INE"),
        INEB("INEB"),
        DOMICILIO("Domicilio"),
        CASA("Casa");

        private final String text;

        DocumentType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Binds the views, fills the header with the current campaign and the stored last-sync date
     * and time, and wires each section icon to its own start method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sincronizacion_activity);
        checkbox_sinc_dash = (ImageView) findViewById(R.id.checkbox_sinc_dash);
        txt_sinc_dash = (TextView) findViewById(R.id.txt_sinc_dash);
        progress_sinc_dash = (ProgressBar) findViewById(R.id.progress_sinc_dash);

        checkbox_sinc_stencil = (ImageView) findViewById(R.id.checkbox_sinc_stencil);
        txt_sinc_stencil = (TextView) findViewById(R.id.txt_sinc_stencil);
        progress_sinc_stencil = (ProgressBar) findViewById(R.id.progress_sinc_stencil);

        checkbox_sinc_prod = (ImageView) findViewById(R.id.checkbox_sinc_prod);
        txt_sinc_prod = (TextView) findViewById(R.id.txt_sinc_prod);
        progress_sinc_prod = (ProgressBar) findViewById(R.id.progress_sinc_prod);

        checkbox_sinc_folle = (ImageView) findViewById(R.id.checkbox_sinc_folle);
        txt_sinc_folle = (TextView) findViewById(R.id.txt_sinc_folle);
        progress_sinc_folle = (ProgressBar) findViewById(R.id.progress_sinc_folle);

        txt_sinc_pagos = (TextView) findViewById(R.id.txt_sinc_pagos);
        progress_sinc_pagos = (ProgressBar) findViewById(R.id.progress_sinc_pagos);
        checkbox_sinc_pagos = (ImageView) findViewById(R.id.checkbox_sinc_pagos);

        checkbox_sinc_visitas = (ImageView) findViewById(R.id.checkbox_sinc_visitas);
        txt_sinc_visitas = (TextView) findViewById(R.id.txt_sinc_visitas);
        progress_sinc_visitas = (ProgressBar) findViewById(R.id.progress_sinc_visitas);

        checkbox_sinc_entreg = (ImageView) findViewById(R.id.checkbox_sinc_entreg);
        txt_sinc_entreg = (TextView) findViewById(R.id.txt_sinc_entreg);
        progress_sinc_entreg = (ProgressBar) findViewById(R.id.progress_sinc_entreg);

        checkbox_sinc_contact = (ImageView) findViewById(R.id.checkbox_sinc_contact);
        txt_sinc_contact = (TextView) findViewById(R.id.txt_sinc_contact);
        progress_sinc_contact = (ProgressBar) findViewById(R.id.progress_sinc_contact);

        checkbox_sync_postal_codes = (ImageView) findViewById(R.id.checkbox_sync_postal_codes);
        txt_sync_postal_codes = (TextView) findViewById(R.id.txt_sync_postal_codes);
        progress_sync_postal_codes = (ProgressBar) findViewById(R.id.progress_sync_postal_codes);

        TextView txt_campana_actual = (TextView) findViewById(R.id.txt_campana_actual);
        txt_campana_actual.setText("Última sincronización C"
                + SessionBean.getInstance().getCampanaActual());

        // Shows the date and time written by the last completed sync for this user.
        TextView txt_campana_sinc = (TextView) findViewById(R.id.txt_campana_sinc);
        txt_campana_sinc.setText(SessionBean.getInstance()
                .getSincronizacionFecha(user)
                + " "
                + SessionBean.getInstance().getSincronizacionHora(user));

        // Tapping an icon restarts just that section; each of these start methods checks
        // connectivity and whether its service is already running.
        checkbox_sinc_dash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincPrincipal();
            }
        });

        checkbox_sinc_stencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincStencil();
            }
        });

        checkbox_sinc_folle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincFolletos();
            }
        });

        checkbox_sinc_pagos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincPagos();
            }
        });

        checkbox_sinc_visitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincVistasCobranza();
            }
        });

        checkbox_sinc_entreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincEntregas();
            }
        });

        checkbox_sinc_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincContactos();
            }
        });

        // The photo row calls startSincFotos, which checks neither connectivity nor an upload in
        // flight; it starts all three upload chains whenever photos are pending.
        checkbox_sinc_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSincFotos();
            }
        });

        // Rows are hidden here only when postal codes were already synced as the screen opens;
        // updateUI handles a sync that finishes while it is shown.
        FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
        if (fullerPreferencesSingleton.arePostalCodesSynced()) {
            checkbox_sync_postal_codes.setVisibility(View.GONE);
            txt_sync_postal_codes.setVisibility(View.GONE);
            progress_sync_postal_codes.setVisibility(View.GONE);
        }

        // Every step broadcast goes through validaSincronizacionCompleta, which redraws all rows
        // and may continue a held-back run.
        updateUIReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                System.out
                        .println("Recibiendo actualizacion del servicio de sincronizacion"
                                + intent.getExtras());
                validaSincronizacionCompleta();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("step_sinc_complete");
        registerReceiver(updateUIReciver, filter);



    }

    /**
     * The postal-code listener is local to the app and only registered between onResume and
     * onPause. The redraw and completion check here catch up on anything that finished while the
     * screen was not visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter postalCodesUpdateIntentFilter = new IntentFilter("SYNC_POSTAL_CODES");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mPostalCodesListener, postalCodesUpdateIntentFilter);

        updateUI();
        validaSincronizacionCompleta();
    }

    /**
     * After the activity restarts, a still-running contract or fullerette upload gets a fresh
     * listener so its result continues the chain. If RoboSpice has no pending request under that
     * key, the listener's onRequestNotFound reads the cached result instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingCargaArchivosContratos) {
            getSpiceManager().addListenerIfPending(CargaArchivosResponse.class,
                    CargaArchivosSpiceRequest.getKeyCache(),
                    new CargaArchivosListener());
        }
        if (pendingCargaFotosFullerette) {
            getSpiceManager().addListenerIfPending(CargaFotoFulleretteResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache(),
                    new CargaFotoFulleretteListener());
        }
        updateUI();
    }

    /**
     * Pairs with the registration in onResume; postal-code progress is picked up again by the
     * redraw on the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mPostalCodesListener);
    }

    /**
     * Back does nothing, so the screen is left only through terminar or by finishing itself after
     * a full run.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Public with a View parameter, the signature Android requires for an onClick handler declared
     * in a layout.
     */
    public void terminar(View v) {
        finish();
    }

    /**
     * Redraws every row from the stored counters and pending counts. Each counter means 0 pending,
     * -1 error, its step total done, and anything else in progress; for example dashboard at 3 of
     * 6 is in progress.
     */
    public void updateUI() {
        // Step totals per section; they must match the values the start methods reset from and the
        // values validaSincronizacionCompleta requires for completion.
        final int PASOS_DASH = 6;
        progress_sinc_dash.setMax(PASOS_DASH);
        progress_sinc_dash.setProgress(SessionBean.getInstance()
                .getSincronizacionDashboard(user));

        final int PASOS_STENCIL = 3;
        progress_sinc_stencil.setMax(PASOS_STENCIL);
        progress_sinc_stencil.setProgress(SessionBean.getInstance()
                .getSincronizacionStencil(user));

        final int PASOS_FOLLE = 4;
        progress_sinc_folle.setMax(PASOS_FOLLE);
        progress_sinc_folle.setProgress(SessionBean.getInstance()
                .getSincronizacionFolletos(user));

        final int PASOS_ENTREG = 4;
        progress_sinc_entreg.setMax(PASOS_ENTREG);
        progress_sinc_entreg.setProgress(SessionBean.getInstance()
                .getSincronizacionEntregas(user));

        final int PASOS_CONTAC = 2;
        progress_sinc_contact.setMax(PASOS_CONTAC);
        progress_sinc_contact.setProgress(SessionBean.getInstance()
                .getSincronizacionContactos(user));

        final int PASOS_COBRANZA = 11;
        progress_sinc_visitas.setMax(PASOS_COBRANZA);
        progress_sinc_visitas.setProgress(SessionBean.getInstance()
                .getSincronizacionCobranza(user));

        final FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
        final int POSTAL_CODES_VALUES = 11;
        progress_sync_postal_codes.setMax(POSTAL_CODES_VALUES);
        progress_sync_postal_codes.setProgress(fullerPreferencesSingleton.getPostalCodesSyncProgress());
        // The bar is shown as soon as progress reaches 1 and hidden again further down once the
        // sync is marked done.
        if (fullerPreferencesSingleton.getPostalCodesSyncProgress() >= 1) {
            progress_sync_postal_codes.setVisibility(View.VISIBLE);
        }

        // The value 2 is also the done value for the photo row, matching startSincFotos and
        // actualizaContadoresFotos, which store 2 when no photos remain.
        final int PASOS_PAGOS = 2;
        // When updateUI runs on the UI thread, as from the lifecycle methods and receivers here,
        // runOnUiThread executes the runnable at once, so the photo and transactions rows set by
        // mostrarEstatus are then overridden by the direct changes further down.
        mostrarEstatus(SessionBean.getInstance()
                        .getSincronizacionDashboard(user), PASOS_DASH, -1,
                checkbox_sinc_dash, progress_sinc_dash, SincDashboard.class);

        mostrarEstatus(
                SessionBean.getInstance().getSincronizacionStencil(user),
                PASOS_STENCIL, -1, checkbox_sinc_stencil, progress_sinc_stencil,
                SincStencil.class);

        mostrarEstatus(
                SessionBean.getInstance().getSincronizacionFolletos(user),
                PASOS_FOLLE, -1, checkbox_sinc_folle, progress_sinc_folle,
                SincFolletos.class);

        mostrarEstatus(
                SessionBean.getInstance().getSincronizacionCobranza(user),
                PASOS_COBRANZA, -1, checkbox_sinc_visitas, progress_sinc_visitas,
                SincCobranza.class);

        mostrarEstatus(SessionBean.getInstance().getSincronizacionPagos(user),
                PASOS_PAGOS, -1, checkbox_sinc_pagos, progress_sinc_pagos, null);

        mostrarEstatus(
                SessionBean.getInstance().getSincronizacionEntregas(user),
                PASOS_ENTREG, -1, checkbox_sinc_entreg, progress_sinc_entreg,
                SincEntregas.class);

        mostrarEstatus(
                SessionBean.getInstance().getSincronizacionContactos(user),
                PASOS_CONTAC, -1, checkbox_sinc_contact, progress_sinc_contact,
                SincContactos.class);

        mostrarEstatus(SessionBean.getInstance().getSincronizacionFotos(user),
                PASOS_PAGOS, -1, checkbox_sinc_prod, progress_sinc_prod, null);




        if (solicitoCompleta) {
            // Se oculta el botón terminar mientras se sincroniza completa
            ((Button)findViewById(R.id.btn_cerrar)).setVisibility(View.INVISIBLE);
        } else {
            ((Button)findViewById(R.id.btn_cerrar)).setVisibility(View.VISIBLE);
        }

        // A photo backlog shows the cross icon, the same one used for errors, and hides the bar
        // until startSincFotos shows it again.
        if (fotosPendientes() >= 1) {
            // Hay fotos pendientes de sincronizar.
            checkbox_sinc_prod.setVisibility(View.VISIBLE);
            checkbox_sinc_prod.setImageResource(R.drawable.ico_cerrar);
            progress_sinc_prod.setVisibility(View.INVISIBLE);
        }
        if (fullerPreferencesSingleton.arePostalCodesSynced()) {
            checkbox_sync_postal_codes.setImageResource(R.drawable.ico_palomita_2);
            progress_sync_postal_codes.setVisibility(View.GONE);
        }

        // While items are pending, the transactions row ignores its stored counter and works from
        // the live count instead.
        if (movimientosPendientes() >= 1) {
            // Se tienen movimientos pendientes de cobranza

            if (intentoMandarPagos) {
                // While sending, progress is the max fixed earlier minus what is left; for example
                // a max of 4 with 1 still pending gives 3 of 4.
                progress_sinc_pagos.setVisibility(View.VISIBLE);
                int totales = progress_sinc_pagos.getMax();
                int faltantes = (int) movimientosPendientes();
                int mProgres = totales - faltantes;
                System.out.println("Actualizando progreso de pagos " + "t " + totales
                        + " f :  " + faltantes + " p: " + mProgres);
                progress_sinc_pagos.setProgress(mProgres);
            } else {

                System.out.println("Iniciando progreso de pagos");

                // Before any send attempt the max is set to the current count so later passes can
                // measure how many have gone; the bar stays hidden until then.
                progress_sinc_pagos.setMax((int) movimientosPendientes());
                progress_sinc_pagos.setProgress((int) movimientosPendientes());
                progress_sinc_pagos.setVisibility(View.INVISIBLE);



            }

            checkbox_sinc_pagos.setVisibility(View.VISIBLE);
            checkbox_sinc_pagos.setImageResource(R.drawable.refresh2);


            // Transactions with errors block the run, so the dialog sends the user to the list to
            // remove them. It appears on every updateUI pass while such items remain.
            if (movimientosPendientesconError() >= 1) {
                // Si ha ocurrido un error al mandar los pagos
                final AlertDialog alertDialog = new AlertDialog(this);

                alertDialog.setTitulo(getString(R.string.oops));
                alertDialog
                        .setMensaje("OPI no pudo procesar algunos movimientos de cobranza, "
                                + "para continuar con tu sincronización eliminalos "
                                + "de la lista de movimientos pendientes");
                alertDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        openMovimientosPendientes();
                    }
                });
                alertDialog.show();

            }



        } else {
            // Nothing pending counts as done, so the stored counter is set to its total of 2 under
            // the current uid.
            SessionBean.getInstance().setSincronizacionPagos(SessionBean.getInstance().getUid(), 2);
            checkbox_sinc_pagos.setVisibility(View.VISIBLE);
            checkbox_sinc_pagos.setImageResource(R.drawable.ico_palomita_2);
            progress_sinc_pagos.setVisibility(View.INVISIBLE);

        }


    }

    /**
     * Starts SincronizaPagosActivity in a new task without finishing this activity, so on return
     * onResume redraws the counts.
     */
    public void openMovimientosPendientes(){
        Intent intent = new Intent(SincronizacionActivity.this, SincronizaPagosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Maps one section counter to its icon and bar. valor_error is always -1 in this class, and
     * servicio is null for rows not backed by a service; the synchronized lock only covers posting
     * the runnable.
     */
    public synchronized void mostrarEstatus(final int variable,
                                            final int valor_termino, final int valor_error,
                                            final ImageView imageView, final ProgressBar progress_bar,
                                            final Class<? extends Service> servicio) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Checks run in the order done, error, pending, in progress, and the first equal
                // value wins.
                if (variable == valor_termino) {
                    // Terminado
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_palomita_2);
                    progress_bar.setVisibility(View.INVISIBLE);

                } else if (variable == valor_error) {
                    // ERROR
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_cerrar);
                    progress_bar.setVisibility(View.INVISIBLE);
                } else if (variable == 0) {
                    // Pendiente
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.refresh2);
                    // A pending section shows its bar only if its service is already running,
                    // which covers the gap between startService and the first reported step.
                    if (servicio != null) {
                        if (Utils.isMyServiceRunning(servicio)) {
                            progress_bar.setVisibility(View.VISIBLE);
                        } else {
                            progress_bar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        progress_bar.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // En proceso
                    if (servicio != null) {
                        // A partial count with no running service is treated as interrupted and
                        // shown with the cross icon; for example dashboard at 3 of 6 after its
                        // service stopped shows a cross and no bar.
                        if (Utils.isMyServiceRunning(servicio)) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.refresh2);
                            progress_bar.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ico_cerrar);
                            progress_bar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Rows with no service at a middle value always show the bar; the photo
                        // counter sits at 1 during an upload run.
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.refresh2);
                        progress_bar.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }

    /**
     * Runs the full sync in stages: pending transactions block everything, then pending photos
     * block the rest. Each blocked stage sets a flag so validaSincronizacionCompleta can resume
     * once the counts reach zero. The View argument is unused, so the method can be called with
     * null.
     */
    public void iniciar(View v) {

        if (Utils.isConectionAvaliable()) {

            // A failure in intentaConectar is only printed and the run goes on.
            try {
                intentaConectar();
            } catch (Exception e) {
                e.printStackTrace();
            }

            solicitoCompleta = true;
            fechaInicio = new Date(System.currentTimeMillis()).getTime();

            // startSincPagos is called for its side effect as well: with a nonzero count it starts
            // SincPagos and returns that count, so nothing else begins here.
            if (startSincPagos() == 0) {
                // Likewise startSincFotos starts the upload chains when photos are pending and
                // returns their number.
                if (startSincFotos() == 0) {
                    // Both flags are cleared because nothing is pending now, so a later completion
                    // check does not restart a stage.
                    intentoMandarFotos = false;
                    intentoMandarPagos = false;
                    // Iniciar el resto de las sincronizaciones.
                    startSincPrincipal();
                    startSincStencil();
                    startSincFolletos();
                    startSincVistasCobranza();
                    startSincEntregas();
                    startSincContactos();
                    // Only the bar is made visible here; the postal-code service itself is started
                    // from validaSincronizacionCompleta once the six sections are done.
                    progress_sync_postal_codes.setVisibility(View.VISIBLE);
                } else {
                    intentoMandarFotos = true;
                    Toast.makeText(
                            this,
                            "Espere a que se termine de enviar las fotos y después intente nuevamente",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                intentoMandarPagos = true;
                Toast.makeText(
                        this,
                        "Se encontraron movimientos de cobranza por favor espere a que se envien primero",
                        Toast.LENGTH_LONG).show();
            }
            // The snackbar is shown even when a stage held the run back.
            mostrarSnack("Sincronizando, espere un momento por favor ... ");

        } else {
            noConexion();
        }

    }

    /**
     * The view with id sincronizacion_layout must be a RelativeLayout, or the cast throws.
     */
    public void mostrarSnack(String mensaje) {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.sincronizacion_layout);
        Snackbar.make(rootView, mensaje, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a message-only dialog; the caller does not start its section.
     */
    public void noConexion() {
        final AlertDialog alertDialog = new AlertDialog(this);

        alertDialog.setTitulo(getResources().getString(R.string.oops));
        alertDialog
                .setMensaje("Necesitas una conexión a internet para continuar");
        alertDialog.show();


    }

    /**
     * Drops the step receiver registered in onCreate and stops each of the seven Sinc services
     * that is still running, so their work does not continue after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.out.println("::::::::::::: Se detuvo un receiver ::::::::::");

        unregisterReceiver(updateUIReciver);

        if (Utils.isMyServiceRunning(SincDashboard.class)) {
            stopService(new Intent(this, SincDashboard.class));
        }

        if (Utils.isMyServiceRunning(SincStencil.class)) {
            stopService(new Intent(this, SincStencil.class));
        }
        if (Utils.isMyServiceRunning(SincFolletos.class)) {
            stopService(new Intent(this, SincFolletos.class));
        }
        if (Utils.isMyServiceRunning(SincEntregas.class)) {
            stopService(new Intent(this, SincEntregas.class));
        }
        if (Utils.isMyServiceRunning(SincContactos.class)) {

            stopService(new Intent(this, SincContactos.class));
        }
        if (Utils.isMyServiceRunning(SincCobranza.class)) {
            stopService(new Intent(this, SincCobranza.class));
        }
        if (Utils.isMyServiceRunning(SincPagos.class)) {
            stopService(new Intent(this, SincPagos.class));
        }

        if (Utils.isMyServiceRunning(PostalCodesIntentService.class)) {
            startService(new Intent(this, PostalCodesIntentService.class));
        }
    }

    /**
     * Starts the postal-code download only when it is neither done nor already running, so
     * repeated completion checks do not start it twice.
     */
    private void startSyncPostalCodes() {
        FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
        if (!fullerPreferencesSingleton.arePostalCodesSynced() && !Utils.isMyServiceRunning(PostalCodesIntentService.class)) {
            startService(new Intent(this, PostalCodesIntentService.class));
            progress_sync_postal_codes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A counter left at its total of 6 or at -1 is reset to 0 before the service starts, so the
     * row reads as pending instead of done or error; a partial value is kept. If the service is
     * already running it only redraws.
     */
    public void startSincPrincipal() {
        if (Utils.isConectionAvaliable()) {

            if (!Utils.isMyServiceRunning(SincDashboard.class)) {

                System.out
                        .println("Comenzando el servicio de sincronizacion Dashboard");

                if (SessionBean.getInstance().getSincronizacionDashboard(user) == 6
                        || SessionBean.getInstance().getSincronizacionDashboard(
                        user) == -1) {
                    SessionBean.getInstance()
                            .setSincronizacionDashboard(user, 0);
                }

                startService(new Intent(this, SincDashboard.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo SincDashboard");
                updateUI();
            }
        } else {
            noConexion();
        }

    }

    /**
     * Same reset-and-start pattern as startSincPrincipal, with a total of 3.
     */
    public void startSincStencil() {
        if (Utils.isConectionAvaliable()) {

            if (!Utils.isMyServiceRunning(SincStencil.class)) {

                System.out
                        .println("Comenzando el servicio de sincronizacion stencil");
                if (SessionBean.getInstance().getSincronizacionStencil(user) == 3
                        || SessionBean.getInstance().getSincronizacionStencil(
                        user) == -1) {
                    SessionBean.getInstance().setSincronizacionStencil(user, 0);
                }

                startService(new Intent(this, SincStencil.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo SincStencil");
                updateUI();
            }
        } else {
            noConexion();
        }

    }

    /**
     * Same reset-and-start pattern, with a total of 4.
     */
    public void startSincFolletos() {
        if (Utils.isConectionAvaliable()) {

            if (!Utils.isMyServiceRunning(SincFolletos.class)) {

                System.out
                        .println("Comenzando el servicio de sincronizacion Folletos");
                if (SessionBean.getInstance().getSincronizacionFolletos(user) == 4
                        || SessionBean.getInstance().getSincronizacionFolletos(
                        user) == -1) {
                    SessionBean.getInstance()
                            .setSincronizacionFolletos(user, 0);
                }

                startService(new Intent(this, SincFolletos.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo sin SincFolletos");
                updateUI();
            }
        } else {
            noConexion();
        }

    }

    /**
     * The cobranza section waits for pending transactions: startSincPagos both starts SincPagos
     * and returns the count, and only a zero lets SincCobranza start. A nonzero count sets
     * intentoMandarPagos so the completion check starts this section later; its total is 11.
     */
    public void startSincVistasCobranza() {
        if (Utils.isConectionAvaliable()) {

            // Validando si los movimientos pendientes de pago ya fueron enviados
            if (startSincPagos() == 0) {

                if (!Utils.isMyServiceRunning(SincCobranza.class)) {

                    System.out
                            .println("Comenzando el servicio de sincronizacion SincCobranza");
                    if (SessionBean.getInstance().getSincronizacionCobranza(
                            user) == 11
                            || SessionBean.getInstance()
                            .getSincronizacionCobranza(user) == -1) {
                        SessionBean.getInstance().setSincronizacionCobranza(user,
                                0);
                    }
                    if (!solicitoCompleta) {
                        mostrarSnack("Sincronizando sección de cobranza, espere un momento por favor ... ");
                    }

                    startService(new Intent(this, SincCobranza.class));
                } else {
                    System.out
                            .println("El servicio ya esta corriendo  SincCobranza");
                    updateUI();
                }
            } else {
                intentoMandarPagos = true;
                Toast.makeText(
                        this,
                        "Se encontraron movimientos de cobranza por favor espere a que se envien primero",
                        Toast.LENGTH_LONG).show();
            }

        } else {
            noConexion();
        }

    }

    // Inicia el envío de los movimientos pendientes y devuelve cuántos hay
    public long startSincPagos() {
        // Does not check connectivity; callers do. The count is taken before the service starts,
        // so the return value is the backlog at call time.
        TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(
                SessionBean.getInstance().getContext());
        long registosPend = transaccionesPendientesDao
                .getTransaccionPendientesCount(SessionBean.getInstance().getUid());

        if (registosPend >= 1) {
            if (!Utils.isMyServiceRunning(SincPagos.class)) {
                intentoMandarPagos = true;

                if (!solicitoCompleta) {

                    mostrarSnack("Sincronizando movimientos de cobranza, espere un momento por favor ... ");
                }

                System.out
                        .println("Comenzando el servicio de sincronizacion SincPagos");
                // The counter goes to 0 so the row reads as pending; updateUI then tracks progress
                // from the live count.
                if (SessionBean.getInstance().getSincronizacionPagos(user) != 0) {
                    SessionBean.getInstance().setSincronizacionPagos(user, 0);
                }

                startService(new Intent(this, SincPagos.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo sin SincPagos");
                updateUI();
            }
        }
        return registosPend;
    }

    /**
     * Same reset-and-start pattern, with a total of 4.
     */
    public void startSincEntregas() {
        if (Utils.isConectionAvaliable()) {

            if (!Utils.isMyServiceRunning(SincEntregas.class)) {

                System.out
                        .println("Comenzando el servicio de sincronizacion Entregas");
                if (SessionBean.getInstance().getSincronizacionEntregas(user) == 4
                        || SessionBean.getInstance().getSincronizacionEntregas(
                        user) == -1) {
                    SessionBean.getInstance()
                            .setSincronizacionEntregas(user, 0);
                }

                startService(new Intent(this, SincEntregas.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo sin SincEntregas");
                updateUI();
            }
        } else {
            noConexion();
        }

    }

    /**
     * Same reset-and-start pattern, with a total of 2.
     */
    public void startSincContactos() {
        if (Utils.isConectionAvaliable()) {

            if (!Utils.isMyServiceRunning(SincContactos.class)) {

                System.out
                        .println("Comenzando el servicio de sincronizacion SincContactos");
                if (SessionBean.getInstance().getSincronizacionContactos(user) == 2
                        || SessionBean.getInstance()
                        .getSincronizacionContactos(user) == -1) {
                    SessionBean.getInstance().setSincronizacionContactos(user,
                            0);
                }
                startService(new Intent(this, SincContactos.class));
            } else {
                System.out
                        .println("El servicio ya esta corriendo sin SincContactos");
                updateUI();
            }
        } else {
            noConexion();
        }

    }

    /**
     * Starts three upload chains at once, for contract, fullerette and domicile photos; each sends
     * one file and asks for the next from its success listener. Returns the backlog at the start,
     * which iniciar treats as a reason to wait when above zero.
     */
    public long startSincFotos() {
        long fotosTot = fotosPendientes();

        // No photos means the row is done, stored as 2.
        if (fotosTot == 0) {
            SessionBean.getInstance().setSincronizacionFotos(user, 2);
        } else {
            totalFotosSincronizar = (int) fotosTot;
            totalFotosSincronizarAux = (int) fotosTot;
            progress_sinc_prod.setMax(totalFotosSincronizar);

            requestSubeFotosContratos();

            requestCargaFotosFullerette();
            requestCargaFotosDomicilios();

            // Set to 1 after the chains start, since each chain's first call into
            // actualizaContadoresFotos stores 2 unless the counter is -1.
            SessionBean.getInstance().setSincronizacionFotos(user, 1);
            progress_sinc_prod.setVisibility(View.VISIBLE);
            checkbox_sinc_prod.setVisibility(View.GONE);
        }
        return fotosTot;
    }

    /**
     * Sums three DAO counts for the current uid; for example 2 contract photos, 1 fullerette photo
     * and 0 domiciles gives 3. updateUI, iniciar and the completion check all rely on this total.
     */
    public long fotosPendientes() {

        ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance()
                .getContext());
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean
                .getInstance().getContext());

        DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(
                SessionBean.getInstance().getContext());

        long fotosContratosPend = contratosDao
                .getCountPhotosNoSync(SessionBean.getInstance().getUid());
        long fotosFullerettePend = fullerettesDao
                .getCountPendSincFoto(SessionBean.getInstance().getUid());

        long fotosDomiciliosPend = direccionFulleretteDao
                .getCountPendSinc(SessionBean.getInstance().getUid());

        long fotosTot = fotosContratosPend + fotosFullerettePend + fotosDomiciliosPend;
        System.out.println("Fotos pendientes Contra : " + fotosContratosPend);
        System.out.println("Fotos pendientes Fuller : " + fotosFullerettePend);
        System.out.println("Fotos pendientes Domici : " + fotosDomiciliosPend);


        return fotosTot;
    }

    /**
     * Recounts pending photos and moves the photo bar. Example: a run that began with 5 photos and
     * now has 3 pending sets the bar to 2 of 5.
     */
    public void actualizaContadoresFotos() {

        ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance()
                .getContext());
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean
                .getInstance().getContext());
        DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(
                SessionBean.getInstance().getContext());

        long fotosContratosPend = contratosDao
                .getCountPhotosNoSync(SessionBean.getInstance().getUid());
        long fotosFullerettePend = fullerettesDao
                .getCountPendSincFoto(SessionBean.getInstance().getUid());
        long fotosDomiciliosPend = direccionFulleretteDao
                .getCountPendSinc(SessionBean.getInstance().getUid());


        System.out.println("Act contadores fotosContratosPend ---> " + fotosContratosPend);
        System.out.println("Act contadores fotosFullerettePend ---> " + fotosFullerettePend);
        System.out.println("Act contadores domiciliosPend ---> " + fotosDomiciliosPend);


        long sumaPend = fotosContratosPend + fotosFullerettePend + fotosDomiciliosPend;

        System.out.println(" .... " + sumaPend);


        totalFotosSincronizarAux = totalFotosSincronizar - (int) sumaPend;
        progress_sinc_prod.setProgress(totalFotosSincronizarAux);
        System.out.println("Barra :::: " + totalFotosSincronizarAux + " vs " + totalFotosSincronizar);
        // An error stored by a failed upload is shown as the cross icon; otherwise the counter is
        // set to 2 so the row reads done on the next redraw, even while uploads continue.
        if (SessionBean.getInstance().getSincronizacionFotos(user) == -1) {
            // Ha ocurrido un error
            mostrarEstatus(SessionBean.getInstance()
                            .getSincronizacionFotos(user), 2, -1, checkbox_sinc_prod,
                    progress_sinc_prod, null);
        } else {
            progress_sinc_prod.setVisibility(View.VISIBLE);
            SessionBean.getInstance().setSincronizacionFotos(user, 2);

            // Equal totals mean nothing is pending, so the completion check runs and may resume a
            // held-back run.
            if (totalFotosSincronizarAux == totalFotosSincronizar) {
                SessionBean.getInstance().setSincronizacionFotos(user, 2);
                validaSincronizacionCompleta();
            }
        }
    }

    /**
     * Handles results of contract photo uploads, including ones reattached in onStart; each
     * success marks one photo as synced and starts the next upload.
     */
    private class CargaArchivosListener implements
            PendingRequestListener<CargaArchivosResponse> {

        /**
         * Called when addListenerIfPending finds no running request; the result is then read from
         * the RoboSpice cache under the same key, at most 86400000 ms (24 hours) old.
         */
        @Override
        public void onRequestNotFound() {
            getSpiceManager().getFromCache(CargaArchivosResponse.class,
                    CargaArchivosSpiceRequest.getKeyCache(), 86400000L,
                    new CargaArchivosListener());
        }

        /**
         * A failure ends the chain and sets the photo counter to -1, shown as an error until the
         * row is tapped or a new run starts.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            clearCache(CargaArchivosResponse.class,
                    CargaArchivosSpiceRequest.getKeyCache());
            pendingCargaArchivosContratos = false;
            SessionBean.getInstance().setSincronizacionFotos(user, -1);
            updateUI();
        }

        @Override
        public void onRequestSuccess(CargaArchivosResponse cargaArchivosResponse) {
            // Clearing the key first keeps a later getFromCache from handing back a response that
            // has already been applied.
            clearCache(CargaArchivosResponse.class,
                    CargaArchivosSpiceRequest.getKeyCache());
            // A code of 0 is success; any other value ends this chain without marking anything.
            final int HTTP_CODE_OK = 0;
            int httpCode = cargaArchivosResponse.getHttpCode();
            if (httpCode == HTTP_CODE_OK) {
                // se buscara el contrato basado en el id del response.
                ContratosDao contratosDao = new ContratosDao(getApplicationContext());
                Contratos contratos = contratosDao.getContratosId(cargaArchivosResponse.getContradoId());

                // el mensaje dependiendo del tipo de documento.
                String documentType = cargaArchivosResponse.getMessage();

                // Only the three contract document types set a flag; a message that matches none
                // leaves the contract as it was.
                if (documentType.equalsIgnoreCase(DocumentType.INE.toString())) {
                    contratos.setFotoINESinc(true);
                } else if (documentType.equalsIgnoreCase(DocumentType.INEB.toString())) {
                    contratos.setFotoINEBSinc(true);
                } else if (documentType.equalsIgnoreCase(DocumentType.DOMICILIO.toString())) {
                    contratos.setFotoDomicilioSinc(true);
                }

                // A save error shows a toast, but the chain still moves on to the next photo.
                try {
                    ContratosDao dao = new ContratosDao(getApplicationContext());
                    dao.insertOrUpdate(contratos, contratos.getContratoId(), SessionBean.getInstance()
                            .getUid());
                } catch (SQLException e) {
                    Utils.showToast(getApplicationContext(), R.string.documentos_activity_error_photo_no_saved);
                    e.printStackTrace();
                }

                // subiendo siguiente
                requestSubeFotosContratos();
            }

            // Cleared in every case, so onStart will not reattach to this key.
            pendingCargaArchivosContratos = false;
        }

    }

    /**
     * Handles fullerette photo uploads; on success the local file is deleted and the stored path
     * is replaced by the returned remote URL.
     */
    private class CargaFotoFulleretteListener implements
            PendingRequestListener<CargaFotoFulleretteResponse> {

        @Override
        public void onRequestNotFound() {
            getSpiceManager().getFromCache(CargaFotoFulleretteResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache(), 86400000L,
                    new CargaFotoFulleretteListener());
        }

        /**
         * Same failure handling as the contract listener, for the fullerette key.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            clearCache(CargaFotoFulleretteResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache());
            pendingCargaFotosFullerette = false;
            SessionBean.getInstance().setSincronizacionFotos(user, -1);
            updateUI();
        }

        @Override
        public void onRequestSuccess(CargaFotoFulleretteResponse cargaFotoFulleretteResponse) {
            // Any exception while handling the response, such as a number Integer.parseInt cannot
            // read or a fullerette that is not found, lands in the catch and marks the photo run
            // as failed.
            try {
                clearCache(CargaFotoFulleretteResponse.class,
                        CargaFotosFulleretteSpiceRequest.getKeyCache());
                pendingCargaFotosFullerette = false;
                hideProgressDialog();

                final int HTTP_CODE_OK = 0;
                int httpCode = cargaFotoFulleretteResponse.getHttpCode();
                if (httpCode == HTTP_CODE_OK) {
                    FullerettesDao fullerettesDao = new FullerettesDao(getApplicationContext());
                    System.out.println("Fullerette : " + cargaFotoFulleretteResponse.getNumeroFullerette());
                    Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(cargaFotoFulleretteResponse.getNumeroFullerette()));
                    System.out.println("La fullerette que sncroniza fotos es : " + fullerette);

                    // el mensaje dependiendo del tipo de documento.
                    String documentType = cargaFotoFulleretteResponse.getMessage();

                    // Each branch deletes the local file first, then updateFoto writes the URL and
                    // sets the flag to false; requestCargaFotosFullerette only picks photos whose
                    // flag is true, so this photo is not sent again.
                    if (documentType.equalsIgnoreCase(DocumentType.INE.toString())) {
                        File photoDelete = new File(fullerette.getPath_ine_url());
                        if (photoDelete.exists()) {
                            photoDelete.delete();
                        }
                        fullerettesDao.updateFoto(fullerette.getNumero_fullerette(),
                                "path_ine_url",
                                cargaFotoFulleretteResponse.getUrlPhoto(), "isINESinc", false);
                    } else if (documentType.equalsIgnoreCase(DocumentType.INEB.toString())) {
                        File photoDelete = new File(fullerette.getPath_ine_b_url());
                        if (photoDelete.exists()) {
                            photoDelete.delete();
                        }
                        fullerettesDao.updateFoto(fullerette.getNumero_fullerette(),
                                "path_ine_b_url",
                                cargaFotoFulleretteResponse.getUrlPhoto(), "isINEBSinc", false);
                    } else if (documentType.equalsIgnoreCase(DocumentType.DOMICILIO.toString())) {
                        File photoDelete = new File(fullerette.getPath_domicilio_url());
                        if (photoDelete.exists()) {
                            photoDelete.delete();
                        }
                        fullerettesDao.updateFoto(fullerette.getNumero_fullerette(),
                                "path_domicilio_url",
                                cargaFotoFulleretteResponse.getUrlPhoto(), "isDomicilioSinc", false);
                    } else if (documentType.equalsIgnoreCase(DocumentType.CASA.toString())) {
                        File photoDelete = new File(fullerette.getPath_casa_url());
                        if (photoDelete.exists()) {
                            photoDelete.delete();
                        }
                        fullerettesDao.updateFoto(fullerette.getNumero_fullerette(),
                                "path_casa_url",
                                cargaFotoFulleretteResponse.getUrlPhoto(), "isCasaSinc", false);
                    }
                    // sigue subiendo la siguiente foto si hay.
                    requestCargaFotosFullerette();
                }
            } catch (Exception e) {
                clearCache(CargaFotoFulleretteResponse.class,
                        CargaFotosFulleretteSpiceRequest.getKeyCache());
                pendingCargaFotosFullerette = false;
                SessionBean.getInstance().setSincronizacionFotos(user, -1);
                updateUI();
            }
        }
    }

    /**
     * Handles domicile photo uploads. These requests run without a cache key, so there is nothing
     * to reattach and onRequestNotFound does nothing.
     */
    private class CargaFotoDomiciliosListener implements
            PendingRequestListener<CargaFotoDomiciliosResponse> {

        @Override
        public void onRequestNotFound() {
        }

        /**
         * Failure clears the shared pending flag and marks the photo run as failed.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            clearCache(CargaFotoDomiciliosResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache());
            pendingCargaFotosFullerette = false;
            SessionBean.getInstance().setSincronizacionFotos(user, -1);
            updateUI();
        }

        @Override
        public void onRequestSuccess(CargaFotoDomiciliosResponse cargaFotoFulleretteResponse) {
            clearCache(CargaFotoFulleretteResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache());
            pendingCargaFotosFullerette = false;
            hideProgressDialog();

            DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(
                    SessionBean.getInstance().getContext());

            final int HTTP_CODE_OK = 0;
            int httpCode = cargaFotoFulleretteResponse.getHttpCode();
            // The record is found by the fullerette number and tipo in the response, and
            // updateFoto stores the remote URL with the flag true; the chain continues even when
            // the record is missing or the update returns false.
            if (httpCode == HTTP_CODE_OK) {
                System.out.println("Fullerette : " + cargaFotoFulleretteResponse.getDescripcion().getNumeroFullerette());

                DireccionFullerette direccionFullerette = direccionFulleretteDao
                        .getDireccionFullerette(SessionBean.getInstance().getUid(),
                                cargaFotoFulleretteResponse.getDescripcion().getNumeroFullerette(),
                                cargaFotoFulleretteResponse.getDescripcion().getTipo());
                // Guarda la url remota de la foto del domicilio
                if (direccionFullerette != null &&
                        direccionFulleretteDao.updateFoto(
                                cargaFotoFulleretteResponse.getDescripcion().getNumeroFullerette(),
                                cargaFotoFulleretteResponse.getDescripcion().getTipo(),
                                cargaFotoFulleretteResponse.getDescripcion().getUrl(), true)) {
                    System.out.println("Se actualizo correctamente");
                }

                // sigue subiendo la siguiente foto si hay.
                requestCargaFotosDomicilios();
            } else {
                // A nonzero code stops this chain, marks the run failed and redraws the photo row
                // through actualizaContadoresFotos.
                SessionBean.getInstance().setSincronizacionFotos(SessionBean.getInstance().getUid(), -1);
                actualizaContadoresFotos();
            }
        }
    }

    /**
     * Picks the first pending domicile with a non-empty local path. If its file exists it is
     * uploaded; if not, the entry is marked with an error and the list is scanned again. At most
     * one request is started per scan.
     */
    private synchronized void requestCargaFotosDomicilios() {
        DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(
                SessionBean.getInstance().getContext());


        List<DireccionFullerette> listaP = direccionFulleretteDao
                .getListPendSinc(SessionBean.getInstance().getUid());

        // Recounting before selecting lets the bar reflect the upload that just finished.
        actualizaContadoresFotos();

        for (DireccionFullerette direccionFullerette : listaP) {
            String urlLocal = direccionFullerette.getLocalPhotoPath();

            if (TextUtils.isEmpty(urlLocal)) {
                continue;
            }

            File photoPath = new File(urlLocal);
            if (photoPath != null && photoPath.exists()) {
                requestCargaFotoDomicilio(direccionFullerette, urlLocal);

                break;
            } else {
                updateFotoError(direccionFullerette);
                break;
            }
        }
    }

    /**
     * Records the missing-file error for the entry identified by fullerette number and tipo, then
     * restarts the scan.
     */
    private void updateFotoError(DireccionFullerette direccionFullerette) {
        DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(
                SessionBean.getInstance().getContext());

        System.out.println("Se actualizara con error " + direccionFullerette);

        direccionFulleretteDao.setFotoError(direccionFullerette.getNumero_fullerette(), direccionFullerette.getTipo());
        requestCargaFotosDomicilios();
    }

    /**
     * Sends one domicile photo as multipart data together with the whole DireccionFullerette
     * serialized by Gson as JSON.
     */
    private void requestCargaFotoDomicilio(DireccionFullerette direccionFullerette, String pathPhoto) {
        System.out.println("CARGA DE FOTO: "
                + direccionFullerette.getLocalPhotoPath());

        System.out.println("CARGA DE FOTO: " + pathPhoto);

        File filePic = new File(pathPhoto);
        // Returns quietly when the file is gone, which leaves the domicile chain stopped.
        if (!filePic.exists())
            return;

        Gson gson = new Gson();

        TypedFile requestBody = new TypedFile("multipart/form-data", filePic);
        CargaFotoDomiciliosParams params = new CargaFotoDomiciliosParams();
        params.setFile(requestBody);
        params.setDireccionDTO(gson.toJson(direccionFullerette));

        pendingCargaFotosFullerette = true;
        System.out.println("Mandando una foto de domicilio --- " + direccionFullerette);
        // Executed with no cache key or expiry, unlike the other two uploads.
        getSpiceManager().execute(new CargaFotosDomiciliosSpiceRequest(params),
                new CargaFotoDomiciliosListener());
    }

    /**
     * Walks pending fullerettes and uploads the first photo found. For each record only the first
     * of INE, INEB, Domicilio and Casa whose path is set and whose flag is true is considered; if
     * that file is missing the record is skipped and the next one tried.
     */
    private synchronized void requestCargaFotosFullerette(){
        FullerettesDao fullerettesDao = new FullerettesDao(getApplicationContext());
        List<Fullerette> fulleretteList =
                fullerettesDao.getListaPendSincFoto(SessionBean.getInstance().getUid());

        System.out.println("Estos son los pendientes reales fulle " + fulleretteList.size());
        actualizaContadoresFotos();
        for (Fullerette fullerette : fulleretteList) {
            System.out.println("Iterando fotos de fullerette " + fullerette);
            String urlLocal = null;
            DocumentType documentType = null;
            if (fullerette.getPath_ine_url() != null && fullerette.isINESinc()) {
                urlLocal = fullerette.getPath_ine_url();
                documentType = DocumentType.INE;
            } else if (fullerette.getPath_ine_b_url() != null && fullerette.isINEBSinc()) {
                urlLocal = fullerette.getPath_ine_b_url();
                documentType = DocumentType.INEB;
            } else if (fullerette.getPath_domicilio_url() != null && fullerette.isDomicilioSinc()) {
                urlLocal = fullerette.getPath_domicilio_url();
                documentType = DocumentType.DOMICILIO;
            } else if (fullerette.getPath_casa_url() != null && fullerette.isCasaSinc()) {
                urlLocal = fullerette.getPath_casa_url();
                documentType = DocumentType.CASA;
            }

            // A record with no selectable photo is skipped.
            if (urlLocal == null) {
                continue;
            }

            File photoPath = new File(urlLocal);
            if (photoPath != null && photoPath.exists()) {
                requestCargaFotoFullerette(fullerette.getNumero_fullerette(),
                        urlLocal, documentType);
                break;
            }
        }
    }

    /**
     * Builds the multipart params, with the number sent as text, and executes under the fullerette
     * cache key with a 24-hour expiry. An exception here marks the photo run as failed.
     */
    private void requestCargaFotoFullerette(int numeroFullerette,
                                            String pathPhoto, DocumentType documentType) {
        try {
            File filePic = new File(pathPhoto);
            if (!filePic.exists()) {
                return;
            }
            TypedFile requestBody = new TypedFile("multipart/form-data", filePic);
            CargaFotoFulleretteParams params = new CargaFotoFulleretteParams();
            params.setFile(requestBody);
            // The caller sets the path and the type together, so documentType is set whenever a
            // path reaches here.
            params.setTipoDocumento(documentType.toString());
            params.setNumFullerette(String.valueOf(numeroFullerette));

            // Set before execute so onStart can reattach if the activity restarts mid-upload.
            pendingCargaFotosFullerette = true;
            System.out.println("Mandando una foto de fullerette --- " + numeroFullerette);
            getSpiceManager().execute(new CargaFotosFulleretteSpiceRequest(params),
                    CargaFotosFulleretteSpiceRequest.getKeyCache(),
                    86400000L,
                    new CargaFotoFulleretteListener());
        } catch (Exception e) {
            clearCache(CargaFotoFulleretteResponse.class,
                    CargaFotosFulleretteSpiceRequest.getKeyCache());
            pendingCargaFotosFullerette = false;
            SessionBean.getInstance().setSincronizacionFotos(user, -1);
            updateUI();

        }
    }

    /**
     * Walks contracts with unsynced photos and uploads the first file found. Per contract only the
     * first of INE, INEB and Domicilio with a path and a false sync flag is considered; if that
     * file is missing, the contract is skipped in this pass.
     */
    private synchronized void requestSubeFotosContratos() {
        ContratosDao contratosDao = new ContratosDao(getApplicationContext());
        List<Contratos> contratosList = contratosDao.getListPhotosNoSync(
                SessionBean.getInstance().getUid());

        actualizaContadoresFotos();

        System.out.println("Estos son los pendientes reales contra " + contratosList.size());
        for (Contratos contratos : contratosList) {
            String urlLocal = null;
            DocumentType documentType = null;
            if (contratos.getFotoINE() != null && !contratos.isFotoINESinc()) {
                urlLocal = contratos.getFotoINE();
                documentType = DocumentType.INE;
            } else if (contratos.getFotoINEB() != null
                    && !contratos.isFotoINEBSinc()) {
                urlLocal = contratos.getFotoINEB();
                documentType = DocumentType.INEB;
            } else if (contratos.getFotoDomicilio() != null
                    && !contratos.isFotoDomicilioSinc()) {
                urlLocal = contratos.getFotoDomicilio();
                documentType = DocumentType.DOMICILIO;
            }

            if (urlLocal == null) {
                continue;
            }

            File photoPath = new File(urlLocal);
            if (photoPath != null && photoPath.exists()) {
                // The display name is the three name parts joined with spaces; if building it
                // throws, an empty name is sent.
                String nombre = "";
                try {
                    nombre = contratos.getNombre() + " "
                            + contratos.getApellidoPaterno() + " "
                            + contratos.getApellidoMaterno();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.out.println("El nombre del contrato es " + nombre);

                requestCargaArchivos(contratos.getContratoId(), urlLocal,
                        documentType, nombre, contratos.getReferencia(), contratos.getTipoContrato());
                break;
            }
        }

    }

    /**
     * Sends one contract photo with the uid, zone, contract id, name, reference and contract type.
     * When the file is missing it only logs, so no listener fires and the chain stops until the
     * next run.
     */
    private void requestCargaArchivos(long contratoId, String pathPhoto,
                                      DocumentType documentType, String nombre, String referencia, int tipoContrato) {
        File filePic = new File(pathPhoto);
        if (filePic.exists()) {

            System.out.println("Si existe la iamgen para ser enviada --> "
                    + filePic.getAbsolutePath());
            TypedFile requestBody = new TypedFile("multipart/form-data", filePic);
            CargaArchivosParams params = new CargaArchivosParams();
            params.setFile(requestBody);
            params.setTipoDocumento(documentType.toString());
            // For contract uploads the uid goes into the NumFullerette field.
            params.setNumFullerette(SessionBean.getInstance().getUid());
            params.setZona(SessionBean.getInstance().getZona());
            params.setContratoId(contratoId);
            params.setNombreContrato(nombre);
            params.setReferencia(referencia);
            params.setTipoContrato(tipoContrato);

            // Set before execute so onStart can reattach to this request after a restart.
            pendingCargaArchivosContratos = true;
            getSpiceManager().execute(new CargaArchivosSpiceRequest(params),
                    CargaArchivosSpiceRequest.getKeyCache(),
                    86400000L, new CargaArchivosListener());

        } else {
            System.out.println("NO existe la iamgen para ser enviada --> "
                    + filePic.getAbsolutePath());
        }
    }

    /**
     * Live count of pending transactions for the current uid, read through a new DAO on each call.
     */
    public long movimientosPendientes() {

        TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(
                SessionBean.getInstance().getContext());
        return transaccionesPendientesDao
                .getTransaccionPendientesCount(SessionBean.getInstance().getUid());
    }

    /**
     * Count of pending transactions marked with an error; any value above zero makes updateUI show
     * the removal dialog.
     */
    public long movimientosPendientesconError() {

        TransaccionesPendientesDao transaccionesPendientesDao = new TransaccionesPendientesDao(
                SessionBean.getInstance().getContext());
        return transaccionesPendientesDao
                .getTransaccionPendientesCountError(SessionBean.getInstance().getUid());
    }

    /**
     * Central completion check, run after every broadcast and on resume. It redraws, then acts
     * only when no photos and no transactions are pending: first it resumes a held-back stage;
     * otherwise, once all six section counters equal their totals, it either finalises the sync or
     * starts the postal-code download.
     */
    public synchronized void validaSincronizacionCompleta() {
        updateUI();

        if (fotosPendientes() < 1 && movimientosPendientes() < 1) {
            // Validar si se tienen todas las sincronizaciones completadas

            if (intentoMandarPagos) {
                // A run held back by transactions resumes only the cobranza section here; the
                // other sections keep their current state.
                intentoMandarPagos = false;
                startSincVistasCobranza();
                Toast.makeText(this,
                        "Comenzando a descargar cobranza automaticamente ", Toast.LENGTH_SHORT).show();

            } else if (intentoMandarFotos) {
                // iniciar(null) reruns the whole sequence now that photos are cleared.
                intentoMandarFotos = false;
                iniciar(null);
            } else {

                FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
                SessionBean sessionBean = SessionBean.getInstance();
                // Each value must equal the step total used in updateUI; a section below its total
                // or at -1 means nothing happens yet.
                if (sessionBean.getSincronizacionDashboard(user) == 6
                        && sessionBean.getSincronizacionStencil(user) == 3
                        && sessionBean.getSincronizacionFolletos(user) == 4
                        && sessionBean.getSincronizacionCobranza(user) == 11
                        && sessionBean.getSincronizacionEntregas(user) == 4
                        && sessionBean.getSincronizacionContactos(user) == 2
                        ) {
                    // Postal codes are the last step: only once they are synced are the date and
                    // time stored.
                    if (fullerPreferencesSingleton.arePostalCodesSynced()) {
                        // Completo
                        SessionBean.getInstance().setSincronizacionFecha(user,
                                simpleDateFormat.format(new Date(System.currentTimeMillis())));

                        SimpleDateFormat simpleHoraFormat = new SimpleDateFormat(
                                "HH:mm");
                        SessionBean.getInstance().setSincronizacionHora(user,
                                simpleHoraFormat.format(new Date(System.currentTimeMillis())));

                        try {
                            // The analytics event is sent only for full runs and carries the uid,
                            // date, start and end times and the minutes taken.
                            if (solicitoCompleta) {
                                Calendar calFechaInicial = new GregorianCalendar();
                                calFechaInicial.setTime(new Date(fechaInicio));
                                Calendar calFechaFinal = new GregorianCalendar();
                                calFechaFinal.setTime(new Date(System.currentTimeMillis()));

                                // The minutes are truncated; for example a run from 10:00:00 to
                                // 10:07:59 reports 7.
                                long minutos = cantidadTotalMinutos(calFechaInicial, calFechaFinal);
                                System.out.println("La cantidad de minutos fue : " + minutos);
                                SessionBean.getInstance().getAnalyticsTracker()
                                        .send(new HitBuilders.EventBuilder().setCategory("Sincronizacion")
                                                .setAction("Sincronizacion completada")
                                                .setLabel(SessionBean.getInstance().getUid()
                                                        + " "
                                                        + SessionBean.getInstance().getSincronizacionFecha(user)
                                                        + " "
                                                        + simpleHoraFormat.format(calFechaInicial.getTime())
                                                        + " - "
                                                        + SessionBean.getInstance().getSincronizacionHora(user)
                                                        + " Tiempo: " + minutos + " min").build());
                            }

                            SessionBean.getInstance().setCambioZona(user, false);
                            // check if we have to change campaign, and if we should, do it.
                            // need to change coordinator table and change session value from
                            // campaign as well.
                            if (sessionBean.isChangeSyncCampaignPending(user)) {
                                Coordinadora currrentCoordinadora = sessionBean.getCoordinadoraInSession();
                                int newCampaign = sessionBean.getChangeSyncCampaingValue(user);
                                // getting update value from campaign, if -1 hasn't changed
                                if (newCampaign != -1) {
                                    currrentCoordinadora.setCampana(newCampaign);

                                    try {
                                        // Saves the coordinator under the lower-cased uid, keeps
                                        // the returned id as the session user id, and resets the
                                        // stored campaign value to -1. A failure is only printed.
                                        CoordinadoraDao coordinadoraDao = new CoordinadoraDao(this);
                                        long coordinadoraID = coordinadoraDao.insertOrUpdate(currrentCoordinadora,
                                                SessionBean.getInstance().getUid().toLowerCase());
                                        SessionBean.getInstance().setIdUser(coordinadoraID);
                                        sessionBean.setChangeSyncCampaingValue(sessionBean.getUid(), -1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The pending flag is cleared even if saving failed or the value was
                            // -1.
                            sessionBean.setChangeSyncCampaignPending(user, false);
                            FullerPreferencesSingleton.getInstance(this).setIfDataRemovedForFix(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A full run closes the screen; a sync started from a single row icon
                        // leaves it open.
                        if (solicitoCompleta) {
                            finish();
                        }
                    } else {
                        // Reached when the six sections are done but postal codes are not;
                        // startSyncPostalCodes does nothing while they are already downloading.
                        startSyncPostalCodes();
                    }
                }
            }
        }

    }

    /**
     * Whole minutes between two calendars, truncated by integer division; for example 479000 ms
     * gives 479 seconds and then 7 minutes.
     */
    public static long cantidadTotalMinutos(Calendar fechaInicial,
                                            Calendar fechaFinal) {
        long minutos = (fechaFinal.getTimeInMillis() - fechaInicial
                .getTimeInMillis()) / 1000 / 60;

        return minutos;
    }

    /**
     * Created with the activity so onResume and onPause register and unregister the same instance.
     */
    private PostalCodesUpdatesListener mPostalCodesListener = new PostalCodesUpdatesListener();

    /**
     * Receives "SYNC_POSTAL_CODES" progress; validaSincronizacionCompleta calls updateUI itself,
     * so the screen is redrawn twice per message.
     */
    private class PostalCodesUpdatesListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
            validaSincronizacionCompleta();
        }
    }
}
