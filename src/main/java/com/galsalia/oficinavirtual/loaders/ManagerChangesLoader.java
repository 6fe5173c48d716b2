/*
 * Fetches, off the main thread, the change items for the session user's id in one zone and query
 * string. It builds a new ManagerChangesDao on each load and returns its list unchanged.
 */
package com.galsalia.oficinavirtual.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesDao;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;

import java.util.List;

public class ManagerChangesLoader extends AsyncTaskLoader<List<ManagerChangeItem>> {

    private int mZone;
    private String mQueryFilter;

    public ManagerChangesLoader(Context context, int zone, String query) {
        super(context);
        mZone = zone;
        mQueryFilter = query;
    }

    @Override
    protected void onStartLoading() {
        // takeContentChanged returns and clears the pending-change flag, so a start with no prior
        // onContentChanged or forceLoad delivers nothing.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public List<ManagerChangeItem> loadInBackground () {
        String currentUserID = SessionBean.getInstance().getUid();
        ManagerChangesDao managerChangesDao = new ManagerChangesDao(getContext());
        List<ManagerChangeItem> payload = managerChangesDao.getChangeItems(currentUserID,
                mZone, mQueryFilter);
        return payload;
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load still running.
        cancelLoad();
    }

}
