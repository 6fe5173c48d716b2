/*
 * Downloads a district's stencil items for the signed-in user and stores them locally, running as
 * a started background service. Each intent runs startSync, which records STEP_INIT and calls
 * downloadStencilInformation. On a valid payload, that records STEP_INFORMATION_DOWNLOADED and
 * hands the payload to updateStencilDatabaseReference, which replaces the stored items and records
 * STEP_FINISH. Each recorded step goes to SessionBean under the user id and is announced by a
 * broadcast. Any failure records STEP_FAILURE and stops the service.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ManagerStencilDao;
import com.galsalia.oficinavirtual.networking.ManagerApiSingleton;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncStencilPayload;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

public class SyncManagerStencil extends IntentService {

    /**
     * Same action string as the orders sync service, so a receiver registered for it gets
     * broadcasts from both; the step itself is only in SessionBean.
     */
    public static final String ACTION_SINC_STEP_COMPLETE = "step_sinc_complete";

    /**
     * Per-user progress values. STEP_FINISH is 2 here because this sync has a single storage
     * stage.
     */
    public static final int STEP_FAILURE                   = -1;
    public static final int STEP_INIT                      = 0;
    public static final int STEP_INFORMATION_DOWNLOADED    = 1;
    public static final int STEP_FINISH                    = 2;

    private static final String LOG_TAG = SyncManagerStencil.class.getSimpleName();

    /**
     * Captured once per intent, so all steps of a run use the same key.
     */
    private String mCurrentUserId;

    public SyncManagerStencil() {
        super(LOG_TAG);
    }

    public SyncManagerStencil(String name) {
        super(name);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mCurrentUserId = SessionBean.getInstance().getUid();
        startSync();
    }

    private void startSync() {
        SessionBean.getInstance().setSyncManagerStencil(mCurrentUserId, STEP_INIT);
        try {
            // Network errors and payload conversion errors both end the run as STEP_FAILURE.
            downloadStencilInformation();
        }catch (ConversionException ce) {
            finishWithError();
        } catch (RetrofitError re) {
            finishWithError();
        }
    }

    private void downloadStencilInformation() throws RetrofitError, ConversionException {
        SessionBean sessionBean = SessionBean.getInstance();
        int idAnioFiscal = sessionBean.getAnoFiscal();
        int idAnio       = sessionBean.getCampanaActual();
        // Campaign, fiscal year and district all come from the current session and are passed as
        // the request parameters.
        int districtNumber = sessionBean.getCoordinadoraInSession().getDistrito();

        ManagerSyncStencilPayload manager =
                ManagerApiSingleton.getApiInterface()
                        .getStencilData(idAnio, idAnioFiscal, districtNumber);

        // A null payload or a non-zero HTTP code is treated as failure before anything is stored.
        if(manager == null || manager.getHttpCode() != 0) {
            finishWithError();
        } else {
            SessionBean.getInstance().setSyncManagerStencil(
                    mCurrentUserId,
                    STEP_INFORMATION_DOWNLOADED
            );
            broadcastSyncStatus();
            updateStencilDatabaseReference(manager);
        }
    }

    private void finishWithError() {
        SessionBean.getInstance().setSyncManagerStencil(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    private void updateStencilDatabaseReference(ManagerSyncStencilPayload managerSyncOrdersPayload) {
        ManagerStencilDao managerStencilDao = new ManagerStencilDao(getApplicationContext());
        SessionBean sessionBean = SessionBean.getInstance();
        // The user's stored items are removed before inserting. A failed insert therefore ends at
        // STEP_FAILURE with the removal already done.
        managerStencilDao.deleteAllStencilItems(mCurrentUserId);
        boolean result = managerStencilDao.insert(managerSyncOrdersPayload.getStencilItems(), mCurrentUserId);
        if(result) {
            sessionBean.setSyncManagerStencil(mCurrentUserId, STEP_FINISH);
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
        if(SessionBean.getInstance().getSyncManagerStencil(mCurrentUserId) == STEP_FAILURE) {
            stopSelf();
        }
    }

}
