/*
 * Shows one pager tab listing fullerettes without an order for the session user, choosing rows by
 * comparing the "sector" argument with tab title strings. onCreateView builds the RecyclerView,
 * wraps the adapter in fade and scale animations, wires row clicks to the detail activity and
 * loads rows sorted by "nombre" ascending. populateList fills both the local list, which is the
 * source for searching, and the adapter from the DAO. The options menu adds a SearchView whose
 * text changes narrow the adapter to matching rows.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.galsalia.oficinavirtual.DetalleFulleretteActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.SinPedidoAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class SinPedidoSectorFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Adapter and DAO are built at field initialisation from the SessionBean context, so they
     * exist before onCreateView and persist when the view is recreated.
     */
    private SinPedidoAdapter adapter = new SinPedidoAdapter(SessionBean.getInstance().getContext());
    /**
     * Unfiltered rows from the last load; every search filters from this list, so clearing the
     * query restores all rows.
     */
    private List<Fullerette> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    /**
     * Last sort key and direction given to populateList, returned by the getters below.
     */
    private String ordenFiltro = "";
    private boolean ordenAsc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    /**
     * Requires an arguments bundle; a missing "sector" defaults to empty text, which matches no
     * title, so the list ends up empty while the adapter keeps its previous rows. Titles are
     * compared ignoring case, and each branch queries the DAO twice, so the local list and the
     * adapter hold separate lists of the same rows.
     */
    public void populateList(String orden, boolean asc){
        ordenFiltro = orden;
        ordenAsc = asc;
        String sector = getArguments().getString("sector", "");
        // Cleared before the branch so rows from an earlier sort never stay mixed in with the new
        // ones.
        list.clear();
        if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))) {
            list.addAll(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), orden, asc));
            if(adapter != null) {
                adapter.setListaFullerettes(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), orden, asc));
            }
        }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))){
            // Sector tabs pass the codes "1", "2" and "3"; the all-fullerettes tab uses the
            // overload without a sector.
            list.addAll(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "1", orden, asc, false));
            if(adapter != null) {
                adapter.setListaFullerettes(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "1", orden, asc, false));
            }
        }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))){
            list.addAll(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "2", orden, asc, false));
            if(adapter != null) {
                adapter.setListaFullerettes(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "2", orden, asc, false));
            }
        }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))){
            list.addAll(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "3", orden, asc, false));
            if(adapter != null) {
                adapter.setListaFullerettes(fullerettesDao.getListaSinPedido(SessionBean.getInstance().getUid(), "3", orden, asc, false));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sin_pedido_sector, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Data changes still go to the inner adapter; the two wrappers only add the fade-in with
        // overshoot and the scale-in when rows are shown.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        adapter.setOnclick_listener(new SinPedidoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is looked up in the adapter's current, possibly filtered, list
                // rather than in the local list, so a click after a search opens the row that was
                // tapped.
                Intent intent = new Intent(SinPedidoSectorFragment.this.getActivity(), DetalleFulleretteActivity.class);
                intent.putExtra("no_fullerette", String.valueOf(adapter.getListaFullerettes().get(position).getNumero_fullerette()));
                intent.putExtra("paginaInicial", 2);
                startActivity(intent);
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs on every view creation, resetting any earlier sort to name ascending.
        populateList("nombre", true);

        TextView txt_campana_actual = (TextView)view.findViewById(R.id.txt_campana);
        txt_campana_actual.setText("Campaña C"+SessionBean.getInstance().getCampanaActual());

        return view;
    }

    public String getOrdenFiltro() {
        return ordenFiltro;
    }

    public boolean isOrdenAsc() {
        return ordenAsc;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering happens only as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any exception from filtering or the adapter is caught and ignored, leaving the shown
        // rows unchanged; returning true marks the change handled.
        try {
            List<Fullerette> filteredModelList = filter(list, newText);
            adapter.setFilter(filteredModelList);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Matches a case-insensitive substring of name, both surnames and number joined by spaces. For
     * Ana Lopez Ruiz number 125 the text is "ana lopez ruiz 125", so the query "Ruiz 12" matches.
     * An empty query keeps every row.
     */
    private List<Fullerette> filter(List<Fullerette> models, String query) {
        query = query.toLowerCase();
        final List<Fullerette> filteredModelList = new ArrayList<>();
        for (Fullerette model : models) {
            String full_nombre = model.getNombre() +" "+ model.getApaterno() +" "+ model.getAmaterno() +" "+ model.getNumero_fullerette();
            final String text = full_nombre.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // The fragment itself receives the text events, so searches always filter this tab's own
        // list.
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

}
