package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesZoneDataDao;
import com.galsalia.oficinavirtual.networking.ManagerApiSingleton;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNotesArticlesHolder;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNotesArticlesPackage;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncCreditNotesItem;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncCreditNotesPayload;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncZoneCreditNotesPayload;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

/**
 * Service to sync all the Credit Notes data of the Manager Module.
 */
public class SyncManagerCreditNotes extends IntentService {

    public static final String ACTION_SINC_STEP_COMPLETE = "step_sinc_complete";

    /**
     * These are the progress steps, stored per user in SessionBean and broadcast after each
     * change. STEP_FAILURE can be set from any step.
     */
    public static final int STEP_FAILURE = -1;
    public static final int STEP_INIT = 0;
    public static final int STEP_INFORMATION_DOWNLOADED = 1;
    public static final int STEP_ZONE_DATA_SAVED = 2;
    public static final int STEP_FINISH = 3;

    // Tag for logging messages.
    private static final String LOG_TAG = SyncManagerCreditNotes.class.getSimpleName();

    // Maximum of zones supported by the API per request.
    private static final int MAX_ZONES_PER_REQUEST = 4;

    // The id of the current user.
    private String mCurrentUserId;

    public SyncManagerCreditNotes() {
        super(LOG_TAG);
    }

    public SyncManagerCreditNotes(String name) {
        super(LOG_TAG);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The user id is read once per intent, and every stored step and inserted article uses
        // this value.
        mCurrentUserId = SessionBean.getInstance().getUid();
        startSync();
    }

    /**
     * Start the synchronization of all the Credit Notes data.
     */
    private void startSync() {
        SessionBean.getInstance().setSyncManagerCreditNotes(mCurrentUserId, STEP_INIT);

        // Start the credit notes data request.
        try {
            // A network or conversion error at any step, including the later article requests,
            // ends in the failure state.
            downloadZonesCreditNotesInformation();
        } catch (ConversionException | RetrofitError e) {
            finishWithError();
        }
    }

    //--------------------------------------------------------------
    // Downloading the Zones Credit Notes information.
    //--------------------------------------------------------------

    /**
     * Downloads the information of the API.
     */
    private void downloadZonesCreditNotesInformation() throws RetrofitError, ConversionException {
        // Prepare all the required data for the request.
        SessionBean sessionBean = SessionBean.getInstance();
        int fiscalYear = sessionBean.getAnoFiscal();
        int campaign = sessionBean.getCampanaActual();
        Coordinadora actualCoordinator = sessionBean.getCoordinadoraInSession();
        int userDistrict = actualCoordinator.getDistrito();

        // Do the request.
        RetrofitSyncManager retrofitSyncManager = ManagerApiSingleton.getApiInterface();
        ManagerSyncZoneCreditNotesPayload syncZoneCreditNotesPayload = retrofitSyncManager.getZonesCreditNotesData(campaign, fiscalYear, userDistrict);

        // Only httpCode 0 counts as success. A null payload or any other code marks the sync as
        // failed and skips the local update.
        if (syncZoneCreditNotesPayload == null || syncZoneCreditNotesPayload.getHttpCode() != 0) {
            SessionBean.getInstance().setSyncManagerCreditNotes(mCurrentUserId, STEP_FAILURE);
            broadcastSyncStatus();
        } else {
            SessionBean.getInstance().setSyncManagerCreditNotes(mCurrentUserId, STEP_INFORMATION_DOWNLOADED);
            broadcastSyncStatus();
            updateZoneCreditNotesReference(syncZoneCreditNotesPayload);
        }

    }

    /**
     * Updates the zone references of the database to insert the result of the provided
     * params.
     */
    private void updateZoneCreditNotesReference(ManagerSyncZoneCreditNotesPayload syncZoneCreditNotesPayload) throws RetrofitError {
        ManagerCreditNotesZoneDataDao zoneDataDao = new ManagerCreditNotesZoneDataDao(getApplicationContext());
        SessionBean sessionBean = SessionBean.getInstance();
        String userId = sessionBean.getUid();

        // The user's zone rows are cleared before the insert. If the insert fails, no zone data is
        // left for this user.
        zoneDataDao.deleteAllCreditNotesZoneData(userId);

        ManagerCreditNotesZoneData[] data = syncZoneCreditNotesPayload.getZoneCreditNotesData();

        // An empty zone list finishes the sync at once. No article request is made, and the
        // article rows are not deleted, because downloadCreditNotesInformation is never reached.
        if (data != null && data.length == 0) {
            // Status complete.
            sessionBean.setSyncManagerCreditNotes(mCurrentUserId, STEP_FINISH);
            broadcastSyncStatus();
        } else {
            boolean wasInsertSuccessful = zoneDataDao.insert(data, userId);
            if (wasInsertSuccessful) {
                sessionBean.setSyncManagerCreditNotes(mCurrentUserId, STEP_ZONE_DATA_SAVED);
                broadcastSyncStatus();
                downloadCreditNotesInformation(data);
            } else {
                finishWithError();
            }
        }
    }

    //--------------------------------------------------------------
    // Downloading the credit notes information.
    //--------------------------------------------------------------

    private void downloadCreditNotesInformation(ManagerCreditNotesZoneData[] data) throws RetrofitError {
        ManagerCreditNotesDao managerCreditNotesDao = new ManagerCreditNotesDao(getApplicationContext());
        // All of the user's articles are removed before the first request. If a request fails
        // partway, only the articles from the requests that already finished are kept.
        managerCreditNotesDao.deleteAllCreditNoteArticlesItems(mCurrentUserId);

        // Check if the number of zones for the consult are higher than the maximum
        // number of zones supported per request, in this case
        // we need to make several requests to download all the information.
        double totalOfRequests = 1;
        int totalOfZones = data.length;
        if (totalOfZones > MAX_ZONES_PER_REQUEST) {
            // The request count is the number of zones divided by the per-request limit, rounded
            // up. For example, 10 zones / 4 = 2.5 gives 3 requests, covering zones 0-3, 4-7 and
            // 8-9. Five or more zones are needed to get past one request.
            totalOfRequests = Math.ceil((double) totalOfZones / MAX_ZONES_PER_REQUEST);
        }

        // Prepare the zones in an array.
        int[] zones = new int[data.length];
        Log.d("ZONE", "List of zones");

        for (int i = 0; i < totalOfZones; i++) {
            // Zones keep the server's order, so each request slice follows that order.
            zones[i] = data[i].getZona();
            Log.d("ZONA", "valor: " + zones[i]);
        }

        // Do the requests.
        SessionBean sessionBean = SessionBean.getInstance();
        int fiscalYear = sessionBean.getAnoFiscal();
        int campaign = sessionBean.getCampanaActual();
        int userDistrict = sessionBean.getCoordinadoraInSession().getDistrito();

        RetrofitSyncManager syncManager = ManagerApiSingleton.getApiInterface();

        // All requests share the same campaign, fiscal year and district. Only the zone parameter
        // changes between them.
        for (int i = 0; i < totalOfRequests; i++) {
            // Get the zones to poll the API.
            int[] requestZones = getZonesFromArray(zones, i * MAX_ZONES_PER_REQUEST);

            // Prepare the zone parameter in the correct format.
            String zonesParam = buildZonesRequestParam(requestZones);

            // Do the request to the API.
            ManagerSyncCreditNotesPayload payload = syncManager.getCreditNotesData(campaign, fiscalYear, userDistrict,
                    zonesParam.toString());
            // A missing item array is treated as a failed request. The loop stops there, so later
            // zone slices are not requested.
            if (payload == null || payload.getDescripcion() == null) {
                finishWithError();
                return;
            } else {
                boolean wasInsertSuccessful = updateCreditNotes(payload);
                if (!wasInsertSuccessful) {
                    finishWithError();
                    return;
                }
            }
        }

        // The finish step is only reached when every slice was requested and inserted without
        // error.
        sessionBean.setSyncManagerCreditNotes(mCurrentUserId, STEP_FINISH);
        broadcastSyncStatus();

        stopSelf();
    }

    //--------------------------------------------------------------
    // End of the service.
    //--------------------------------------------------------------

    /**
     * Finish the service with an error status.
     */
    private void finishWithError() {
        SessionBean.getInstance().setSyncManagerCreditNotes(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * Send a broadcast to notify the current status of the service.
     */
    private void broadcastSyncStatus() {
        // The broadcast carries no extras. Receivers must read the current step for the user from
        // SessionBean.
        Intent i = new Intent();
        i.setAction(ACTION_SINC_STEP_COMPLETE);
        sendBroadcast(i);
        // A value of -1 is STEP_FAILURE. Any failure step stops the service right after the
        // broadcast.
        if (SessionBean.getInstance().getSyncManagerCreditNotes(mCurrentUserId) == -1) {
            this.stopSelf();
        }
    }

    //--------------------------------------------------------------
    // Helper methods.
    //--------------------------------------------------------------

    /**
     * Gets a value from the zones array considering the max number of zones supported
     * by the API in a single request.
     *
     * @param zones      The full array with the zones that are needed to be
     *                   downloaded by the service.
     * @param startIndex The start index to get the zones in the given array.
     * @return An array with the required zones.
     */
    private int[] getZonesFromArray(int[] zones, int startIndex) {
        // The last slice is cut short at the end of the array. For 10 zones with startIndex 8,
        // endIndex 12 is clamped to 10, so only 2 zones are returned.
        int endIndex = startIndex + MAX_ZONES_PER_REQUEST;
        if (endIndex > zones.length) {
            endIndex = zones.length;
        }
        return Arrays.copyOfRange(zones, startIndex, endIndex);
    }

    /**
     * Prepare the zone parameter in the correct format given the zones.
     */
    private String buildZonesRequestParam(int[] requestZones) {
        StringBuilder zoneStringBuilder = new StringBuilder();

        // Building the parameter of zones.
        for (int k = 0; k < requestZones.length; k++) {
            zoneStringBuilder.append(requestZones[k]);

            // The separator of the parameter.
            if (k != requestZones.length - 1) {
                // The zones are joined with "|" and no trailing separator. For example, {3, 7, 12}
                // becomes "3|7|12", and an empty array gives "".
                zoneStringBuilder.append("|");
            }
        }

        return zoneStringBuilder.toString();
    }

    /**
     * Insert the result of the request to the API.
     */
    private boolean updateCreditNotes(ManagerSyncCreditNotesPayload managerZoneCreditNotesPayload) {
        ManagerCreditNotesDao managerCreditNotesDao = new ManagerCreditNotesDao(getApplicationContext());
        ArrayList<ManagerCreditNoteArticle> managerCreditNoteArticles = processCreditNotes(managerZoneCreditNotesPayload.getDescripcion());
        return managerCreditNotesDao.insert(managerCreditNoteArticles, mCurrentUserId);
    }

    /**
     * Process the response information of the API.
     */
    private ArrayList<ManagerCreditNoteArticle> processCreditNotes(ManagerSyncCreditNotesItem[] items) {
        ArrayList<ManagerCreditNoteArticle> managerCreditNoteArticles = new ArrayList<>();

        for (ManagerSyncCreditNotesItem managerSyncCreditNotesItem : items) {
            ManagerCreditNotesArticlesPackage notesPackage = managerSyncCreditNotesItem.getDescripcion();
            ManagerCreditNotesArticlesHolder returnHolder = notesPackage.getDevueltos();

            // Add articles in return.
            for (ManagerCreditNoteArticle returnArticle : returnHolder.getNotasDeCredito()) {
                // Only the returned articles are saved.
                if (returnArticle.getDevuelto() == 1) {
                    // Each kept article is tagged with the current user before the insert, so that
                    // the per-user delete can clear it on the next sync.
                    returnArticle.setUser(mCurrentUserId);
                    returnArticle.setState(0);
                    managerCreditNoteArticles.add(returnArticle);
                }

            }
        }

        return managerCreditNoteArticles;
    }
}
