/*
 * Runs the manager data synchronization screen, which starts five background services (dashboard,
 * stencil, orders, credit notes, changes) and shows how far each has got. Each service's step
 * counter is kept in SessionBean under the current user id, and this activity reads those counters
 * to set the progress bars and status icons. The services report steps through a
 * "step_sinc_complete" broadcast, and startSync leaves the changes service to be started when that
 * broadcast says the dashboard has ended. Once all five counters reach their final steps, the sync
 * date and hour are stored, an analytics event is sent, any pending campaign change is saved, and
 * the activity finishes with RESULT_OK.
 */
package com.galsalia.oficinavirtual;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.services.SyncManagerChanges;
import com.galsalia.oficinavirtual.services.SyncManagerCreditNotes;
import com.galsalia.oficinavirtual.services.SyncManagerDashboard;
import com.galsalia.oficinavirtual.services.SyncManagerOrders;
import com.galsalia.oficinavirtual.services.SyncManagerStencil;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseSpiceActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ManagerSyncActivity extends BaseSpiceActivity implements View.OnClickListener {

    private static final String LOG_TAG = ManagerSyncActivity.class.getSimpleName();
    /**
     * User id that keys every SessionBean sync counter, sync date and hour read or written here;
     * captured once in onCreate.
     */
    private String mActualUser;

    private ProgressBar mProgressSyncDashboard;
    private ProgressBar mProgressSyncStencil;
    private ProgressBar mProgressSyncOrders;
    private ProgressBar mProgressSyncCreditNotes;
    private ProgressBar mProgressSyncChanges;

    private ImageView mCheckBoxSyncDashboard;
    private ImageView mCheckBoxSyncStencil;
    private ImageView mCheckBoxSyncOrders;
    private ImageView mCheckBoxSyncCreditNotes;
    private ImageView mCheckBoxSyncChanges;

    /**
     * Epoch milliseconds taken when startSync begins a full run; validateSyncCompleted measures
     * the elapsed minutes from it for the analytics event.
     */
    private long mStartSyncDate = 0;
    /**
     * Set false by startSync and true when validateSyncCompleted sees every counter at its final
     * step; decides between VISIBLE and INVISIBLE for the close button.
     */
    private boolean mIsSyncEnded = true;
    private View mCloseButton;


    /**
     * Handles every step broadcast from the services: an "isDashboardSyncEnded" extra of true
     * launches the changes service, and every broadcast then re-checks completion, which also
     * refreshes the bars and icons.
     */
    private BroadcastReceiver updateUIReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean action = intent.getBooleanExtra("isDashboardSyncEnded",false);
            if(action){
                startChangesSynchronization();
            }
            validateSyncCompleted();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_sync);
        SessionBean sessionBean = SessionBean.getInstance();
        mActualUser = SessionBean.getInstance().getUid();


        mProgressSyncDashboard = (ProgressBar) findViewById(R.id.progress_sync_dashboard);
        mProgressSyncOrders = (ProgressBar) findViewById(R.id.progress_sync_orders);
        mProgressSyncStencil = (ProgressBar) findViewById(R.id.progress_sync_stencil);
        mProgressSyncCreditNotes = (ProgressBar) findViewById(R.id.progress_sync_credit_notes);
        mProgressSyncChanges = (ProgressBar) findViewById(R.id.progress_sync_changes);
        mCheckBoxSyncDashboard = (ImageView) findViewById(R.id.checkbox_sync_dashboard);
        mCheckBoxSyncOrders = (ImageView) findViewById(R.id.checkbox_sync_orders);
        mCheckBoxSyncStencil = (ImageView) findViewById(R.id.checkbox_sync_stencil);
        mCheckBoxSyncCreditNotes = (ImageView) findViewById(R.id.checkbox_sync_credit_notes);
        mCheckBoxSyncChanges = (ImageView) findViewById(R.id.checkbox_sync_changes);


        TextView actualCampaign = (TextView) findViewById(R.id.txt_campana_actual);

        // Header shows the current campaign number and the date and hour of this user's last
        // finished manager sync, which are empty strings until one finishes.
        actualCampaign.setText("Última sincronización C" + sessionBean.getCampanaActual());
        TextView syncCampaign = (TextView) findViewById(R.id.txt_campana_sync);
        syncCampaign.setText(sessionBean.getManagerSyncDate(mActualUser) + " " + sessionBean.getManagerSyncHour(mActualUser));

        // The status icons double as per-service retry buttons; onClick sends each one to its own
        // start method.
        mCheckBoxSyncDashboard.setOnClickListener(this);
        mCheckBoxSyncStencil.setOnClickListener(this);
        mCheckBoxSyncOrders.setOnClickListener(this);
        mCheckBoxSyncCreditNotes.setOnClickListener(this);
        mCheckBoxSyncChanges.setOnClickListener(this);
        findViewById(R.id.btn_sync).setOnClickListener(this);
        findViewById(R.id.btn_cerrar).setOnClickListener(this);
        mCloseButton = findViewById(R.id.btn_cerrar);
        // Close visibility is set before updateUI, which sets it again after refreshing the
        // counters.
        updateCloseVisibility();
        updateUI();
        // An empty stored sync hour means this user has never finished a manager sync, so a full
        // sync starts at once and the close button stays GONE.
        if (TextUtils.isEmpty(SessionBean.getInstance().getManagerSyncHour(mActualUser))) {
            startSync();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter iff = new IntentFilter();
        iff.addAction("step_sinc_complete");
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(updateUIReciver, iff);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(updateUIReciver);

        // Leaving the screen stops every sync service still running; this method doesn't reset
        // their counters in SessionBean.
        if (Utils.isMyServiceRunning(SyncManagerDashboard.class)) {
            stopService(new Intent(this, SyncManagerDashboard.class));
        }
        if (Utils.isMyServiceRunning(SyncManagerOrders.class)) {
            stopService(new Intent(this, SyncManagerOrders.class));
        }
        if (Utils.isMyServiceRunning(SyncManagerStencil.class)) {
            stopService(new Intent(this, SyncManagerStencil.class));
        }

        if (Utils.isMyServiceRunning(SyncManagerCreditNotes.class)) {
            stopService(new Intent(this, SyncManagerCreditNotes.class));
        }

        if (Utils.isMyServiceRunning(SyncManagerChanges.class)) {
            stopService(new Intent(this, SyncManagerChanges.class));
        }
    }

    @Override
    public void onClick(View view) {
        // The status icons restart a single service, btn_sync starts a full run and btn_cerrar
        // closes the screen.
        switch (view.getId()) {
            case R.id.checkbox_sync_dashboard:
                startDashboardSynchronization();
                break;
            case R.id.checkbox_sync_stencil:
                startStencilSynchronization();
                break;
            case R.id.checkbox_sync_orders:
                startOrdersSynchronization();
                break;
            case R.id.checkbox_sync_credit_notes:
                startCreditNotesSynchronization();
                break;

            case R.id.checkbox_sync_changes:
                startChangesSynchronization();
                break;
            case R.id.btn_sync:
                startSync();
                break;
            case R.id.btn_cerrar:
                this.finish();
                break;
        }
    }

    /**
     * Back is swallowed, so the screen is left only through the close button or the finish in
     * validateSyncCompleted.
     */
    @Override
    public void onBackPressed() {
    }

    public void updateUI() {
        SessionBean sessionBean = SessionBean.getInstance();
        // Each maximum equals that service's final step: dashboard and stencil 2, orders and
        // credit notes 3, changes 4, so a full bar means done.
        mProgressSyncDashboard.setMax(2);
        mProgressSyncDashboard.setProgress(sessionBean.getSyncManagerDashboard(mActualUser));


        mProgressSyncStencil.setMax(2);
        mProgressSyncStencil.setProgress(sessionBean.getSyncManagerStencil(mActualUser));

        mProgressSyncOrders.setMax(3);
        mProgressSyncOrders.setProgress(sessionBean.getSyncManagerOrders(mActualUser));

        mProgressSyncCreditNotes.setMax(3);
        mProgressSyncCreditNotes.setProgress(sessionBean.getSyncManagerCreditNotes(mActualUser));

        mProgressSyncChanges.setMax(4);
        mProgressSyncChanges.setProgress(sessionBean.getSyncManagerChanges(mActualUser));

        // The error step passed for every service is -1, the same value the start methods treat as
        // restartable.
        updateProgressStatus(sessionBean.getSyncManagerDashboard(mActualUser), 2, -1, mCheckBoxSyncDashboard, mProgressSyncDashboard, SyncManagerDashboard.class);
        updateProgressStatus(sessionBean.getSyncManagerStencil(mActualUser), 2, -1, mCheckBoxSyncStencil, mProgressSyncStencil, SyncManagerStencil.class);
        updateProgressStatus(sessionBean.getSyncManagerOrders(mActualUser), 3, -1, mCheckBoxSyncOrders, mProgressSyncOrders, SyncManagerOrders.class);
        updateProgressStatus(sessionBean.getSyncManagerCreditNotes(mActualUser), 3, -1, mCheckBoxSyncCreditNotes, mProgressSyncCreditNotes, SyncManagerCreditNotes.class);
        updateProgressStatus(sessionBean.getSyncManagerChanges(mActualUser), 4, -1, mCheckBoxSyncChanges, mProgressSyncChanges, SyncManagerChanges.class);
        updateCloseVisibility();
    }

    /**
     * GONE before the first finished sync, so no layout space is kept; afterwards VISIBLE only
     * once the current run has ended, INVISIBLE while it runs.
     */
    private void updateCloseVisibility() {
        if (TextUtils.isEmpty(SessionBean.getInstance().getManagerSyncHour(mActualUser))) {
            mCloseButton.setVisibility(View.GONE);
        }else{
            mCloseButton.setVisibility(mIsSyncEnded ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Picks icon and bar visibility from the step: final step shows the check icon, -1 the close
     * icon, 0 the refresh icon with the bar shown only while the service runs. A middle step with
     * its service running shows refresh and the bar; with the service stopped it shows the close
     * icon. Example: orders at 1 with SyncManagerOrders stopped gives the close icon.
     * runOnUiThread lets this be called from any thread.
     */
    public synchronized void updateProgressStatus(final int actualStep, final int finalStep, final int errorStep, final ImageView imageView, final ProgressBar progressBar, final Class<? extends Service> service) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actualStep == finalStep) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_palomita_2);
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (actualStep == errorStep) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.ico_cerrar);
                    progressBar.setVisibility(View.INVISIBLE);
                } else if (actualStep == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.refresh2);
                    if (service != null) {
                        progressBar.setVisibility(Utils.isMyServiceRunning(service) ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (service != null) {
                        if (Utils.isMyServiceRunning(service)) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.refresh2);
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.drawable.ico_cerrar);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.drawable.refresh2);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void startSync() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else {

            // Any exception from intentaConectar is dropped and the run goes on.
            try {
                intentaConectar();
            } catch (Exception e) {
            }

            mStartSyncDate = (new Date(System.currentTimeMillis())).getTime();
            mIsSyncEnded = false;
            // Resetting the changes counter to 0 keeps a stale 4 from a past run from counting
            // toward completion before the dashboard ends and changes reruns.
            SessionBean.getInstance().setSyncManagerChanges(mActualUser, 0);
            // Four services start here; changes waits for the receiver to see the dashboard end.
            startDashboardSynchronization();
            startStencilSynchronization();
            startOrdersSynchronization();

            startCreditNotesSynchronization();

            showSnackbar(getString(R.string.starting_sync));
        }
    }

    /**
     * A running service is not started twice; the screen is only refreshed. Otherwise a counter at
     * -1 (error) or 2 (done) goes back to 0, while a middle value such as 1 is left as it is when
     * the service starts.
     */
    public void startDashboardSynchronization() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else if (!Utils.isMyServiceRunning(SyncManagerDashboard.class)) {
            SessionBean sessionBean = SessionBean.getInstance();

            int currentStep = sessionBean.getSyncManagerDashboard(mActualUser);
            if (currentStep == -1 || currentStep == 2){
                SessionBean.getInstance().setSyncManagerDashboard(mActualUser, 0);
            }
            startService(new Intent(this, SyncManagerDashboard.class));

        } else {
            updateUI();
        }
    }

    /**
     * Same pattern as the dashboard method, with 3 as the final orders step.
     */
    public void startOrdersSynchronization() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else if (!Utils.isMyServiceRunning(SyncManagerOrders.class)) {
            SessionBean sessionBean = SessionBean.getInstance();
            int currentStep = sessionBean.getSyncManagerOrders(mActualUser);
            if (currentStep == -1 || currentStep == 3){
                SessionBean.getInstance().setSyncManagerOrders(mActualUser, 0);
            }
            startService(new Intent(this, SyncManagerOrders.class));
        } else {
            updateUI();
        }
    }

    /**
     * Same pattern, with 2 as the final stencil step.
     */
    public void startStencilSynchronization() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else if (!Utils.isMyServiceRunning(SyncManagerStencil.class)) {
            SessionBean sessionBean = SessionBean.getInstance();
            int currentStep = sessionBean.getSyncManagerStencil(mActualUser);
            if (currentStep == -1 || currentStep == 2){
                sessionBean.setSyncManagerStencil(mActualUser, 0);
            }
            startService(new Intent(this, SyncManagerStencil.class));
        } else {
            updateUI();
        }
    }

    /**
     * Same pattern, with 3 as the final credit notes step.
     */
    public void startCreditNotesSynchronization() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else if (!Utils.isMyServiceRunning(SyncManagerCreditNotes.class)) {
            SessionBean sessionBean = SessionBean.getInstance();
            int currentStep = sessionBean.getSyncManagerCreditNotes(mActualUser);
            if (currentStep == -1 || currentStep == 3){
                sessionBean.setSyncManagerCreditNotes(mActualUser, 0);
            }
            startService(new Intent(this, SyncManagerCreditNotes.class));
        } else {
            updateUI();
        }
    }

    /**
     * Same pattern, with 4 as the final changes step; called by the receiver as well as by the
     * status icon.
     */
    public void startChangesSynchronization() {
        if (!Utils.isConectionAvaliable()) {
            showNoInternetConnectionAlert();
        } else if (!Utils.isMyServiceRunning(SyncManagerChanges.class)) {
            SessionBean sessionBean = SessionBean.getInstance();
            int currentStep = sessionBean.getSyncManagerChanges(mActualUser);
            if (currentStep == -1 || currentStep == 4){
                sessionBean.setSyncManagerChanges(mActualUser, 0);
            }
            startService(new Intent(this, SyncManagerChanges.class));
        } else {
            updateUI();
        }
    }

    /**
     * Called on every step broadcast; acts only when all five counters are at their final steps.
     */
    public synchronized void validateSyncCompleted() {
        updateUI();
        SessionBean sessionBean = SessionBean.getInstance();

        // Each line parses as (previous && counter == final) ? true : false, so the chain is a
        // plain AND; for example orders at 2 makes the result false whatever the others hold.
        boolean syncComplete = sessionBean.getSyncManagerStencil(mActualUser) == 2 ? true : false;
        syncComplete = syncComplete && sessionBean.getSyncManagerDashboard(mActualUser) == 2 ? true : false;
        syncComplete = syncComplete && sessionBean.getSyncManagerOrders(mActualUser) == 3 ? true : false;
        syncComplete = syncComplete && sessionBean.getSyncManagerCreditNotes(mActualUser) == 3 ? true : false;
        syncComplete = syncComplete && sessionBean.getSyncManagerChanges(mActualUser) == 4 ? true : false;

        if (syncComplete) {
            // Both formats use the default locale, so the stored month name depends on the device
            // language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            sessionBean.setManagerSyncDate(mActualUser, simpleDateFormat.format(new Date(System.currentTimeMillis())));
            SimpleDateFormat simpleHoraFormat = new SimpleDateFormat("HH:mm");
            sessionBean.setManagerSyncHour(mActualUser, simpleHoraFormat.format(new Date(System.currentTimeMillis())));

            try {
                Calendar calFechaInicial = new GregorianCalendar();
                calFechaInicial.setTime(new Date(mStartSyncDate));
                Calendar calFechaFinal = new GregorianCalendar();
                calFechaFinal.setTime(new Date(System.currentTimeMillis()));
                // The elapsed time of the run in whole minutes goes into the event label.
                long minutes = getMinutesPassed(calFechaInicial, calFechaFinal);

                // The label joins the uid, the values from getSincronizacionFecha and
                // getSincronizacionHora, and the elapsed minutes.
                sessionBean.getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Sincronizacion Gerente")
                        .setAction("Sincronizacion completada")
                        .setLabel(SessionBean.getInstance().getUid() + " " + SessionBean.getInstance().getSincronizacionFecha(mActualUser) + " " + SessionBean.getInstance().getSincronizacionHora(mActualUser) + " Tiempo: " + minutes)
                        .build());
            } catch (Exception ex) {
                // A failure while sending the event is only printed and doesn't stop the finishing
                // steps below.
                ex.printStackTrace();
            }


            // The run counts as ended before the campaign work, so the close button shows if the
            // method returns early below.
            mIsSyncEnded = true;
            updateCloseVisibility();
            sessionBean.setCambioZona(mActualUser, false);



            // A pending campaign change is applied to the session Coordinadora and saved. A stored
            // value of -1 returns here, which skips clearing the pending flag, setResult and
            // finish, so the screen stays open.
            if(sessionBean.isChangeSyncCampaignPending(mActualUser)) {
                Coordinadora currrentCoordinadora = sessionBean.getCoordinadoraInSession();
                int newCampaign = sessionBean.getChangeSyncCampaingValue(mActualUser);
                if (newCampaign == -1) {
                    return;
                }

                currrentCoordinadora.setCampana(newCampaign);
                try {

                    CoordinadoraDao coordinadoraDao = new CoordinadoraDao(this);
                    // Saved under the lowercased user id; the returned row id becomes the
                    // session's user id, then the stored campaign value is set back to -1.
                    long id = coordinadoraDao.insertOrUpdate(currrentCoordinadora, mActualUser.toLowerCase());
                    SessionBean.getInstance().setIdUser(id);
                    sessionBean.setChangeSyncCampaingValue(sessionBean.getUid(), -1);

                } catch (Exception e) {
                }
            }
            // Clears the pending flag, whether or not the save above succeeded, and reports
            // success to the caller.
            sessionBean.setChangeSyncCampaignPending(mActualUser,
                    false);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Integer division truncates: 150,000 ms gives 150 s, then 2 minutes.
     */
    public static long getMinutesPassed(Calendar startDate, Calendar endDate) {
        return (endDate.getTimeInMillis() - startDate.getTimeInMillis()) / 1000 / 60;

    }

    private void showSnackbar(String message) {
        // The snackbar is anchored to sync_layout, which must be a RelativeLayout for the cast to
        // succeed.
        Snackbar.make((RelativeLayout) findViewById(R.id.sync_layout), message, Snackbar.LENGTH_LONG).show();
    }

    private void showNoInternetConnectionAlert() {
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setTitulo(getResources().getString(R.string.oops));
        alertDialog.setMensaje(getString(R.string.internet_connection_required));
        alertDialog.show();
    }


}
