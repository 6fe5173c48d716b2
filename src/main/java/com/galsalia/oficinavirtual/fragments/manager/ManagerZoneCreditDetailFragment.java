/*
 * Shows the credit note articles for one zone in a searchable list, with a custom toolbar header
 * holding the district name, the total credit note amount and the number of products to return.
 * The zone comes from the fragment arguments set by newInstance, and the search text is kept in
 * mQueryFilter. Each time the text changes or the search collapses, the filter is updated and the
 * loader is restarted. The loader builds a ManagerCreditNotesLoader from the zone and the current
 * filter and pushes its results into the adapter in onLoadFinished.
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
import com.galsalia.oficinavirtual.adapters.ManagerZoneCreditDetailAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesZoneDataDao;
import com.galsalia.oficinavirtual.loaders.ManagerCreditNotesLoader;
import com.galsalia.oficinavirtual.networking.model.ManagerCreditNoteArticle;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

/**
 * Fragment that displays the credit detail of a given zone
 */
public class ManagerZoneCreditDetailFragment extends Fragment implements SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<List<ManagerCreditNoteArticle>>, MenuItemCompat.OnActionExpandListener {
    //- Loaders
    private static final int LOADER_ID_CREDIT_NOTE_ZONES = 1;

    //- Views
    private TextView mTxtZone;
    private TextView mTxtZoneCreditNotesTotal;
    private TextView mTxtProductsToReturn;

    //- Recycler view for product changes
    private RecyclerView mRecyclerViewChanges;
    private ManagerZoneCreditDetailAdapter mAdapter;

    //- Search view
    private SearchView mSearchView;
    /**
     * Current search text, or null for an unfiltered list; onCreateLoader reads it, so it must be
     * set before the loader is restarted.
     */
    private String mQueryFilter = null;

    //- Fragment tag
    private static final String FRAG_TAG_ZONE = "FRAG_TAG_ZONE";

    /**
     * Creates a new fragment with the zone parameter on its arguments for referencing the zone to use in the query
     */
    public static ManagerZoneCreditDetailFragment newInstance(final int zone) {
        // The zone is stored under FRAG_TAG_ZONE so getZoneFromFragArgs can read it back after the
        // fragment is recreated from its arguments.
        final ManagerZoneCreditDetailFragment zoneCreditDetailFragment = new ManagerZoneCreditDetailFragment();
        final Bundle args = new Bundle();
        args.putInt(FRAG_TAG_ZONE, zone);
        zoneCreditDetailFragment.setArguments(args);
        return zoneCreditDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the search view and its
        // listeners would not exist.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_simple_recycler_view, container, false);
        mRecyclerViewChanges = (RecyclerView) fragmentView.findViewById(R.id.recycler_view);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is inflated on its own and handed to ManagerHomeActivity, so this fragment
        // only works inside that activity; the cast fails with any other host.
        final View customToolbarView = LayoutInflater.from(getContext()).inflate(R.layout
                .fragment_manager_credit_notes_header, null, false);
        ((ManagerHomeActivity) getActivity()).setCustomToolbarView(customToolbarView);

        mTxtZone = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_notes_zone);
        mTxtZoneCreditNotesTotal = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_notes_total);
        mTxtProductsToReturn = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_products_to_return);

        // The header text comes from the session's coordinadora district name, not from the zone
        // argument, and assumes a coordinadora is in session.
        final Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        mTxtZone.setText(Utils.capitalizeString(coordinadora.getNombreDistrito().trim()));

        final SessionBean sessionBean = SessionBean.getInstance();
        final ManagerCreditNotesZoneDataDao dao = new ManagerCreditNotesZoneDataDao(getContext());

        // Both header totals are queried from the DAO by the session uid, so they stay fixed while
        // the search filters the list below.
        mTxtZoneCreditNotesTotal.setText(getString(R.string.total_label,
                Utils.convertMoney(dao.getTotalAmountOfCreditNotes(sessionBean.getUid()))));
        mTxtProductsToReturn.setText(getString(R.string.products_to_return_label,
                Integer.toString(dao.getTotalProductsToReturn(sessionBean.getUid()))));

        // Init loader
        getLoaderManager().initLoader(LOADER_ID_CREDIT_NOTE_ZONES, null, this).forceLoad();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewChanges.setLayoutManager(linearLayoutManager);
        // The loader is started just above, before this adapter exists, with no initial data;
        // onLoadFinished checks for a null adapter for this reason.
        mAdapter = new ManagerZoneCreditDetailAdapter(null);
        mRecyclerViewChanges.setAdapter(mAdapter);

        AnalyticsUtil.sendManagerScreenView("Notas_Credito_Detalle");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        // Init the search.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Registering this fragment as the listener routes every keystroke to onQueryTextChange,
        // which reloads the list.
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.search_by_fullerette));

        // The expand listener lets onMenuItemActionCollapse clear the filter when the user closes
        // the search.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is read back from the view, which holds the same value as newText; for example
        // typing "ana" sets the filter to "ana" and restarts the loader with it.
        mQueryFilter = mSearchView.getQuery().toString();
        updateLoaderReference();
        return false;
    }

    /**
     * Gets the zone from the argument provided
     */
    public int getZoneFromFragArgs() {
        // The arguments exist only when the fragment was built by newInstance; a missing key
        // yields 0.
        return getArguments().getInt(FRAG_TAG_ZONE);
    }

    @Override
    public Loader<List<ManagerCreditNoteArticle>> onCreateLoader(int id, Bundle args) {
        // Called again on each restartLoader, so the new loader always captures the latest
        // mQueryFilter.
        return new ManagerCreditNotesLoader(getActivity(), getZoneFromFragArgs(), mQueryFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<ManagerCreditNoteArticle>> loader, List<ManagerCreditNoteArticle> data) {
        // Results are dropped if the adapter or the recycler binding is not set up yet.
        if (mAdapter != null && mRecyclerViewChanges.getAdapter() != null) {
            mAdapter.updateDate(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ManagerCreditNoteArticle>> loader) { }

    /**
     * Requires the loader again, forcing it to perform a reload from the persistence layer
     */
    private void updateLoaderReference() {
        // restartLoader discards the previous loader and calls onCreateLoader again, and forceLoad
        // starts the new query straight away.
        getLoaderManager().restartLoader(LOADER_ID_CREDIT_NOTE_ZONES, null, this).forceLoad();
    }


    /* -------------------------------------------------------------------
    OVERRIDDEN METHODS TO CLEAR THE FILTER AND RELOAD WHEN THE SEARCH VIEW COLLAPSES
    ------------------------------------------------------------------- */

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clearing the filter before the restart makes the new loader return the full, unfiltered
        // list; returning true lets the item collapse.
        mQueryFilter = null;
        updateLoaderReference();
        return true;
    }
}
