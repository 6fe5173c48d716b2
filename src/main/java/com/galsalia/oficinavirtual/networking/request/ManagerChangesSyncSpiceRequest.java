/*
 * Fetches a manager's change set from the sync service inside RoboSpice and records failed syncs
 * in the shared SessionBean. The constructor stores the campaign, fiscal year, border and
 * trend-setter flags and district. loadDataFromNetwork sends these values, checks the payload and
 * returns it to the caller either way.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncChangesPayload;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

public class ManagerChangesSyncSpiceRequest extends RetrofitSpiceRequest<ManagerSyncChangesPayload, RetrofitSyncManager> {

    private static final String LOG_TAG = ManagerChangesSyncSpiceRequest.class.getSimpleName();

    private int mCampaign;
    private int mFiscalYear;
    private boolean mItsInTheBorder;
    private boolean mItsTrendSetter;
    private int mDistrict;

    public ManagerChangesSyncSpiceRequest(int campaign, int fiscalYear, boolean isInTheBorder, boolean isTrendSetter, int district) {
        super(ManagerSyncChangesPayload.class, RetrofitSyncManager.class);
        mCampaign = campaign;
        mFiscalYear = fiscalYear;
        mItsInTheBorder = isInTheBorder;
        mItsTrendSetter = isTrendSetter;
        mDistrict = district;
    }

    @Override
    public ManagerSyncChangesPayload loadDataFromNetwork() throws Exception {
        // The argument order differs from the constructor's: fiscal year goes after the two flags,
        // and the last argument is passed as null.
        ManagerSyncChangesPayload managerSyncChangesPayload = getService().getChangesData(mCampaign, mItsInTheBorder, mItsTrendSetter, mFiscalYear, mDistrict, null);
        SessionBean sessionBean = SessionBean.getInstance();
        // An HTTP code of 0 with no changes list, or any nonzero code, sets the current user's
        // credit-note sync state to -1. The payload is returned in both cases, so listeners still
        // receive it.
        if (managerSyncChangesPayload.getHttpCode() == 0) {
            if (managerSyncChangesPayload == null || managerSyncChangesPayload.getChanges() == null) {
                sessionBean.setSyncManagerCreditNotes(sessionBean.getUid(), -1);
            }
        } else {
            sessionBean.setSyncManagerCreditNotes(sessionBean.getUid(), -1);
        }

        return managerSyncChangesPayload;
    }
}
