/*
 * Lists change data per zone for the coordinator in session, with a search by zone and a filter
 * dialog, and passes zone clicks on to the host activity. The list is fed by a loader that takes
 * the current filter and search text when it is created; each change to either value restarts the
 * loader so the new values apply. The header in the toolbar shows the district name and the totals
 * of products returned and still to return, read from ManagerChangesZoneDataDao. The host activity
 * must implement Callback.
 */
package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.ManagerHomeActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.ManagerChangesAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerChangesZoneData;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesZoneDataDao;
import com.galsalia.oficinavirtual.dialogs.FilterDialogManagerZoneChanges;
import com.galsalia.oficinavirtual.loaders.ManagerZoneChangesLoader;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class ManagerChangesFragment extends Fragment implements ManagerChangesAdapter.AdapterCallback, SearchView.OnQueryTextListener, View.OnClickListener, FilterDialogManagerZoneChanges.FilterCallback, LoaderManager.LoaderCallbacks<List<ManagerChangesZoneData>>, MenuItemCompat.OnActionExpandListener {

    /**
     * The same id is used by initLoader and restartLoader, so a restart replaces this loader and
     * does not add a second one.
     */
    private static final int LOADER_ID_ZONE_CHANGES = 1;

    private RecyclerView mRecyclerViewChanges;
    private ManagerChangesAdapter mAdapter;
    private RelativeLayout empty_recycler_view;
    private TextView mTxtZone;
    private TextView mTxtZoneTotalChangesToReturn;
    private TextView mTxtZoneTotalChangesReturned;

    /**
     * Passed to the filter dialog as its starting selection and to each new loader.
     */
    private int mCurrentFilter = 0;
    /**
     * Null means no search text; it is reset to null when the search action collapses.
     */
    private String mQueryFilter = null;

    private SearchView mSearchView;
    private Callback mCallback;

    public static ManagerChangesFragment newInstance() {
        return new ManagerChangesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called and the search action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_manager_changes, container, false);

        mRecyclerViewChanges = (RecyclerView) fragmentView.findViewById(R.id.changes_recycler_view);
        empty_recycler_view  = (RelativeLayout) fragmentView.findViewById(R.id.empty_recycler_view);

        // The floating button opens the filter dialog through onClick.
        fragmentView.findViewById(R.id.fab_manager_changes_zones).setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException ex) {
            // Fails early with a message naming the activity, rather than later when a zone is
            // clicked.
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() + " must implememt " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Custom action bar.
        View customToolbarView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manager_changes_header, null, false);
        ((ManagerHomeActivity) getActivity()).setCustomToolbarView(customToolbarView);

        mTxtZone = (TextView) customToolbarView.findViewById(R.id.txt_manager_changes_zone);
        mTxtZoneTotalChangesReturned = (TextView) customToolbarView.findViewById(R.id.txt_manager_changes_returned);
        mTxtZoneTotalChangesToReturn = (TextView) customToolbarView.findViewById(R.id.txt_manager_changes_to_return);

        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        mTxtZone.setText(Utils.capitalizeString(coordinadora.getNombreDistrito().trim()));

        ManagerChangesZoneDataDao managerChangesZoneDataDao = new ManagerChangesZoneDataDao(getContext());

        // Sets the first state of the empty view; onLoadFinished sets it again from the loaded
        // list.
        if ((managerChangesZoneDataDao.getTotalOfProductsReturned(coordinadora.getUserName())) == 0) {

                empty_recycler_view.setVisibility(View.VISIBLE);
        }else{
                empty_recycler_view.setVisibility(View.GONE);
        }

        // Each total is passed as the format argument of its label string.
        mTxtZoneTotalChangesReturned.setText(getString(R.string.changes_returned_label, managerChangesZoneDataDao.getTotalOfProductsReturned(SessionBean.getInstance().getUid())));
        mTxtZoneTotalChangesToReturn.setText(getString(R.string.changes_to_return_label, managerChangesZoneDataDao.getTotalOfProductsToReturn(SessionBean.getInstance().getUid())));

        // Load content into the list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewChanges.setLayoutManager(linearLayoutManager);

        // The adapter starts with no data and is filled when the loader delivers in
        // onLoadFinished.
        mAdapter = new ManagerChangesAdapter(null, this);
        mRecyclerViewChanges.setAdapter(mAdapter);

        // forceLoad asks the loader to load now rather than waiting for another trigger.
        getLoaderManager().initLoader(LOADER_ID_ZONE_CHANGES, null, this).forceLoad();

        // Analytics - Screen view
        AnalyticsUtil.sendManagerScreenView("Cambios");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that onChangeClicked does not forward to an activity that is gone.
        mCallback = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        // Search view creation
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Each keystroke triggers onQueryTextChange and so reloads the list.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.search_by_zone));

        MenuItem menuItem=menu.findItem(R.id.action_search);

        // The collapse callback clears the search text and reloads.
        MenuItemCompat.setOnActionExpandListener(menuItem,this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the default handling, since filtering already runs as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is read from the search view, then the loader is restarted so the new query
        // takes effect.
        mQueryFilter = mSearchView.getQuery().toString();
        updateLoaderReference();
        return false;
    }

    @Override
    public void onChangeClicked(int zone) {
        if (mCallback != null) {
            mCallback.onChangeClicked(zone);
        }
    }

    @Override
    public void onFilterSelected(int filter) {
        this.mCurrentFilter = filter;
        updateLoaderReference();
    }

    @Override
    public Loader<List<ManagerChangesZoneData>> onCreateLoader(int id, Bundle args) {
        // Called on the first initLoader and on every restart, capturing the filter and query as
        // they are at that moment.
        return new ManagerZoneChangesLoader(getActivity(), mCurrentFilter, mQueryFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<ManagerChangesZoneData>> loader, List<ManagerChangesZoneData> data) {

        if (mAdapter != null) {

            // The data is pushed only while the adapter is attached to the list.
            if (mRecyclerViewChanges.getAdapter() != null) {
                this.mAdapter.updateData(data);
            }

            // The empty view shows when the result is null or has no rows.
            empty_recycler_view.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onLoaderReset(Loader<List<ManagerChangesZoneData>> loader) {

    }

    @Override
    public void onClick(View v) {

        // The dialog starts on the current filter and reports the choice back through
        // onFilterSelected.
        FilterDialogManagerZoneChanges filterDialogManagerZoneChanges = new FilterDialogManagerZoneChanges(getActivity(), mCurrentFilter, this);
        filterDialogManagerZoneChanges.setCancelable(true);
        filterDialogManagerZoneChanges.show();
    }

    private void updateLoaderReference() {
        // restartLoader drops the old loader and builds a new one through onCreateLoader, so the
        // current filter and query are used.
        getLoaderManager().restartLoader(LOADER_ID_ZONE_CHANGES, null, this).forceLoad();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search action expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Only the search text is cleared; the chosen filter stays in effect for the reload.
        mQueryFilter = null;
        updateLoaderReference();
        return  true;
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces; it receives the zone of a
     * clicked row.
     */
    public interface Callback {

        void onChangeClicked(int zone);
    }
}
