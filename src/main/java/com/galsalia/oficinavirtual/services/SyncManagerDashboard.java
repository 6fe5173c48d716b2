/*
 * Downloads a manager's dashboard totals for the signed-in user in a background IntentService and
 * stores them in local tables. onHandleIntent captures the session user id. startSync marks the
 * step as started, then downloadDashboardInformation calls the remote API with district,
 * fiscal-year and campaign values from the session's coordinator. On a usable response,
 * updateDashboardInformationReference clears the user's dashboard and zone rows and refills them
 * from each section of the response. Each step change is written into SessionBean, keyed by user,
 * and announced by broadcastSyncStatus. A failure records step -1 and stops the service.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;
import com.galsalia.oficinavirtual.dao.ManagerZona;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesZoneDataDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.networking.ManagerApiSingleton;
import com.galsalia.oficinavirtual.networking.model.ManagerGeneralTotals;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

/**
 * IntentService runs onHandleIntent on a single worker thread, so the blocking network call and
 * database writes below stay off the main thread.
 */
public class SyncManagerDashboard extends IntentService {

    /**
     * Action of every progress broadcast. Receivers read the boolean extra "isDashboardSyncEnded"
     * to tell the last step from the intermediate one.
     */
    public static final String ACTION_SYNC_STEP_COMPLETE = "step_sinc_complete";

    /**
     * Step codes stored per user in SessionBean. A successful run goes 0, 1, 2, and any failure
     * point writes -1 instead. The credit-notes check in broadcastSyncStatus compares against the
     * literal -1, which equals this value.
     */
    public static final int STEP_FAILURE                        = -1;
    public static final int STEP_INIT                           = 0;
    public static final int STEP_INFORMATION_DOWNLOADED         = 1;
    public static final int STEP_FINISH                         = 2;

    private static final String LOG_TAG = SyncManagerDashboard.class.getSimpleName();

    /**
     * Captured once per intent. The status writes, the broadcast lookups and the table deletes are
     * all keyed by this id.
     */
    private String mCurrentUserId;

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public SyncManagerDashboard() {
        super(LOG_TAG);
    }

    public SyncManagerDashboard(String name) {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read before startSync because every later step is recorded under this user id.
        mCurrentUserId = SessionBean.getInstance().getUid();
        startSync();
    }

    private void startSync() {
        // STEP_INIT is stored but not broadcast; the first broadcast comes only after the download
        // succeeds or fails.
        SessionBean.getInstance().setSyncManagerDashboard(mCurrentUserId, STEP_INIT);
        try {
            downloadDashboardInformation();
        }catch (ConversionException ce) {
            finishWithError();
        } catch (RetrofitError re) {
            finishWithError();
        }
    }

    /**
     * Requires a coordinator in session. getCoordinadoraInSession returning null would fail on the
     * first getter below.
     */
    private void downloadDashboardInformation() throws RetrofitError, ConversionException {
        SessionBean sessionBean = SessionBean.getInstance();
        Coordinadora coordinadoraInSession = sessionBean.getCoordinadoraInSession();
        int nroDistrito      = coordinadoraInSession.getDistrito();
        int idAnoFiscal      = sessionBean.getAnoFiscal();
        int idAnoCampana     = sessionBean.getCampanaActual();
        int division         = coordinadoraInSession.getDivision();
        boolean soloGerente  = coordinadoraInSession.isGerente();
        int idAnoCampanaAnte = coordinadoraInSession.getCamAnterior();
        int idAnoFiscalAnte  = coordinadoraInSession.getAnoAnterior();

        // Synchronous call that blocks this worker thread until the response arrives. Network or
        // HTTP failures surface as RetrofitError, which startSync catches.
        ManagerGeneralTotals manager =
                ManagerApiSingleton.getApiInterface()
                        .getDashboardData(
                                nroDistrito,
                                idAnoFiscal,
                                idAnoCampana,
                                division,
                                soloGerente,
                                idAnoCampanaAnte,
                                idAnoFiscalAnte,
                                false
                        );
        // Only a non-null response with httpCode 0 counts as success. A null body or any other
        // code takes the failure path without touching stored data.
        if(manager == null || manager.getHttpCode() != 0) {
            finishWithError();
        } else {
            // The downloaded step is recorded and broadcast before any local writes, so receivers
            // see progress with isDashboardSyncEnded still false.
            SessionBean.getInstance().setSyncManagerDashboard(
                    mCurrentUserId,
                    STEP_INFORMATION_DOWNLOADED
            );
            broadcastSyncStatus();
            updateDashboardInformationReference(manager);
        }
    }

    /**
     * Records the failure step first, so the broadcast that follows carries false, then stops the
     * service.
     */
    private void finishWithError() {
        SessionBean.getInstance().setSyncManagerDashboard(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * Converts each section of the response into ManagerDashboard or ManagerZona rows, then
     * records STEP_FINISH.
     */
    private void updateDashboardInformationReference(ManagerGeneralTotals manager) {
        ManagerDashboardDao daoDashboard = new ManagerDashboardDao(getApplicationContext());
        ManagerZonaDao daoZona = new ManagerZonaDao(getApplicationContext());
        SessionBean sessionBean = SessionBean.getInstance();
        // Both required levels are checked before anything is deleted. A response missing them
        // ends in failure and leaves the previously stored dashboard intact.
        ManagerGeneralTotals.Aux auxTotales = manager.getDescripcion();
        if(auxTotales == null) {
            broadcastFailureAndStop();
            return;
        }
        ManagerGeneralTotals.ObtenerDesgloseGeneralTotalesResult totalesResult = manager.getDescripcion().getObtenerDesgloseGeneralTotalesResult();
        if(totalesResult == null) {
            broadcastFailureAndStop();
            return;
        }
        // The user's old rows in both tables are removed before inserting, so sections absent from
        // this response do not leave stale entries behind.
        daoDashboard.deleteUser(mCurrentUserId);
        daoZona.deleteUser(mCurrentUserId);

        ManagerGeneralTotals.TotalesGenerales totalesGenerales = totalesResult.getTotalesGenerales();
        if(totalesGenerales != null) {
            // When the holder is present, its inner list must be non-null as well, or the loop
            // throws.
            for (ManagerGeneralTotals.TotalGeneralPresentacion total : totalesGenerales.getTotalesGenerales()) {
                ManagerDashboard dashboard = new ManagerDashboard();
                dashboard.setUser(SessionBean.getInstance().getUid());
                dashboard.setParent(String.valueOf(total.getParent()));
                dashboard.setAmount(total.getAmount());
                // The id goes through text and back to an int. A numeric id such as 12 becomes
                // "12" and then 12, while non-integer text would throw NumberFormatException.
                dashboard.setId(Integer.parseInt(String.valueOf(total.getId())));
                dashboard.setRecords(total.getRecords());
                dashboard.setType(total.getType());
                // A total without a name is stored under its description instead.
                if (total.getName() == null) {
                    dashboard.setName(total.getDescription());
                } else {
                    dashboard.setName(total.getName());
                }
                dashboard.setUnits(total.getUnits());
                daoDashboard.insertOrUpdate(dashboard);
            }
        }

        ManagerGeneralTotals.DetallePedidos detallePedidos = totalesResult.getDetallePedidos();
        if(detallePedidos != null) {
            for (ManagerGeneralTotals.DetallePedidoPresentacion dp : detallePedidos.getDetallePedidoPresentacion()) {
                ManagerDashboard dashboard = new ManagerDashboard();
                dashboard.setUser(SessionBean.getInstance().getUid());
                dashboard.setParent(String.valueOf(dp.getParent()));
                dashboard.setAmount(String.valueOf(dp.getAmount()));
                dashboard.setId(dp.getId());
                dashboard.setRecords(dp.getRecords());
                dashboard.setType(dp.getType());
                // Each section prefixes its names (ped_, cont_, cob_), so rows from different
                // sections stay distinct in the same table. For example, a name "Total" here is
                // stored as "ped_Total".
                dashboard.setName("ped_" + dp.getName());
                dashboard.setUnits(dp.getUnits());
                daoDashboard.insertOrUpdate(dashboard);
            }
        }

        ManagerGeneralTotals.DetalleContratos detalleContratos = totalesResult.getDetalleContratos();
        if(detalleContratos != null) {
            for (ManagerGeneralTotals.DetalleContratoPresentacion dp : detalleContratos.getDetalleContratoPresentacion()) {
                ManagerDashboard dashboard = new ManagerDashboard();
                dashboard.setUser(SessionBean.getInstance().getUid());
                dashboard.setParent(String.valueOf(dp.getParent()));
                dashboard.setAmount(String.valueOf(dp.getAmount()));
                dashboard.setId(dp.getId());
                dashboard.setRecords(dp.getRecords());
                dashboard.setType(dp.getType());
                dashboard.setName("cont_" + dp.getName());
                dashboard.setUnits(dp.getUnits());
                daoDashboard.insertOrUpdate(dashboard);
            }
        }

        ManagerGeneralTotals.DetalleCobranza detalleCobranza = totalesResult.getDetalleCobranza();
        if(detalleCobranza != null) {
            for (ManagerGeneralTotals.DetalleCobranzaPresentacion dp : detalleCobranza.getDetalleCobranza()) {
                ManagerDashboard dashboard = new ManagerDashboard();
                dashboard.setUser(SessionBean.getInstance().getUid());
                dashboard.setParent(String.valueOf(dp.getParent()));
                dashboard.setAmount(String.valueOf(dp.getAmount()));
                // Same round-trip through text as for the general totals.
                dashboard.setId(Integer.parseInt(String.valueOf(dp.getId())));
                dashboard.setRecords(dp.getRecords());
                dashboard.setType(dp.getType());
                dashboard.setName("cob_" + dp.getName());
                dashboard.setUnits(dp.getUnits());
                daoDashboard.insertOrUpdate(dashboard);
            }
        }

        // Zone-change data is deleted and replaced only when the response carries it. Otherwise
        // the earlier rows for this user remain.
        if(totalesResult.getChangesHolder()!=null && totalesResult.getChangesHolder().getChangesZoneData()!=null) {
            ManagerChangesZoneDataDao changesZoneDataDao = new ManagerChangesZoneDataDao(getApplicationContext());
            changesZoneDataDao.deleteAllZoneChangesData(mCurrentUserId);
            ManagerChangesZoneData[] details = totalesResult.getChangesHolder().getChangesZoneData();
            changesZoneDataDao.insert(details, mCurrentUserId);
        }

        // Zone rows hold only the user and the zone value from each meeting entry.
        ManagerGeneralTotals.DetalleReunionesMAS detalleReunionesMAS = totalesResult.getDetalleReunionesMAS();
        if(detalleReunionesMAS != null) {
            for (ManagerGeneralTotals.ObtenerReunionesMAS_Result dp : detalleReunionesMAS.getDetalleReunionesMAS()) {
                ManagerZona zona = new ManagerZona();
                zona.setUser(SessionBean.getInstance().getUid());
                zona.setZona(dp.getZona());
                daoZona.insertOrUpdate(zona);
            }
        }

        // Single-value totals from the top-level descripcion are each stored as one row with id 1,
        // told apart by name. planVenta and the two cerradaVenta values go into amount as text;
        // the others go into units.
        ManagerDashboard dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("planContratos");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getPlanContratos());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("planStencil");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getPlanStencil());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("planPedidos");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getPlanPedidos());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("planVenta");
        dashboard.setId(1);
        dashboard.setAmount(String.valueOf(auxTotales.getPlanVenta()));
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaPedidosResultados");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getCerradaPedidosResultados());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaPedidosPlan");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getCerradaPedidosPlan());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaStencilResultados");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getCerradaStencilResultados());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaStencilPlan");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getCerradaStencilPlan());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaStencilResultados");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getCerradaStencilResultados());
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaVentaResultados");
        dashboard.setId(1);
        dashboard.setAmount(String.valueOf(auxTotales.getCerradaVentaResultados()));
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("cerradaVentaPlan");
        dashboard.setId(1);
        dashboard.setAmount(String.valueOf(auxTotales.getCerradaVentaPlan()));
        daoDashboard.insertOrUpdate(dashboard);

        dashboard = new ManagerDashboard();
        dashboard.setUser(SessionBean.getInstance().getUid());
        dashboard.setName("totalFullerettes");
        dashboard.setId(1);
        dashboard.setUnits(auxTotales.getTotalFullerettes());
        daoDashboard.insertOrUpdate(dashboard);

        // STEP_FINISH is stored before broadcasting, so this broadcast is the only one whose
        // isDashboardSyncEnded extra is true.
        sessionBean.setSyncManagerDashboard(mCurrentUserId, STEP_FINISH);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * Used when the response structure is missing required levels. It performs the same three
     * steps as finishWithError.
     */
    private void broadcastFailureAndStop() {
        SessionBean.getInstance().setSyncManagerDashboard(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * The extra is computed from the step stored in SessionBean, not passed in, so the state must
     * be written before this is called.
     */
    private void broadcastSyncStatus() {
        Intent i = new Intent();
        i.putExtra("isDashboardSyncEnded", SessionBean.getInstance().getSyncManagerDashboard(mCurrentUserId) == STEP_FINISH);
        i.setAction(ACTION_SYNC_STEP_COMPLETE);
        sendBroadcast(i);
        //This part is to finish the sync if the Credit Notes Syncs fails first
        if(SessionBean.getInstance().getSyncManagerCreditNotes(mCurrentUserId) == -1) {
            stopSelf();
        }
    }

}
