/*
 * Fetches, off the main thread, per-zone change data for the session user's id. It hands the sort
 * filter and query straight to ManagerChangesZoneDataDao and returns that list as it is.
 */
package com.galsalia.oficinavirtual.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesZoneDataDao;

import java.util.List;

/**
 * Loader that provides the list of changes grouped by zone.
 */
public class ManagerZoneChangesLoader extends AsyncTaskLoader<List<ManagerChangesZoneData>> {

    private int mCurrentFilter;
    private String mQueryFilter;

    public ManagerZoneChangesLoader(Context context) {
        super(context);
        // This constructor passes -1 and a null query to the DAO, and the DAO decides what they
        // mean.
        mCurrentFilter = -1;
    }

    public ManagerZoneChangesLoader(Context context, int filter, String queryFilter) {
        super(context);
        mCurrentFilter = filter;
        mQueryFilter = queryFilter;
    }

    @Override
    protected void onStartLoading() {
        // Loads only when a content change is pending, and consumes that flag.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public List<ManagerChangesZoneData> loadInBackground() {
        String currentUserID = SessionBean.getInstance().getUid();
        ManagerChangesZoneDataDao managerZoneChangesDao = new ManagerChangesZoneDataDao(getContext());
        List<ManagerChangesZoneData> payload = managerZoneChangesDao.getListOfChangesByZone(
                currentUserID, mCurrentFilter, mQueryFilter);
        return payload;
    }

    @Override
    protected void onStopLoading() {
        // Cancels a running load when stopped.
        cancelLoad();
    }
}
