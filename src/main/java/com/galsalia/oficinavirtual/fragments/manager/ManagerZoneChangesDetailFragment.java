/*
 * Shows the product changes of one zone for the signed-in manager. The toolbar header gets the
 * district name and the totals of products returned and still to return. The list is filled by a
 * loader built from the zone number in the fragment arguments and an optional search text. Typing
 * in the search item stores the text and restarts the loader, and collapsing it clears the text
 * and restarts it again. Finished loads are pushed into the single adapter created in
 * onActivityCreated.
 */
package com.galsalia.oficinavirtual.fragments.manager;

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
import android.widget.TextView;

import com.galsalia.oficinavirtual.ManagerHomeActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.ManagerZoneChangesDetailAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.ManagerChangesZoneDataDao;
import com.galsalia.oficinavirtual.loaders.ManagerChangesLoader;
import com.galsalia.oficinavirtual.networking.model.ManagerChangeItem;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class ManagerZoneChangesDetailFragment extends Fragment
        implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<List<ManagerChangeItem>>,
        MenuItemCompat.OnActionExpandListener {

    /**
     * Argument key under which newInstance stores the zone number and getZoneFromFragArgs reads it
     * back.
     */
    private static final String FRAG_TAG_ZONE = "FRAG_TAG_ZONE";
    /**
     * Each fragment has its own loader manager, so this ID only needs to be unique within this
     * fragment.
     */
    private static final int LOADER_ID_CHANGES_ZONES = 1;

    private TextView mTxtZone;
    private TextView mTxtZoneTotalChangesToReturn;
    private TextView mTxtZoneTotalChangesReturned;
    private RecyclerView mRecyclerViewChanges;

    /**
     * Search text passed to the loader; it is null while no search is active.
     */
    private String mQueryFilter = null;
    private ManagerZoneChangesDetailAdapter mAdapter;

    /**
     * The fragment must be created here, because onCreateLoader reads the zone from the arguments
     * set below.
     */
    public static ManagerZoneChangesDetailFragment newInstance(int zone) {
        ManagerZoneChangesDetailFragment fragment = new ManagerZoneChangesDetailFragment();
        Bundle args = new Bundle();
        args.putInt(FRAG_TAG_ZONE, zone);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
        mRecyclerViewChanges = (RecyclerView) view.findViewById(R.id.recycler_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manager_changes_header, null, false);
        ((ManagerHomeActivity) getActivity()).setCustomToolbarView(headerView);

        mTxtZone = (TextView) headerView.findViewById(R.id.txt_manager_changes_zone);
        mTxtZoneTotalChangesReturned = (TextView) headerView.findViewById(R.id.txt_manager_changes_returned);
        mTxtZoneTotalChangesToReturn = (TextView) headerView.findViewById(R.id.txt_manager_changes_to_return);

        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();
        // Uses the district name, and dereferences the session coordinator without a null check.
        mTxtZone.setText(Utils.capitalizeString(coordinadora.getNombreDistrito().trim()));

        ManagerChangesZoneDataDao managerChangesDao = new ManagerChangesZoneDataDao(getContext());
        // Both totals are read from the DAO once, when the view is built, and searches do not
        // refresh them.
        mTxtZoneTotalChangesReturned.setText(getString(R.string.changes_returned_label, managerChangesDao.getTotalOfProductsReturned(SessionBean.getInstance().getUid())));
        mTxtZoneTotalChangesToReturn.setText(getString(R.string.changes_to_return_label, managerChangesDao.getTotalOfProductsToReturn(SessionBean.getInstance().getUid())));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewChanges.setLayoutManager(mLayoutManager);
        // Starts with no data; onLoadFinished pushes results into this same adapter through
        // updateDate.
        mAdapter = new ManagerZoneChangesDetailAdapter(null,getContext());
        mRecyclerViewChanges.setAdapter(mAdapter);
        // initLoader reuses an existing loader with this ID if there is one, and forceLoad starts
        // loading immediately.
        getLoaderManager().initLoader(LOADER_ID_CHANGES_ZONES, null, this).forceLoad();

        AnalyticsUtil.sendManagerScreenView("Cambios_Detalle");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        View v = MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchView mSearchView = (SearchView) v;
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint("Buscar por fullerette...");
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(item, this);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change, not only a submit, restarts the loader with the new text; returning
        // false leaves default handling to the search view.
        mQueryFilter = newText;
        updateLoaderReference();
        return false;
    }

    public int getZoneFromFragArgs(){
        // getArguments is null if the fragment was not built through newInstance, and getInt
        // returns 0 when the key is absent.
        return getArguments().getInt(FRAG_TAG_ZONE);
    }

    @Override
    public Loader<List<ManagerChangeItem>> onCreateLoader(int id, Bundle args) {
        // Runs on the first init and on each restart, so the zone and the current query are read
        // anew every time.
        return new ManagerChangesLoader(getActivity(), getZoneFromFragArgs(), mQueryFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<ManagerChangeItem>> loader, List<ManagerChangeItem> data) {
        // Results reach the screen only after the adapter has been attached in onActivityCreated.
        if(mAdapter != null && mRecyclerViewChanges.getAdapter() != null){
            mAdapter.updateDate(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ManagerChangeItem>> loader) {}

    private void updateLoaderReference(){
        // restartLoader discards the old loader and creates one with the current query, and
        // forceLoad starts it immediately.
        getLoaderManager().restartLoader(LOADER_ID_CHANGES_ZONES, null, this).forceLoad();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search clears the text and reloads the full list for the zone.
        mQueryFilter = null;
        updateLoaderReference();
        return true;
    }
}
