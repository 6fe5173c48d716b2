/*
 * Fetches, off the main thread, per-zone credit note data for the session user's id. It passes the
 * sort filter and query unchanged to ManagerCreditNotesZoneDataDao and returns its list.
 */
package com.galsalia.oficinavirtual.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesZoneDataDao;

import java.util.List;

public class ManagerZoneCreditNotesLoader extends AsyncTaskLoader<List<ManagerCreditNotesZoneData>> {

    private int mCurrentFilter;
    private String mQueryFilter;

    public ManagerZoneCreditNotesLoader(Context context) {
        super(context);
        // This constructor leaves the query null and the filter at -1, and the DAO decides how to
        // treat them.
        mCurrentFilter = -1;
    }

    public ManagerZoneCreditNotesLoader(Context context, int filter, String query) {
        super(context);
        mQueryFilter = query;
        mCurrentFilter = filter;
    }

    @Override
    protected void onStartLoading() {
        // takeContentChanged clears the pending flag, so each flagged change triggers a single
        // load.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public List<ManagerCreditNotesZoneData> loadInBackground() {
        String currentUserID = SessionBean.getInstance().getUid();
        ManagerCreditNotesZoneDataDao managerZoneDataCreditNotesDao = new
                ManagerCreditNotesZoneDataDao(getContext());
        List<ManagerCreditNotesZoneData> payload = managerZoneDataCreditNotesDao
                .getListOfCreditNotesZoneData(currentUserID, mCurrentFilter, mQueryFilter);
        return payload;
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load still in progress.
        cancelLoad();
    }
}
