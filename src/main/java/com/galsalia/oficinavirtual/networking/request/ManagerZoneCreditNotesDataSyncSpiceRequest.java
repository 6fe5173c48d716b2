/*
 * Fetches a manager's zone credit-note data through the Retrofit sync service, using the campaign,
 * fiscal year and district given at construction. Its only side effect is on the shared
 * SessionBean. It records -1 as the current user's credit-note sync value when the payload's HTTP
 * code is non-zero, or when the code is 0 but the zone data is null. In every case the payload is
 * returned unchanged to the caller.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncZoneCreditNotesPayload;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

public class ManagerZoneCreditNotesDataSyncSpiceRequest extends RetrofitSpiceRequest<ManagerSyncZoneCreditNotesPayload, RetrofitSyncManager> {

    private static final String LOG_TAG = ManagerZoneCreditNotesDataSyncSpiceRequest.class.getSimpleName();

    private int mCampaign;

    private int mFiscalYear;

    private int mDistrict;


    /**
     * The three ints are passed unchanged, in campaign, fiscal-year, district order, to
     * getZonesCreditNotesData.
     */
    public ManagerZoneCreditNotesDataSyncSpiceRequest(int campaign, int fiscalYear, int district) {
        super(ManagerSyncZoneCreditNotesPayload.class, RetrofitSyncManager.class);
        mCampaign = campaign;
        mFiscalYear = fiscalYear;
        mDistrict = district;
    }

    @Override
    public ManagerSyncZoneCreditNotesPayload loadDataFromNetwork() throws Exception {
        ManagerSyncZoneCreditNotesPayload creditNotesResponse = getService().getZonesCreditNotesData(mCampaign, mFiscalYear, mDistrict);
        SessionBean sessionBean = SessionBean.getInstance();
        int httpCode = creditNotesResponse.getHttpCode();
        // A code of 0 counts as success, and only then does the zone data's presence decide
        // whether -1 is recorded. Any other code records -1 without looking at the data.
        if (httpCode == 0) {
            if (creditNotesResponse == null || creditNotesResponse.getZoneCreditNotesData() == null) {
                sessionBean.setSyncManagerCreditNotes(sessionBean.getUid(), -1);
            }
        } else {
            sessionBean.setSyncManagerCreditNotes(sessionBean.getUid(), -1);
        }
        return creditNotesResponse;
    }
}
