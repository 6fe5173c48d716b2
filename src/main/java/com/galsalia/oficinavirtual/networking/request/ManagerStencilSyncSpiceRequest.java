/*
 * Fetches the stencil items for one campaign, fiscal year and district and records a failed
 * stencil sync in SessionBean. The constructor keeps the three values. loadDataFromNetwork calls
 * the sync service with them, checks the result and returns it to the RoboSpice listener.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncStencilPayload;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

public class ManagerStencilSyncSpiceRequest extends RetrofitSpiceRequest<ManagerSyncStencilPayload, RetrofitSyncManager> {

    private static final String LOG_TAG = ManagerStencilSyncSpiceRequest.class.getSimpleName();

    private int mCampaign;
    private int mFiscalYear;
    private int mDistrict;

    public ManagerStencilSyncSpiceRequest(int campaign, int fiscalYear, int district) {
        super(ManagerSyncStencilPayload.class, RetrofitSyncManager.class);
        mCampaign = campaign;
        mFiscalYear = fiscalYear;
        mDistrict = district;
    }

    @Override
    public ManagerSyncStencilPayload loadDataFromNetwork() throws Exception {
        ManagerSyncStencilPayload managerStencilSyncResponse = getService().getStencilData(mCampaign, mFiscalYear, mDistrict);
        SessionBean sessionBean = SessionBean.getInstance();
        // An HTTP code of 0 with a stencil item list present leaves the sync state untouched. Any
        // other code, or a missing list, stores -1 against the session's current uid, and the
        // response is still returned.
        if (managerStencilSyncResponse.getHttpCode() == 0) {
            if (managerStencilSyncResponse == null || managerStencilSyncResponse.getStencilItems() == null) {
                sessionBean.setSyncManagerStencil(sessionBean.getUid(), -1);
            }
        } else {
            sessionBean.setSyncManagerStencil(sessionBean.getUid(), -1);
        }

        return managerStencilSyncResponse;
    }
}
