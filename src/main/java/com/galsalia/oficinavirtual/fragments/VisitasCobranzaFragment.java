/*
 * Shows the session user's collection-balance records in a list, loaded from CobranzaSaldoDao by
 * the sector and "seccion" passed in the fragment arguments, with a record count, a search box
 * that filters by name or number, and two banners that take turns flipping out. populateList fills
 * both the field list, which search filters, and the adapter's own list, which is the one shown
 * and clicked. Tapping a row opens the bad-account dialog when "seccion" is "cuenta mala", and
 * otherwise opens the detail activity for a result. A confirmed dialog or an OK result reloads the
 * list with the stored sort. The arguments must hold SECTOR_TYPE and "seccion" before onCreateView
 * runs, because the first load reads them.
 */
package com.galsalia.oficinavirtual.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.DetalleFulleretteActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.VisitasCobranzaAdapter;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dialogs.CuentaMalaDialog;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class VisitasCobranzaFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Argument key for the EnumSectorType; populateList casts the value and calls equals on it, so
     * the argument must be set.
     */
    final String SECTOR_TYPE = "SECTOR_TYPE";
    private RecyclerView recyclerView;
    /**
     * Created when the fragment is constructed, so SessionBean must already hold a context at that
     * point.
     */
    private CobranzaSaldoDao cobranzaSaldoDao = new CobranzaSaldoDao(SessionBean.getInstance().getContext());
    private VisitasCobranzaAdapter adapter = new VisitasCobranzaAdapter(SessionBean.getInstance().getContext());
    /**
     * Sort column and direction from the last populateList call, reused whenever the list is
     * reloaded.
     */
    private String ordenFiltro = "";
    private boolean ordenAsc = true;
    /**
     * Full list for the current sector, kept apart from the adapter's list so each search starts
     * from every record.
     */
    private List<CobranzaSaldo> list = new ArrayList<>();
    private final int INTENT_DETALLE = 1232;
    /**
     * False means vistaBanner1 is the banner in play and true means vistaBanner2; it flips at the
     * end of each banner animation.
     */
    private boolean bannerActual = false;

    private View vistaBanner1;
    private View vistaBanner2;
    private TextView txt_total_fullerettes_cobranza;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Latest banner animation; onDestroyView sets it to null, which stops the chain of animations.
     */
    private YoYo.YoYoString bannerAnimacion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search view is added.
        setHasOptionsMenu(true);//set custom menu
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitas_cobranza, container, false);

        // In-memory cache only, with a corner radius of 0 for the rounded displayer.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton, so it is configured only on first use, with the
        // application context.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // Create recycler
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setOnclick_listener(new VisitasCobranzaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // The section match ignores case, so "Cuenta Mala" also opens the dialog.
                if (getArguments().getString("seccion").equalsIgnoreCase("cuenta mala")) {

                    // The position indexes the adapter's list, which may be a search result, not
                    // the full field list.
                    CobranzaSaldo cobranzaSaldo = adapter.getListaCobranza().get(position);
                    String numero_fullerette = String.valueOf(cobranzaSaldo.getNumeroFullerette());
                    // The pending transaction for this number with type code 4 is handed to the
                    // dialog.
                    TransaccionesPendientes transaccionesPendientes = new TransaccionesPendientesDao(SessionBean.getInstance().getContext()).getTransaccionPendiente(numero_fullerette,4);

                    openCuentaMala(numero_fullerette, cobranzaSaldo,transaccionesPendientes);

                } else {
                    Intent intent = new Intent(getActivity(), DetalleFulleretteActivity.class);
                    intent.putExtra("no_fullerette", String.valueOf(adapter.getListaCobranza().get(position).getNumeroFullerette()));
                    intent.putExtra("paginaInicial", 2);
                    // The request code lets onActivityResult recognise this detail screen and
                    // reload on RESULT_OK.
                    startActivityForResult(intent, INTENT_DETALLE);
                }

            }
        });

        vistaBanner1 = view.findViewById(R.id.banner_scroll);
        vistaBanner2 = view.findViewById(R.id.banner_scroll2);
        txt_total_fullerettes_cobranza = (TextView) view.findViewById(R.id.txt_total_fullerettes_cobranza);

        // First flip-out runs on vistaBanner1 after 5 s and lasts 500 ms. At start, with
        // bannerActual false, banner1 is shown and banner2 hidden. At end, bannerActual becomes
        // true, banner1 is hidden, and the next flip targets banner2. The next start then shows
        // banner2, so the two alternate.
        bannerAnimacion = YoYo.with(Techniques.FlipOutX).duration(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (bannerActual) {
                    vistaBanner1.setVisibility(View.GONE);
                    vistaBanner2.setVisibility(View.VISIBLE);
                } else {
                    vistaBanner1.setVisibility(View.VISIBLE);
                    vistaBanner2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Null after onDestroyView, so no new animation is scheduled against a destroyed
                // view.
                if (bannerAnimacion == null) {
                    return;
                }
                bannerActual = !bannerActual;

                if (bannerActual) {
                    vistaBanner1.setVisibility(View.GONE);
                } else {
                    vistaBanner2.setVisibility(View.GONE);
                }

                // Passing this same listener keeps the chain going, and storing the new handle
                // lets onDestroyView stop the one currently running.
                bannerAnimacion = YoYo.with(Techniques.FlipOutX).duration(500).delay(5 * 1000).interpolate(new AccelerateDecelerateInterpolator()).withListener(this).playOn(bannerActual ? vistaBanner2 : vistaBanner1);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                System.out.println("Repeat animation");
            }
        }).delay(5 * 1000).playOn(vistaBanner1);


        // The animation adapters wrap the same adapter instance, so setFilter and setListaCobranza
        // on it still drive the display.
        final AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());

        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        // Initial load is by nombreCompleto ascending; it runs after the count label is found,
        // since populateList writes to it.
        populateList("nombreCompleto", true);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared before stopping, so any end callback fired by stop sees null and
        // does not start another flip.
        YoYo.YoYoString animacion = bannerAnimacion;
        bannerAnimacion = null;
        if (animacion != null) {
            animacion.stop(true);
        }
        super.onDestroyView();
    }

    /**
     * Sort column from the last populateList call.
     */
    public String getOrdenFiltro() {
        return ordenFiltro;
    }

    /**
     * Sort direction from the last populateList call.
     */
    public boolean isOrdenAsc() {
        return ordenAsc;
    }

    /**
     * Saves the sort, clears the field list, then queries the DAO for the argument sector.
     * SECTOR_ALL uses the overload without a sector, and ONE, TWO and THREE pass "1", "2" and "3".
     * For example, SECTOR_TWO calls getLista(uid, "2", orden, asc, seccion). Each branch queries
     * twice, so the field list and the adapter get separate lists.
     */
    public void populateList(String orden, boolean asc) {
        ordenFiltro = orden;
        ordenAsc = asc;

        list.clear();
        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);

        String seccion = getArguments().getString("seccion");

        if (sectorType.equals(EnumSectorType.SECTOR_ALL)) {
            list.addAll(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), ordenFiltro, ordenAsc, seccion));

            if (adapter != null) {
                adapter.setListaCobranza(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), ordenFiltro, ordenAsc, seccion));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_ONE)) {
            list.addAll(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc, seccion));

            if (adapter != null) {
                adapter.setListaCobranza(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc, seccion));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_TWO)) {
            list.addAll(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc, seccion));

            if (adapter != null) {
                adapter.setListaCobranza(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc, seccion));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_THREE)) {
            list.addAll(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc, seccion));

            if (adapter != null) {
                adapter.setListaCobranza(cobranzaSaldoDao.getLista(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc, seccion));
            }
        }

        // The count is the size of the full list, not of any search result; any exception while
        // setting the label is ignored.
        try {
            if (list != null) {
                txt_total_fullerettes_cobranza.setText("" + list.size());
            }
        } catch (Exception e){

        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Filters the full list on every keystroke, so deleting characters brings back earlier
            // matches; an empty query matches every record.
            final List<CobranzaSaldo> filteredModelList = filter(list, newText);
            adapter.setFilter(filteredModelList);
        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each change, so submit returns false and leaves it to the
        // SearchView's default handling.
        return false;
    }

    /**
     * Matches the lowercased query against "name number" in lowercase. For example, "Ana Ruiz"
     * with number 15 gives "ana ruiz 15", which matches the query "ruiz 1". Returns a new list and
     * does not change models.
     */
    private List<CobranzaSaldo> filter(List<CobranzaSaldo> models, String query) {
        query = query.toLowerCase();

        final List<CobranzaSaldo> filteredModelList = new ArrayList<>();
        for (CobranzaSaldo model : models) {
            String nombre = model.getNombreCompleto() + " " + model.getNumeroFullerette();
            final String text = nombre.toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by others so that only the search menu is shown while this fragment
        // is active.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_DETALLE:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads with the current sort so that changes made on the detail screen
                    // appear.
                    populateList(ordenFiltro, ordenAsc);
                }
                break;
        }
    }

    /**
     * A true result from accept closes the dialog and shows a reminder alert whose button reloads
     * the list. A false result shows a save-failure toast and leaves the dialog open. Cancel only
     * closes the dialog, without a reload.
     */
    public void openCuentaMala(final String numero_fullerette,   final CobranzaSaldo cobranzaSaldo, TransaccionesPendientes transaccionesPendientes) {

        final CuentaMalaDialog cuentaMalaDialog = new CuentaMalaDialog(getContext(), numero_fullerette, cobranzaSaldo,transaccionesPendientes);

        cuentaMalaDialog.setOnClickListener(new CuentaMalaDialog.OnClickAceptListener() {
            @Override
            public void onClickListener(boolean b) {
                if (b) {
                    cuentaMalaDialog.dismiss();
                    final AlertDialog alerta = new AlertDialog(getActivity());
                    alerta.setMensaje(getString(R.string.mensaje_recordatorio_cob));
                    alerta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alerta.dismiss();
                            populateList(ordenFiltro, ordenAsc);

                        }
                    });
                    alerta.show();

                } else {

                    Toast.makeText(getActivity(), "No se logro guardar el movimiento", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cuentaMalaDialog.setOnClickListenerCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuentaMalaDialog.dismiss();
            }
        });
        cuentaMalaDialog.show();
    }

    /**
     * Sector selection read from the arguments; populateList maps ONE to THREE onto the codes "1"
     * to "3".
     */
    public enum EnumSectorType {
        SECTOR_ALL, SECTOR_ONE, SECTOR_TWO, SECTOR_THREE
    }
}
