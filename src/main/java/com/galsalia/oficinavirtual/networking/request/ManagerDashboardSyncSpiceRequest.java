/*
 * Fetches dashboard totals for a district and campaign, along with a previous campaign and year,
 * and flags a failed sync in SessionBean. The constructor captures all seven parameters.
 * loadDataFromNetwork forwards them in the same order with a fixed trailing false, then inspects
 * the result before returning it.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.model.ManagerGeneralTotals;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;

public class ManagerDashboardSyncSpiceRequest  extends RetrofitSpiceRequest<ManagerGeneralTotals, RetrofitSyncManager> {

    private static final String LOG_TAG = ManagerDashboardSyncSpiceRequest.class.getSimpleName();

    private int mDistrict;
    private int mFiscalYear;
    private int mCampaign;
    private int mDivision;
    private boolean mIsManager;
    private int mPreviousCampaign;
    private int mPreviousYear;

    public ManagerDashboardSyncSpiceRequest(int district, int fiscalYear, int campaign, int division, boolean isManager, int previousCampaign, int previousYear) {
        super(ManagerGeneralTotals.class, RetrofitSyncManager.class);
        mDistrict = district;
        mFiscalYear = fiscalYear;
        mCampaign = campaign;
        mDivision = division;
        mIsManager = isManager;
        mPreviousCampaign = previousCampaign;
        mPreviousYear = previousYear;
    }

    @Override
    public ManagerGeneralTotals loadDataFromNetwork() throws Exception {
        ManagerGeneralTotals generalTotals = getService().getDashboardData(mDistrict, mFiscalYear, mCampaign, mDivision, mIsManager, mPreviousCampaign, mPreviousYear, false);
        SessionBean sessionBean = SessionBean.getInstance();
        // With HTTP code 0, a missing description counts as a failed sync, and any other code does
        // too. Both cases store -1 as the dashboard sync state for the session uid, and the totals
        // are returned regardless.
        if (generalTotals.getHttpCode() == 0) {
            if (generalTotals == null || generalTotals.getDescripcion() == null)
                sessionBean.setSyncManagerDashboard(sessionBean.getUid(), -1);
        } else {
            sessionBean.setSyncManagerDashboard(sessionBean.getUid(), -1);
        }

        return generalTotals;
    }
}
