/*
 * Downloads a district's order data for the signed-in user and stores it locally, running as a
 * started background service. Each intent runs one chain. startSync records STEP_INIT, and
 * downloadOrdersInformation fetches the payload. updateOrdersDatabaseReference then replaces the
 * stored orders, and updateZoneFulleretesDatabaseReference replaces the zone records. After each
 * stage succeeds, the step reached is written to SessionBean under the user id and a broadcast is
 * sent. A failed stage records STEP_FAILURE instead and stops the service.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.ZoneFulleretteInfoDao;
import com.galsalia.oficinavirtual.networking.ManagerApiSingleton;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncOrdersPayload;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

public class SyncManagerOrders extends IntentService {

    /**
     * Action of every progress broadcast from this service. The intent carries no extras, so the
     * step reached is only available as the value stored in SessionBean for the user.
     */
    public static final String ACTION_SINC_STEP_COMPLETE = "step_sinc_complete";

    /**
     * Progress values stored per user, rising in the order the stages complete; STEP_FAILURE can
     * replace any of them.
     */
    public static final int STEP_FAILURE                        = -1;
    public static final int STEP_INIT                           = 0;
    public static final int STEP_INFORMATION_DOWNLOADED         = 1;
    public static final int STEP_SAVED_ORDERS                   = 2;
    public static final int STEP_FINISH                         = 3;

    private static final String LOG_TAG = SyncManagerOrders.class.getSimpleName();

    /**
     * Read once per intent, so every step of one run is stored under the same user id.
     */
    private String mCurrentUserId;

    public SyncManagerOrders() {
        super(LOG_TAG);
    }

    public SyncManagerOrders(String name) {
        super(LOG_TAG);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through intents; binding returns no interface.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mCurrentUserId = SessionBean.getInstance().getUid();
        startSync();
    }

    private void startSync() {
        SessionBean.getInstance().setSyncManagerOrders(mCurrentUserId, STEP_INIT);
        // A network error and a payload conversion error from the download both end the run as
        // STEP_FAILURE.
        try {
            downloadOrdersInformation();
        }catch (ConversionException ce) {
            finishWithError();
        } catch (RetrofitError re) {
            finishWithError();
        }
    }

    private void downloadOrdersInformation() throws RetrofitError, ConversionException {
        SessionBean sessionBean = SessionBean.getInstance();
        int idAnioFiscal = sessionBean.getAnoFiscal();
        int idAnio       = sessionBean.getCampanaActual();
        int districtNumber = sessionBean.getCoordinadoraInSession().getDistrito();


        ManagerSyncOrdersPayload manager =
                ManagerApiSingleton.getApiInterface()
                            .getOrdersData(idAnio, idAnioFiscal, districtNumber);

        // A missing payload or any HTTP code other than 0 counts as failure, and no local data is
        // touched.
        if(manager == null || manager.getHttpCode() != 0) {
            finishWithError();
        } else {
            SessionBean.getInstance().setSyncManagerOrders(
                    mCurrentUserId,
                    STEP_INFORMATION_DOWNLOADED
            );
            broadcastSyncStatus();
            // The storage stages run only after the download step has been recorded and broadcast.
            updateOrdersDatabaseReference(manager);
        }
    }

    private void finishWithError() {
        SessionBean.getInstance().setSyncManagerOrders(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    private void updateOrdersDatabaseReference(ManagerSyncOrdersPayload managerSyncOrdersPayload) {
        PedidosDao pedidosDao = new PedidosDao(getApplicationContext());
        SessionBean sessionBean = SessionBean.getInstance();
        // The user's existing orders are deleted before the save. When the save then fails, the
        // run ends at STEP_FAILURE with that deletion already done.
        pedidosDao.deleteAll(mCurrentUserId, true);
        boolean result = pedidosDao.saveOrdersArray(managerSyncOrdersPayload.getOrdersList(), mCurrentUserId, true);
        if(result) {
            sessionBean.setSyncManagerOrders(mCurrentUserId, STEP_SAVED_ORDERS);
            broadcastSyncStatus();
            // Zone records are written only after the orders were saved; success here is what sets
            // STEP_FINISH.
            updateZoneFulleretesDatabaseReference(managerSyncOrdersPayload);
        } else {
            finishWithError();
        }
    }

    private void updateZoneFulleretesDatabaseReference(ManagerSyncOrdersPayload managerSyncOrdersPayload) {
        ZoneFulleretteInfoDao zoneFulleretteInfoDao = new ZoneFulleretteInfoDao(getApplicationContext());
        SessionBean sessionBean = SessionBean.getInstance();
        zoneFulleretteInfoDao.deleteAll(mCurrentUserId);
        boolean result = zoneFulleretteInfoDao.saveList(managerSyncOrdersPayload.getZoneFulleretteInfos(), mCurrentUserId);
        if(result) {
            sessionBean.setSyncManagerOrders(mCurrentUserId, STEP_FINISH);
            broadcastSyncStatus();
            stopSelf();
        } else {
            finishWithError();
        }
    }

    private void broadcastSyncStatus() {
        Intent i = new Intent();
        i.setAction(ACTION_SINC_STEP_COMPLETE);
        sendBroadcast(i);
        // When the stored step is STEP_FAILURE, sending the broadcast also stops the service.
        if(SessionBean.getInstance().getSyncManagerOrders(mCurrentUserId) == STEP_FAILURE) {
            stopSelf();
        }
    }

}
