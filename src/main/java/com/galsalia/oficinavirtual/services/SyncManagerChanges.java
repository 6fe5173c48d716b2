package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerZona;
import com.galsalia.oficinavirtual.dao.MotivosCambio;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.dao.impl.MotivosCambioDao;
import com.galsalia.oficinavirtual.networking.ManagerApiSingleton;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncChangesPayload;
import com.galsalia.oficinavirtual.networking.model.ObtenerMotivosResponse;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

/**
 * Service to sync all the Changes data of the Manager Module.
 */
public class SyncManagerChanges extends IntentService {

    public static final String ACTION_SINC_STEP_COMPLETE = "step_sinc_complete";

    public static final int STEP_FAILURE = -1;
    public static final int STEP_INIT = 0;
    public static final int STEP_INFORMATION_DOWNLOADED = 1;
    public static final int STEP_CHANGES_SYNC = 2;
    public static final int STEP_MOTIVE_CHANGES_DOWNLOADED = 3;
    public static final int STEP_FINISH = 4;

    // Tag for logging messages.
    private static final String LOG_TAG = SyncManagerChanges.class.getSimpleName();

    // Maximum of zones supported by the API per request.
    private static final int MAX_ZONES_PER_REQUEST = 4;

    // The id of the current user.
    private String mCurrentUserId;

    public SyncManagerChanges() {
        super(LOG_TAG);
    }

    public SyncManagerChanges(String name) {
        super(LOG_TAG);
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

    /**
     * Start the synchronization of all the Changes data.
     */
    private void startSync() {
        SessionBean sessionBean = SessionBean.getInstance();
        sessionBean.setSyncManagerChanges(mCurrentUserId, STEP_INIT);

        // Clean the changes in the database.
        ManagerChangesDao managerChangesDao = new ManagerChangesDao(getApplicationContext());
        managerChangesDao.deleteAllChangesItems(mCurrentUserId);

        // Get the zones to be downloaded.
        ManagerZonaDao managerZonaDao = new ManagerZonaDao(getApplicationContext());
        List<ManagerZona> managerZones = managerZonaDao.getLista(mCurrentUserId);

        // Prepare the request data.
        int[] zones = new int[managerZones.size()];
        int totalOfZones = zones.length;
        for (int i = 0; i < totalOfZones; i++) {
            zones[i] = managerZones.get(i).getZona();
        }

        // Start the changes data request.
        try {
            downloadChangesInformation(zones);
        } catch (ConversionException | RetrofitError e) {
            finishWithError();
        }
    }

    //--------------------------------------------------------------
    // Downloading the changes information.
    //--------------------------------------------------------------

    /**
     * Downloads the information of the API.
     */
    private void downloadChangesInformation(int[] zones) throws RetrofitError, ConversionException {
        // Prepare all the required data for the request.
        SessionBean sessionBean = SessionBean.getInstance();
        int fiscalYear = sessionBean.getAnoFiscal();
        int campaign = sessionBean.getCampanaActual();
        Coordinadora actualCoordinator = sessionBean.getCoordinadoraInSession();
        int userDistrict = actualCoordinator.getDistrito();
        boolean isTrendSetter = actualCoordinator.isTrendSetter();
        boolean isInBorder = actualCoordinator.isFronterizo();

        // Check if the number of zones for the consult are higher than the maximum
        // number of zones supported per request, in this case
        // we need to make several requests to download all the information.
        double totalOfRequests = 1;
        int totalOfZones = zones.length;
        if (totalOfZones > MAX_ZONES_PER_REQUEST) {
            totalOfRequests = Math.ceil((double) totalOfZones / MAX_ZONES_PER_REQUEST);
        }

        RetrofitSyncManager syncManager = ManagerApiSingleton.getApiInterface();
        for (int i = 0; i < totalOfRequests; i++) {
            // Get the zones to poll the API.
            int[] requestZones = getZonesFromArray(zones, i * MAX_ZONES_PER_REQUEST);

            // Prepare the zone parameter in the correct format.
            String zonesParam = buildZonesRequestParam(requestZones);

            // Do the request.
            ManagerSyncChangesPayload changesPayload = syncManager.getChangesData(campaign, isInBorder, isTrendSetter,
                    fiscalYear, userDistrict, zonesParam);

            // Update the changes database reference.
            boolean wasUpdateSuccessful = updateChangesDatabaseReference(changesPayload);
            if (!wasUpdateSuccessful) {
                finishWithError();
                return;
            }

            // Check if the first request is complete to update the status to
            // allow the user to enter the module.
            if (i == 0) {
                sessionBean.setSyncManagerChanges(mCurrentUserId, STEP_INFORMATION_DOWNLOADED);
            }
        }

        sessionBean.setSyncManagerChanges(mCurrentUserId, STEP_CHANGES_SYNC);
        broadcastSyncStatus();

        // Start the download of the change motives.
        downloadChangeMotives();
    }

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
                zoneStringBuilder.append("|");
            }
        }

        return zoneStringBuilder.toString();
    }

    //--------------------------------------------------------------
    // Updating the database reference.
    //--------------------------------------------------------------

    /**
     * Insert the information of the changes request response in the database.
     */
    private boolean updateChangesDatabaseReference(ManagerSyncChangesPayload managerSyncChangesPayload) {
        ManagerChangesDao managerChangesDao = new ManagerChangesDao(getApplicationContext());
        ManagerChangeItem[] managerChangeItems = processChangeItems(managerSyncChangesPayload.getChanges());
        return managerChangesDao.insert(managerChangeItems, mCurrentUserId);
    }

    //--------------------------------------------------------------
    // Downloading the changes motives information.
    //--------------------------------------------------------------

    /**
     * Start downloading the changes motives information.
     */
    private void downloadChangeMotives() {
        try {
            RetrofitSyncManager retrofitSyncManager = ManagerApiSingleton.getApiInterface();
            ObtenerMotivosResponse motivesResponse = retrofitSyncManager.getChangesMotives();
            SessionBean.getInstance().setSyncManagerChanges(mCurrentUserId, STEP_MOTIVE_CHANGES_DOWNLOADED);
            broadcastSyncStatus();
            saveChangeMotives(motivesResponse.getDescripcion());
        } catch (RetrofitError | SQLException e) {
            finishWithError();
        }
    }

    /**
     * Saves the sync motives in the database reference of the app.
     */
    private void saveChangeMotives(List<MotivosCambio> changeMotives) throws SQLException {
        MotivosCambioDao motivosCambioDao = new MotivosCambioDao(getApplicationContext());
        motivosCambioDao.deleteAll();

        for (MotivosCambio changeMotive : changeMotives) {
            motivosCambioDao.insertOrUpdate(changeMotive);
        }

        finishSuccessful();
    }

    //--------------------------------------------------------------
    // End of the service.
    //--------------------------------------------------------------

    /**
     * Finish the service with successful status.
     */
    private void finishSuccessful() {
        SessionBean.getInstance().setSyncManagerChanges(mCurrentUserId, STEP_FINISH);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * Finish the service with an error status.
     */
    private void finishWithError() {
        SessionBean.getInstance().setSyncManagerChanges(mCurrentUserId, STEP_FAILURE);
        broadcastSyncStatus();
        stopSelf();
    }

    /**
     * Send a broadcast to notify the current status of the service.
     */
    private void broadcastSyncStatus() {
        Intent i = new Intent();
        i.setAction(ACTION_SINC_STEP_COMPLETE);
        sendBroadcast(i);
        if (SessionBean.getInstance().getSyncManagerCreditNotes(mCurrentUserId) == -1) {
            this.stopSelf();
        }
    }

    //--------------------------------------------------------------
    // Helper methods.
    //--------------------------------------------------------------

    /**
     * Given the changes declarations in the response payload, sets the user information
     * for each one of the changes.
     */
    private ManagerChangeItem[] processChangeItems(ManagerChangeItem[] changeItems) {
        int totalOfChanges = changeItems.length;

        for (int i = 0; i < totalOfChanges; i++) {
            changeItems[i].setUser(mCurrentUserId);
        }

        return changeItems;
    }
}
