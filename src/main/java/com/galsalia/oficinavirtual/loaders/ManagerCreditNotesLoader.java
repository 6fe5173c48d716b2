/*
 * Fetches, off the main thread, the credit note articles for the session user's id, a zone and a
 * query string. It creates a ManagerCreditNotesDao on every load and returns its list as the
 * result.
 */
package com.galsalia.oficinavirtual.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesDao;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;

import java.util.List;

public class ManagerCreditNotesLoader extends AsyncTaskLoader<List<ManagerCreditNoteArticle>> {

    private int mZone;
    private String mQueryFilter;

    public ManagerCreditNotesLoader(Context context, int zone, String query) {
        super(context);
        mZone = zone;
        mQueryFilter = query;
    }

    @Override
    protected void onStartLoading() {
        // Loads only when a content change is pending. No result is kept here, so a restart with
        // no pending change delivers nothing from this class.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public List<ManagerCreditNoteArticle> loadInBackground() {
        String currentUserID = SessionBean.getInstance().getUid();
        ManagerCreditNotesDao managerCreditNotesDao = new ManagerCreditNotesDao(getContext());
        List<ManagerCreditNoteArticle> payload = managerCreditNotesDao.getCreditNoteArticles(currentUserID,
                mZone, mQueryFilter);
        return payload;
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load still in progress.
        cancelLoad();
    }
}
