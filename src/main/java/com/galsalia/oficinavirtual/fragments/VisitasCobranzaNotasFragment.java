/*
 * Shows the session user's credit-note summaries, plus complementary stencil-order rows, for the
 * sector passed in the fragment arguments. populateList queries both DAOs with a sort field and
 * direction and fills two lists: the fragment's own list, which drives the total count and search
 * filtering, and the adapter's list, which is what gets displayed. Typing in the options-menu
 * search narrows rows by fullerette number. Tapping a row opens the detail activity, and a
 * RESULT_OK return reloads with the last sort. Two banner views alternate through a
 * self-rescheduling flip animation that onDestroyView stops.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.NotasDeCreditoActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.VisitasCobranzaNotasAdapter;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class VisitasCobranzaNotasFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Argument key for an EnumSectorType value; populateList casts whatever is stored here, so a
     * missing argument makes its sector check throw.
     */
    final String SECTOR_TYPE = "SECTOR_TYPE";
    /**
     * The DAOs and adapter are built when the fragment is constructed, from the session's context,
     * so SessionBean must already hold a context at that point.
     */
    private ResumenTotalesNotasCreditoDao resumenTotalesNotasCreditoDao = new ResumenTotalesNotasCreditoDao(SessionBean.getInstance().getContext());
    private PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    private RecyclerView recyclerView;
    private VisitasCobranzaNotasAdapter adapter = new VisitasCobranzaNotasAdapter(SessionBean.getInstance().getContext());
    /**
     * Last sort field and direction given to populateList, kept so the reload in onActivityResult
     * repeats the same order.
     */
    private String ordenFiltro = "";
    private boolean ordenAsc = true;
    /**
     * Combined rows from the last load, used for the total count and as the unfiltered source for
     * every search, independent of the adapter's list.
     */
    private List<ResumenTotalesNotasCredito> list = new ArrayList<>();
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final int INTENT_DETALLE = 1232;
    /**
     * False while the first banner is the one shown, true while the second is.
     */
    private boolean bannerActual = false;
    private View vistaBanner1, vistaBanner2;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private TextView txt_total_fullerettes_cobranza;
    private YoYo.YoYoString animacionBanner;
    /**
     * Set in onDestroyView so a pending flip's end callback does not schedule another cycle.
     */
    private boolean bannerDetenido = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search view gets wired up.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_visitas_cobranza_notas, container, false);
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
        // The image loader is a shared instance, so it is initialized with the default
        // configuration only if nothing has done so already.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row is looked up in the adapter's list at the clicked position, and its fullerette
        // number is passed to the detail activity as a string extra.
        adapter.setOnclick_listener(new VisitasCobranzaNotasAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), NotasDeCreditoActivity.class);
                intent.putExtra("no_fullerette", String.valueOf(adapter.getListaNotas().get(position).getNumeroFullerette()));
                startActivityForResult(intent, INTENT_DETALLE);
            }
        });
        vistaBanner1 = view.findViewById(R.id.banner_scroll);
        vistaBanner2 = view.findViewById(R.id.banner_scroll2);

        txt_total_fullerettes_cobranza = (TextView) view.findViewById(R.id.txt_total_fullerettes_cobranza);

        // Alternate the two banners every five seconds with a flip animation
        bannerDetenido = false;
        // The first flip waits 5000 ms and runs on the first banner; each end callback then
        // schedules the next flip on the other banner, so the two alternate until bannerDetenido
        // is set.
        animacionBanner = YoYo.with(Techniques.FlipOutX)
                .duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Shows only the banner that matches bannerActual, so exactly one of the
                        // two is visible while a flip runs.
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
                        // Stops the chain once the view is destroyed; without this return, each
                        // end would queue another 5-second flip on detached views.
                        if (bannerDetenido) {
                            return;
                        }
                        // Example: starting false, the first banner flips out, bannerActual
                        // becomes true, the first banner is hidden, and the next flip is queued on
                        // the second banner.
                        bannerActual = !bannerActual;
                        if (bannerActual) {
                            vistaBanner1.setVisibility(View.GONE);
                        } else {
                            vistaBanner2.setVisibility(View.GONE);
                        }
                        // Reassigned each cycle so onDestroyView stops the animation that is
                        // currently pending, not the first one.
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

        // The list adapter is wrapped in alpha and then scale entry animations; populateList still
        // feeds the inner adapter directly.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));


        // Initial load sorted ascending by numeroFullerette; it runs after the count text view is
        // bound, so the total can be shown.
        populateList("numeroFullerette", true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The flag is set before stopping so that an end callback fired by the stop returns
        // without rescheduling.
        bannerDetenido = true;
        if (animacionBanner != null) {
            animacionBanner.stop(true);
        }
        super.onDestroyView();
    }

    public String getOrdenFiltro() {
        return ordenFiltro;
    }

    public boolean isOrdenAsc() {
        return ordenAsc;
    }

    /**
     * SECTOR_ALL queries with a null sector; SECTOR_ONE to SECTOR_THREE query with "1", "2" and
     * "3".
     */
    public enum EnumSectorType {SECTOR_ALL, SECTOR_ONE, SECTOR_TWO, SECTOR_THREE}

    /**
     * Each branch queries each DAO twice, once for the fragment's list and once for the adapter,
     * so both lists hold equal but separate results. Example: SECTOR_TWO with three summaries and
     * two stencil rows gives five rows in each list and shows "5".
     */
    public void populateList(String orden, boolean asc) {
        ordenFiltro = orden;
        ordenAsc = asc;
        list.clear();
        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
        if (sectorType.equals(EnumSectorType.SECTOR_ALL)) {
            list.addAll(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), null, ordenFiltro, ordenAsc));
            list.addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), null, ordenFiltro, ordenAsc));
            if(adapter != null) {
                adapter.setListaNotas(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), null, ordenFiltro, ordenAsc));
                // Stencil rows are appended after the credit-note rows, matching their order in
                // list.
                adapter.getListaNotas().addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), null, ordenFiltro, ordenAsc));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_ONE)) {
            list.addAll(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc));
            list.addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc));
            if(adapter != null) {
                adapter.setListaNotas(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc));
                adapter.getListaNotas().addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "1", ordenFiltro, ordenAsc));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_TWO)) {
            list.addAll(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc));
            list.addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc));
            if(adapter != null) {
                adapter.setListaNotas(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc));
                adapter.getListaNotas().addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "2", ordenFiltro, ordenAsc));
            }
        } else if (sectorType.equals(EnumSectorType.SECTOR_THREE)) {
            list.addAll(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc));
            list.addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc));
            if(adapter != null) {
                adapter.setListaNotas(resumenTotalesNotasCreditoDao.getLista(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc));
                adapter.getListaNotas().addAll(pedidoStencilDao.getListaCompl(SessionBean.getInstance().getUid(), "3", ordenFiltro, ordenAsc));
            }
        }
        // Any failure while setting the count is swallowed, which leaves the previous count on
        // screen.
        try {
            if (list != null) {
                txt_total_fullerettes_cobranza.setText(list.size() + "");
            }
        } catch (Exception e) {

        }


    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters against the full local list on every keystroke, so deleting characters brings
        // rows back; an exception leaves the adapter as it was.
        try {
            List<ResumenTotalesNotasCredito> filteredModelList = filter(list, newText);
            adapter.setFilter(filteredModelList);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    /**
     * Case-insensitive substring match on the fullerette number as text, keeping the input order;
     * an empty query keeps every row. Example: "12" matches 3120 and 512.
     */
    private List<ResumenTotalesNotasCredito> filter(List<ResumenTotalesNotasCredito> models,
                                                    String query) {
        final String queryLower = query.toLowerCase();

        final List<ResumenTotalesNotasCredito> filteredModelList = new ArrayList<>();
        for (ResumenTotalesNotasCredito model : models) {
            final String nombre = model.getNumeroFullerette() + "";
            final String text = nombre.toLowerCase();
            if (text.contains(queryLower)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or by other fragments so that only this search menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);

        android.support.v7.widget.SearchView searchView =
                (android.support.v7.widget.SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail request is handled; the reload replaces any active search filter with
        // the full list in the last sort order.
        switch (requestCode) {
            case INTENT_DETALLE:
                if (resultCode == Activity.RESULT_OK) {
                    populateList(ordenFiltro, ordenAsc);
                }
                break;
        }
    }
}
