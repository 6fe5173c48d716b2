/*
 * Fetches a manager's order list for one campaign, fiscal year and district through RoboSpice and
 * marks the orders sync as failed in SessionBean when needed. The constructor stores the three
 * values, and loadDataFromNetwork passes them to the service in that order.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerSyncOrdersPayload;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

public class ManagerOrdersSyncSpiceRequest extends RetrofitSpiceRequest<ManagerSyncOrdersPayload, RetrofitSyncManager> {

    private static final String LOG_TAG = ManagerOrdersSyncSpiceRequest.class.getSimpleName();

    private int mCampaign;
    private int mFiscalYear;
    private int mDistrict;

    public ManagerOrdersSyncSpiceRequest(int campaign, int fiscalYear, int district) {
        super(ManagerSyncOrdersPayload.class, RetrofitSyncManager.class);
        mCampaign = campaign;
        mFiscalYear = fiscalYear;
        mDistrict = district;
    }

    @Override
    public ManagerSyncOrdersPayload loadDataFromNetwork() throws Exception {
        ManagerSyncOrdersPayload managerStencilSyncResponse = getService().getOrdersData(mCampaign, mFiscalYear, mDistrict);
        SessionBean sessionBean = SessionBean.getInstance();
        // Code 0 without an orders list, or any other HTTP code, writes -1 as the current uid's
        // orders sync state. The response is returned in every case.
        if (managerStencilSyncResponse.getHttpCode() == 0) {
            if (managerStencilSyncResponse == null || managerStencilSyncResponse.getOrdersList() == null) {
                sessionBean.setSyncManagerOrders(sessionBean.getUid(), -1);
            }
        } else {
            sessionBean.setSyncManagerOrders(sessionBean.getUid(), -1);
        }

        return managerStencilSyncResponse;
    }
}
