/*
 * Shows the signed-in manager's orders and sales. It puts a two-line header with the district and
 * order totals into the host activity's toolbar, and fills a list through a loader that takes a
 * filter number and a search text. The floating button opens a filter dialog, which answers
 * through onFilterSelected. The search menu item feeds onQueryTextChange and
 * onMenuItemActionCollapse. Each of these stores its value in a field and then restarts the
 * loader, which reads both fields when it is created. Each finished load puts in a new adapter,
 * and that adapter's state is saved and restored with the fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.ManagerHomeActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.ManagerNewOrderAndSalesAdapter;
import com.galsalia.oficinavirtual.adapters.ManagerOrderAndSalesAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dialogs.FilterDialogManagerOrders;
import com.galsalia.oficinavirtual.loaders.ManagerOrdersAndSalesLoader;
import com.galsalia.oficinavirtual.loaders.payload.ManagerOrdersAndSalesPayload;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ManagerOrderAndSalesFragment extends Fragment
        implements ManagerOrderAndSalesAdapter.AdapterCallback, SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<List<ManagerOrdersAndSalesPayload>>,
        View.OnClickListener,FilterDialogManagerOrders.FilterCallback,
        MenuItemCompat.OnActionExpandListener {


    private TextView mTxtZone;
    private TextView mTxtZoneOrderTotals;
    private RecyclerView mRecyclerViewSales;
    private SearchView mSearchView;
    private RelativeLayout empty_recycler_view;

    private static final int LOADER_ID_MANAGER_ORDER_AND_SALES = 1;

    /**
     * Filter number handed to the filter dialog as its current choice and to the loader; it stays
     * 0 until the dialog reports another.
     */
    private int mCurrentFilter = 0;
    /**
     * Search text for the loader; null means no text filter, and it goes back to null when the
     * search item collapses.
     */
    private String mQueryFilter = null;

    /**
     * Created in onActivityCreated with an empty list and replaced by a new instance on every
     * finished load, so the save and restore calls reach whichever instance is current.
     */
    private ManagerNewOrderAndSalesAdapter mAdapter;

    public static ManagerOrderAndSalesFragment newInstance() {
        return new ManagerOrderAndSalesFragment();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Skipped when no adapter exists yet; otherwise the adapter reads back what
        // onSaveInstanceState stored in the same bundle.
        if(mAdapter != null) {
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //proceso de inicialización
        View view = inflater.inflate(R.layout.fragment_manager_order_sales, container, false);
        mRecyclerViewSales = (RecyclerView) view.findViewById(R.id.order_and_sales_recycler_view);
        empty_recycler_view = (RelativeLayout) view.findViewById(R.id.empty_recycler_view);

        View fab_filter = view.findViewById(R.id.fab_manager_order_and_sales);
        fab_filter.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is inflated without a parent and handed to the host, which must be a
        // ManagerHomeActivity or the cast fails.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_header_two_text_sections, null, false);
        ((ManagerHomeActivity)getActivity()).setCustomToolbarView(view);

        mTxtZone = (TextView) view.findViewById(R.id.txt_header_text1);
        mTxtZoneOrderTotals = (TextView) view.findViewById(R.id.txt_header_text2);

        // The session coordinator is dereferenced without a null check; its district description,
        // trimmed and capitalized, becomes the header's first line.
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        mTxtZone.setText(Utils.capitalizeString(coordinadora.getDesDistrict().trim()));

        //información de la jefa de venta, linea2 del tolbar.
        PedidosDao pedidosDao = new PedidosDao(getActivity());
        StringBuilder sb;
        List<Pedido> mPedidos;

        sb = new StringBuilder();
        mPedidos = pedidosDao.getListaPedidos(SessionBean.getInstance().getUid(), true);
        // The empty placeholder is set from this DAO order list when the view is built, not from
        // the loader's results, so later filters or searches do not change it.
        if(mPedidos.isEmpty()){
            empty_recycler_view.setVisibility(View.VISIBLE);
        }else{
            empty_recycler_view.setVisibility(View.GONE);
        }

        ManagerDashboardDao managerDashboardDao = new ManagerDashboardDao(getActivity());
        ManagerDashboard resultadoContratosNo = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cont_Normales", 1);
        ManagerDashboard resultadoContratosEs = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cont_Escolares", 2);

        // Contract amounts are taken off the sales total only when both the normal and the school
        // contract entries exist; if either is missing, nothing is subtracted.
        double montoContratos = 0;

        if(resultadoContratosEs != null && resultadoContratosNo != null){
            montoContratos = Utils.parseMoney(resultadoContratosEs.getAmount()) + Utils.parseMoney(resultadoContratosNo.getAmount());
        }

        // Second header line: the order count, then the sales total minus contracts. For example,
        // a total of 1500 with contracts of 200 and 300 shows 1000; with one contract entry
        // missing it shows 1500.
        sb.append(getString(R.string.toolbar_orders_label, mPedidos.size()))
                .append("\n")
                .append(getString(R.string.toolbar_orders_cost_label, Utils.convertMoney(pedidosDao.totalVentaPedidos(SessionBean.getInstance().getUid(), true)-montoContratos)));

        //Total ventas
        mTxtZoneOrderTotals.setText(sb.toString());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewSales.setLayoutManager(mLayoutManager);
        // Starts empty so the list has an adapter before any data arrives; onLoadFinished only
        // shows results once this adapter is attached.
        mAdapter = new ManagerNewOrderAndSalesAdapter(getActivity(), new ArrayList<ManagerOrdersAndSalesPayload>());
        mRecyclerViewSales.setAdapter(mAdapter);
        // initLoader reuses an existing loader with this ID if there is one, and forceLoad starts
        // a load right away either way.
        getLoaderManager().initLoader(LOADER_ID_MANAGER_ORDER_AND_SALES, null, this).forceLoad();

        AnalyticsUtil.sendManagerScreenView("Pedidos");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        View v = MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        mSearchView = (SearchView) v;
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.search_by_zone));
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

        // Reads the query back from the search view instead of using newText, then reloads with
        // it; returning true marks the change as handled.
        mQueryFilter = mSearchView.getQuery().toString();
        updateLoaderReference();

        return true;
    }

    @Override
    public Loader<List<ManagerOrdersAndSalesPayload>> onCreateLoader(int id, Bundle args) {
        // Called on the first init and on every restart, so each loader gets the filter and query
        // as they stand at that moment.
        return new ManagerOrdersAndSalesLoader(getActivity(), mCurrentFilter, mQueryFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<ManagerOrdersAndSalesPayload>> loader, List<ManagerOrdersAndSalesPayload> data) {
        // A new adapter built on the data replaces the old one rather than updating it.
        if(mAdapter != null && mRecyclerViewSales.getAdapter() != null){
            mAdapter = new ManagerNewOrderAndSalesAdapter(getActivity(), data);
            mRecyclerViewSales.setAdapter(mAdapter );
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ManagerOrdersAndSalesPayload>> loader) {

    }

    @Override
    public void onClick(View view) {
        // Only the filter button is wired to this listener. The dialog gets the current filter and
        // this fragment as its callback, so the user's pick arrives in onFilterSelected.
        FilterDialogManagerOrders filterDialog = new FilterDialogManagerOrders(getActivity(), mCurrentFilter, this);
        filterDialog.setCancelable(true);
        filterDialog.show();
    }

    @Override
    public void onFilterSelected(int filter) {

        mCurrentFilter = filter;

        updateLoaderReference();
    }


    private void updateLoaderReference(){

        // restartLoader drops the running loader and builds a new one through onCreateLoader with
        // the current fields, and forceLoad starts it at once.
        getLoaderManager().restartLoader(LOADER_ID_MANAGER_ORDER_AND_SALES, null, this).forceLoad();
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search clears the text filter but keeps the chosen filter number, then
        // reloads.
        mQueryFilter = null;
        updateLoaderReference();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After any load, this saves through the adapter built in onLoadFinished.
        if(mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }
}
