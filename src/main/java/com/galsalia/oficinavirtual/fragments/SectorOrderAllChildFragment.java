/*
 * Lists the current user's fullerettes that have no sector and lets the user tick some and move
 * them to sector 1, 2 or 3 by tapping one of three bottom tabs. The sector change is written to
 * the DAO at once, and a Snackbar offers undo; the rows leave the list only when that Snackbar is
 * dismissed without undo. Header labels show per-sector counts and the number still unsectored,
 * reloaded whenever a "TAG_REFRESH" local broadcast arrives while resumed. A search box filters
 * the loaded list, and two banner views take turns through a chained flip animation.
 */
package com.galsalia.oficinavirtual.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.SectorOrderAllChildAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento que muestra los fullerettes sin sector para asignarles uno
 */
public class SectorOrderAllChildFragment extends Fragment implements View.OnClickListener,
        SearchView.OnQueryTextListener {

    private RecyclerView mRecyclerView;
    /**
     * Unsectored list from the last DAO load; search filters this list rather than the adapter's
     * current rows, and the total label shows its size.
     */
    private List<Fullerette> lista;
    private View vistaBanner1;
    private View vistaBanner2;
    /**
     * False while banner 1 is the current banner, true while banner 2 is; flipped at the end of
     * each banner animation.
     */
    private boolean bannerActual = false;
    private YoYo.YoYoString animacionBanner;
    /**
     * Shared DAO built when the fragment is constructed, from the session's context.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    MyReceiver receiver;
    private TextView txt_total_fullerettes_sector3, txt_total_fullerettes_sector2, txt_total_fullerettes_sector1, txt_total_fullerettes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which installs the search view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sector_order_all_child, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        txt_total_fullerettes_sector3 = (TextView) rootView.findViewById(R.id.txt_total_fullerettes_sector3);
        txt_total_fullerettes_sector2 = (TextView) rootView.findViewById(R.id.txt_total_fullerettes_sector2);
        txt_total_fullerettes_sector1 = (TextView) rootView.findViewById(R.id.txt_total_fullerettes_sector1);
        txt_total_fullerettes = (TextView) rootView.findViewById(R.id.txt_total_fullerettes);

        // Must run after mRecyclerView and the counter labels are bound, since it sets the adapter
        // and writes the counts.
        populateRecyclerView();

        rootView.findViewById(R.id.bottomTabSectorOne).setOnClickListener(this);
        rootView.findViewById(R.id.bottomTabSectorTwo).setOnClickListener(this);
        rootView.findViewById(R.id.bottomTabSectorThree).setOnClickListener(this);
        vistaBanner1 = rootView.findViewById(R.id.banner_scroll);
        vistaBanner2 = rootView.findViewById(R.id.banner_scroll2);

        // The first flip-out plays on banner 1 after a 5000 ms delay. Its listener re-arms itself,
        // so the banners alternate: each cycle waits 5 s, flips the current banner out over 500
        // ms, then hides it and starts the same sequence on the other one.
        animacionBanner = YoYo.with(Techniques.FlipOutX)
                .duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    //la primera vez que halla la anmimacion se ejecuta el onStart si en la siguientes ocaciones
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // When a flip starts, the banner being animated is made visible and the
                        // other is hidden, using bannerActual as it stands before the swap.
                        if (bannerActual) {
                            vistaBanner1.setVisibility(View.GONE);
                            vistaBanner2.setVisibility(View.VISIBLE);
                        } else {
                            vistaBanner1.setVisibility(View.VISIBLE);
                            vistaBanner2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A null field means onDestroyView has torn the chain down, so no further
                        // animation is scheduled.
                        if (animacionBanner == null) {
                            return;
                        }
                        bannerActual = !bannerActual;
                        //alternguar entre el banner 1 y 2
                        if (bannerActual) {
                            vistaBanner1.setVisibility(View.GONE);
                        } else {
                            vistaBanner2.setVisibility(View.GONE);
                        }
                        // The new animation reuses this listener and is stored in the field so
                        // onDestroyView can stop whichever cycle is running.
                        animacionBanner = YoYo.with(Techniques.FlipOutX)
                                .duration(500)
                                .delay(5000)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .withListener(this)
                                .playOn(bannerActual ? vistaBanner2 : vistaBanner1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        System.out.println("Repeat animation");
                    }
                })
                .delay(5000)
                .playOn(vistaBanner1);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared before stop so that an end callback delivered during or after the
        // stop finds null and does not restart the chain.
        YoYo.YoYoString animacion = animacionBanner;
        animacionBanner = null;
        if (animacion != null) {
            animacion.stop(true);
        }
        super.onDestroyView();
    }

    //variable de tipo bandera que indica que se a cancelado el cambio
    private boolean cancelacion = false;

    /**
     * Assigns the selected rows to the sector of the tapped tab. With nothing selected it only
     * shows a hint Snackbar.
     */
    @Override
    public void onClick(final View v) {
        //se tiene una referencia al adaptadr para saber que elementos han sifo seleccionados
        final SectorOrderAllChildAdapter adapter = (SectorOrderAllChildAdapter) mRecyclerView.getAdapter();
        final List<Fullerette> fullerettesSelected = adapter.getSelectedFullerettes();
        int numeroCambio = fullerettesSelected.size();
        String nombre_sector = "";
        // Each selected item is updated on its own; a failed update sets huboError but does not
        // stop the loop, so the others are still written.
        if (fullerettesSelected.size() > 0) {
            boolean huboError = false;
            switch (v.getId()) {
                case R.id.bottomTabSectorOne:
                    //se recorre uno por uno la laista para actualizar sus datos
                    for (Fullerette fullerette : fullerettesSelected) {
                        if (!fullerettesDao.updateSector(fullerette.getNumero_fullerette(), "1", 0)) {
                            huboError = true;
                        }
                    }
                    nombre_sector = "Sector 1";
                    Log.e("onClick", "Sector One");
                    break;
                case R.id.bottomTabSectorTwo:
                    for (Fullerette fullerette : fullerettesSelected) {
                        if (!fullerettesDao.updateSector(fullerette.getNumero_fullerette(), "2", 0)) {
                            huboError = true;
                        }
                    }
                    nombre_sector = "Sector 2";
                    Log.e("onClick", "Sector Two");
                    break;
                case R.id.bottomTabSectorThree:
                    for (Fullerette fullerette : fullerettesSelected) {
                        if (!fullerettesDao.updateSector(fullerette.getNumero_fullerette(), "3", 0)) {
                            huboError = true;
                        }
                    }
                    nombre_sector = "Sector 3";
                    Log.e("onClick", "Sector Three");
                    break;
            }

            //se reinicia la bandera de cancelar cambio
            cancelacion = false;
            System.out.println("Hubo un error " + huboError);
            // Example: three selected rows and the second tab give "Se asignaran 3 fullerettes a
            // Sector 2".
            Snackbar snackbar = Snackbar.make(mRecyclerView, "Se asignaran " + numeroCambio + " fullerettes a " + nombre_sector, Snackbar.LENGTH_SHORT);
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    // The reminder toast is shown only while the fragment is still attached,
                    // because getString needs an attached context.
                    final Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.mensaje_recordatorio), Toast.LENGTH_SHORT).show();
                    }

                    //si no se a cancelado el cambio
                    if (!cancelacion) {
                        //se borran del adapter
                        adapter.removeFullerettes(fullerettesSelected);
                        // The counts are read again from the DAO, so sector totals include the
                        // change just saved.
                        refreshCounters();
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                }
            });
            // Undo sets the flag so dismissal keeps the rows in the adapter, and asks the DAO to
            // clear the sector of the same selected items, reverting the writes made above.
            snackbar.setAction("DESHACER", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //si se presiona se cancela que se borren del adapter
                    cancelacion = true;
                    //se borran los cambios de sector
                    if (fullerettesDao.borrarSector(fullerettesSelected)) {
                    }

                }
            });
            snackbar.show();

        } else {
            Snackbar.make(mRecyclerView, R.string.messg_sector_order_header_child_must_select_fullerrete, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Populamos el RecyclerView
     */
    private void populateRecyclerView() {

        // A local DAO is built here instead of using the field.
        FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
        lista = fullerettesDao.getListaSinSector(SessionBean.getInstance().getUid());

        try {

            // An empty unsectored list means every fullerette already has a sector, so a
            // completion event labelled with the user id goes to analytics. The catch keeps a
            // tracker failure from stopping the list from being shown.
            if (lista.isEmpty()) {
                Tracker csTracker = SessionBean.getInstance().getAnalyticsTracker();
                csTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Sector y Orden")
                        .setAction("Sectorizacion completada")
                        .setLabel(SessionBean.getInstance().getUid())
                        .build());
            }

        } catch (Exception e) {


        }


        // The first call creates the adapter on lista itself; later calls re-query the DAO and
        // give the adapter a new copy of that result.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(new SectorOrderAllChildAdapter(lista));
        } else {
            final SectorOrderAllChildAdapter adapter = (SectorOrderAllChildAdapter) mRecyclerView.getAdapter();
            adapter.repopulateRecyclerView(new ArrayList<>(fullerettesDao.getListaSinSector(SessionBean.getInstance().getUid())));
        }


        refreshCounters();
    }

    /**
     * Sector labels come from three DAO queries; the total label is only lista's size. Any
     * exception, such as labels not yet bound, is swallowed, and labels not yet written keep their
     * old text.
     */
    public void refreshCounters() {

        try {
            txt_total_fullerettes_sector3.setText(fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "3").size() + " Fullerettes");
            txt_total_fullerettes_sector2.setText(fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "2").size() + " Fullerettes");
            txt_total_fullerettes_sector1.setText(fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "1").size() + " Fullerettes");
            txt_total_fullerettes.setText(lista.size() + "");
        } catch (Exception e) {

        }

    }

    /**
     * Called from the broadcast receiver; assumes onCreateView has already set the adapter.
     * Replacing lista keeps later searches working on fresh data.
     */
    public void refresh() {
        Log.i("Refresh", "YES");
        List<Fullerette> list = fullerettesDao.getListaSinSector(SessionBean.getInstance().getUid());
        // The adapter receives a copy, so lista and the adapter's rows are separate lists.
        lista = list;
        SectorOrderAllChildAdapter sad = (SectorOrderAllChildAdapter) mRecyclerView.getAdapter();
        sad.repopulateRecyclerView(new ArrayList<>(list));
        refreshCounters();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver created in the matching onResume, so refreshes arrive only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on every resume so that onPause always unregisters the one
        // registered here.
        receiver = new MyReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH"));
    }

    /**
     * Clase interna para obtener el Intent de la actualización de datos
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    /**
     * Filters from the full lista each time, so deleting characters widens the result again; an
     * empty query matches every row. Errors are swallowed, and true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            final List<Fullerette> filteredModelList = filter(lista, newText);
            SectorOrderAllChildAdapter sad = (SectorOrderAllChildAdapter) mRecyclerView.getAdapter();
            sad.setFilter(filteredModelList);
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Metodo para la busqueda
     *
     * @param models Lista de objetos
     * @param query  Cadena de caracteres
     * @return Lista filtrada
     */
    private List<Fullerette> filter(List<Fullerette> models, String query) {
        // The query and the row text are both lower-cased, so matching ignores case.
        query = query.toLowerCase();
        List<Fullerette> filteredModelList = new ArrayList<>();
        for (Fullerette model : models) {
            // Builds "nombre apaterno amaterno numero" and keeps the row if the query appears
            // anywhere in it. Example: names "Ana", "Ruiz", "Paz" and number 125 give "ana ruiz
            // paz 125", which the query "Ruiz P" matches as "ruiz p". A null field becomes the
            // text "null".
            String nombre = model.getNombre() + " " + model.getApaterno() + " " + model.getAmaterno()+" "+model.getNumero_fullerette();
            final String text = nombre.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first, so only the search menu is shown while this fragment is
        // active.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
    }

}
