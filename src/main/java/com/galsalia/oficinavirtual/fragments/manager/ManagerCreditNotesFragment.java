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
import com.galsalia.oficinavirtual.adapters.ManagerCreditNotesAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerCreditNotesZoneData;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesZoneDataDao;
import com.galsalia.oficinavirtual.dialogs.FilterDialogManagerZoneCreditNotes;
import com.galsalia.oficinavirtual.loaders.ManagerZoneCreditNotesLoader;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.List;

public class ManagerCreditNotesFragment extends Fragment implements ManagerCreditNotesAdapter.AdapterCallback, SearchView.OnQueryTextListener, View.OnClickListener, FilterDialogManagerZoneCreditNotes.FilterCallback, LoaderManager.LoaderCallbacks<List<ManagerCreditNotesZoneData>>, MenuItemCompat.OnActionExpandListener {

    private static final int LOADER_ID_CREDIT_NOTE_ZONES = 1;
    public interface Callback {
        public void onCreditNoteClicked(int zone);
    }

    // Indicamos el filtro seleccionado en el diálogo
    private int currentFilterSelected = 0;

    // Indicamos el filtro del query del SearchView
    private String queryFilter = null;

    // UI
    private SearchView mSearchView;
    private RecyclerView mRecyclerViewCreditNotes;
    private RelativeLayout empty_recycler_view;
    private ManagerCreditNotesAdapter mAdapter;
    private TextView mTxtZone;
    private TextView mTxtZoneOrderTotals;
    private TextView mTxtProductsToReturn;
    private Callback mCallback;

    public static ManagerCreditNotesFragment newInstance() {
        return new ManagerCreditNotesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declaramos el fragmento con un menú (para el buscador). Sin esto, no sale el buscador.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() + " must implememt " + Callback.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_manager_credit_notes, container, false);

        // Obtenemos el recycler view y el view informativo
        mRecyclerViewCreditNotes = (RecyclerView) fragmentView.findViewById(R.id.credit_notes_recycler_view);
        empty_recycler_view = (RelativeLayout) fragmentView.findViewById(R.id.empty_recycler_view);

        // Asociamos el FAB
        View fab = fragmentView.findViewById(R.id.fab_manager_credit_notes_zones);

        // Asociamos el botón del FAB al Listener
        fab.setOnClickListener(this);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Creamos la vista del header personalizado para el fragmento
        View customToolbarView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manager_credit_notes_header, null ,false);

        // Asignamos la vista personalizada al toolbar de la activity
        ((ManagerHomeActivity)this.getActivity()).setCustomToolbarView(customToolbarView);

        // Obtenemos las referencias a los TextView del header
        mTxtZone = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_notes_zone);
        mTxtZoneOrderTotals = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_notes_total);
        mTxtProductsToReturn = (TextView) customToolbarView.findViewById(R.id.txt_manager_credit_products_to_return);

        // Seteamos el nombre del distrito de la coordinadora en sesión
        Coordinadora coordinadora = SessionBean.getInstance().getCoordinadoraInSession();

        mTxtZone.setText(Utils.capitalizeString(coordinadora.getDesDistrict().trim()));


        // Bloque que muestra el monto total y cantidad de productos de las devoluciones de todas las zonas
        SessionBean session = SessionBean.getInstance();
        ManagerCreditNotesZoneDataDao dao = new ManagerCreditNotesZoneDataDao(getContext());
        double totalAmountOfCreditNotes = dao.getTotalAmountOfCreditNotes(session.getUid());
        int totalZoneProductsToReturn = dao.getTotalProductsToReturn(session.getUid());

        mTxtZoneOrderTotals.setText(getString(R.string.total_label, Utils.convertMoney(totalAmountOfCreditNotes)));
        mTxtProductsToReturn.setText(getString(R.string.products_to_return_label, Integer.toString(totalZoneProductsToReturn)));

        // Incializamos el loader del RecyclerView que muestra todas las zonas que tienen notas de crédito
        getLoaderManager().initLoader(LOADER_ID_CREDIT_NOTE_ZONES, null, this).forceLoad();

        // Configuramos el Layout Manager para el Recycler View
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewCreditNotes.setLayoutManager(linearLayoutManager);

        // Instanciamos el adaptador y lo asociamos con el Recycler View
        mAdapter = new ManagerCreditNotesAdapter(null, this);
        mRecyclerViewCreditNotes.setAdapter(mAdapter);

        // Enviamos el tracking de la pantalla
        AnalyticsUtil.sendManagerScreenView("Notas_Credito");

        // Contamos las zonas con notas de créditos para verificar si
        // hay algo para mostrar
        ManagerCreditNotesDao managerCreditNotesDao = new ManagerCreditNotesDao(getActivity());
        try {
            if (managerCreditNotesDao.countListOfCreditNotesByZone(session.getUid()) == 0) {
                empty_recycler_view.setVisibility(View.VISIBLE);
            } else {
                empty_recycler_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);

        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        mSearchView.setOnQueryTextListener(this);

        // Seteamos el hint o placeholder del cuadro de búsqueda
        mSearchView.setQueryHint(getString(R.string.search_by_zone));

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

        queryFilter = mSearchView.getQuery().toString();

        // Actualizamos la referencia al loader con el filtro del query
        updateLoaderReference();

        return false;
    }

    @Override
    public void onCreditNoteClicked(int zone) {
        if(mCallback != null) {
            mCallback.onCreditNoteClicked(zone);
        }
    }

    @Override
    public Loader<List<ManagerCreditNotesZoneData>> onCreateLoader(int _loaderID, Bundle _args) {
        return new ManagerZoneCreditNotesLoader(getActivity(), currentFilterSelected, queryFilter);
    }

    @Override
    public void onLoadFinished(Loader<List<ManagerCreditNotesZoneData>> loader, List<ManagerCreditNotesZoneData> data) {
        if (mAdapter != null && mRecyclerViewCreditNotes.getAdapter() != null) {
            mAdapter.updateData(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ManagerCreditNotesZoneData>> loader) { }

    @Override
    public void onClick(View v) {
        // Mostramos el diálogo para filtros
        FilterDialogManagerZoneCreditNotes filterDialogManagerCreditNotesZones = new FilterDialogManagerZoneCreditNotes(getActivity(), this.currentFilterSelected, this);
        filterDialogManagerCreditNotesZones.setCancelable(true);
        filterDialogManagerCreditNotesZones.show();
    }

    @Override
    public void onFilterSelected(int which) {
        currentFilterSelected = which;

        // Actualizamos la referencia al loader con el filtro
        updateLoaderReference();

    }

    private void updateLoaderReference() {
        getLoaderManager().restartLoader(LOADER_ID_CREDIT_NOTE_ZONES, null, this).forceLoad();
    }

    /*
        Método para la implementación de MenuItemCompat.OnActionExpandListener
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {

        queryFilter = null; // borramos el query filter

        // Actualizamos la referencia al loader del RecyclerView
        updateLoaderReference();

        return true;
    }
}
