/*
 * Shows a tabbed, sortable and searchable list of records for one level, with one page for all
 * records and one page for each of three sectors. The activity reads the level title and number
 * from its launch extras or its saved state. The number goes into the static nivelCt, which every
 * ProductividadSectorFragment passes to FulleretteStencilDao when it builds its list. The floating
 * button opens a sort dialog for the fragment on the current page, and each choice reloads that
 * fragment through populateList. Each fragment also filters its list from the toolbar search box
 * and flips between two banner views in a timed loop.
 */
package com.galsalia.oficinavirtual;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.adapters.ProductividadAdapter;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogProductividad;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ProductividadActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    /**
     * Static so that the nested static fragment class can read it without an activity reference.
     * It is shared by every instance of this activity. onSaveInstanceState writes it out and
     * onCreate reads it back, so a recreated activity restores the saved value instead of whatever
     * the class still holds.
     */
    private static int nivelCt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productividad_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        String nivelTxt;

        // On a first launch the values come from the intent. After a recreation they come from the
        // saved bundle. With no extras the title is null and nivelCt keeps its current static
        // value, which is 0 when the class is first loaded.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                nivelTxt = null;
            } else {
                nivelTxt = extras.getString("nivel_txt");
                nivelCt = extras.getInt("nivel");
            }
        } else {
            // The title was written with putString, so getSerializable gives back that String or
            // null.
            nivelTxt = (String) savedInstanceState.getSerializable("nivel_txt");
            nivelCt = savedInstanceState.getInt("nivel");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back icon finishes the activity directly instead of going through up navigation.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(nivelTxt);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muestraFiltros();
            }
        });

        // view pager
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        // setupWithViewPager builds the tabs from the pager's adapter, so setupViewPager must have
        // run first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the title the toolbar is actually showing, so a recreation shows the same text.
        CharSequence titulo = toolbar.getTitle();
        outState.putString("nivel_txt", titulo == null ? null : titulo.toString());
        outState.putInt("nivel", nivelCt);
    }

    /**
     * Applies a new sort only to the fragment of the visible page; the other pages keep their own
     * order.
     */
    public void muestraFiltros() {
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        // The cast holds because setupViewPager fills every page with a
        // ProductividadSectorFragment.
        final ProductividadSectorFragment stencilSectorFragment = (ProductividadSectorFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());

        // The dialog gets the fragment's current column and direction, presumably so it can mark
        // the active choice.
        final FiltroDialogProductividad dialog = new FiltroDialogProductividad(this,
                stencilSectorFragment.getOrdenFiltro(),
                stencilSectorFragment.isOrdenAsc());
        dialog.setCancelable(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button id maps to a sort column and a direction. For example,
                // filter_monto_camp_desc calls populateList("montoCampAnterior", false). Ids not
                // listed here do nothing.
                switch (v.getId()) {
                    case R.id.filter_no_full_asc: {
                        stencilSectorFragment.populateList("fullerette", true);
                        break;
                    }
                    case R.id.filter_no_full_desc: {
                        stencilSectorFragment.populateList("fullerette", false);
                        break;
                    }
                    case R.id.filter_nom_full_asc: {
                        stencilSectorFragment.populateList("nombreFullerette", true);
                        break;
                    }
                    case R.id.filter_nom_full_desc: {
                        stencilSectorFragment.populateList("nombreFullerette", false);
                        break;
                    }
                    case R.id.filter_monto_camp_asc: {
                        stencilSectorFragment.populateList("montoCampAnterior", true);
                        break;
                    }
                    case R.id.filter_monto_camp_desc: {
                        stencilSectorFragment.populateList("montoCampAnterior", false);
                        break;
                    }
                    case R.id.filter_prospeccion_desc: {
                        stencilSectorFragment.populateList("prospectoNivel", false);
                        break;
                    }
                    case R.id.filter_prospeccion_asc: {
                        stencilSectorFragment.populateList("prospectoNivel", true);
                        break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds four pages in this order: all records, sector one, sector two and sector three, at
     * positions 0 to 3. Each fragment's "sector" argument is the same localized string as its tab
     * title. populateList compares that argument, ignoring case, with the same resources to choose
     * its query, so the titles and the sector keys must stay identical.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        Bundle bundle;
        ProductividadSectorFragment fragmentTodas;

        bundle = new Bundle();
        fragmentTodas = new ProductividadSectorFragment();
        bundle.putString("sector",
                getString(R.string.view_pager_title_all_fullerettes));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas,
                getString(R.string.view_pager_title_all_fullerettes));

        bundle = new Bundle();
        fragmentTodas = new ProductividadSectorFragment();
        bundle.putString("sector",
                getString(R.string.view_pager_title_sector_one));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas,
                getString(R.string.view_pager_title_sector_one));

        bundle = new Bundle();
        fragmentTodas = new ProductividadSectorFragment();
        bundle.putString("sector",
                getString(R.string.view_pager_title_sector_two));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas,
                getString(R.string.view_pager_title_sector_two));

        bundle = new Bundle();
        fragmentTodas = new ProductividadSectorFragment();
        bundle.putString("sector",
                getString(R.string.view_pager_title_sector_three));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas,
                getString(R.string.view_pager_title_sector_three));

        // The adapter is set again after all fragments have been added, so the pager sees the full
        // count of four.
        viewPager.setAdapter(adapter);
    }

    /**
     * One page of the list. It holds the current query results, a sort state that the activity's
     * dialog reads and changes, a search filter, and a looping banner animation.
     */
    public static class ProductividadSectorFragment extends Fragment implements SearchView.OnQueryTextListener {
        private String sector;
        private RecyclerView recyclerView;
        /**
         * false means vistaBanner1 is the banner shown and about to flip out; true means
         * vistaBanner2.
         */
        private boolean bannerActual = false;
        private View vistaBanner1, vistaBanner2;
        /**
         * Created when the fragment object is created, so populateList can feed it before or
         * without onCreateView.
         */
        private ProductividadAdapter adapter = new ProductividadAdapter(SessionBean.getInstance().getContext());
        /**
         * Unfiltered results of the last populateList call. onQueryTextChange filters this list,
         * not the adapter's.
         */
        private List<FulleretteStencil> list = new ArrayList<>();
        private FulleretteStencilDao fulleretteStencilDao = new FulleretteStencilDao(SessionBean.getInstance().getContext());
        /**
         * Empty until the first populateList call. onCreateView makes that call with
         * prospectoNivel, descending.
         */
        private String ordenFiltro = "";
        private boolean ordenAsc = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        public String getOrdenFiltro() {
            return ordenFiltro;
        }

        public boolean isOrdenAsc() {
            return ordenAsc;
        }

        /**
         * Stores the sort so the dialog can show it, then reloads by sector. The all-records page
         * uses the DAO overload without a sector, and sector pages pass "1", "2" or "3". Each
         * branch calls the DAO twice with the same arguments: one result fills list, the other
         * goes to the adapter. A sector that matches none of the titles leaves list empty and the
         * adapter unchanged. Needs the fragment's arguments and an attached context for
         * getResources.
         */
        public void populateList(String orden, boolean asc) {
            ordenFiltro = orden;
            ordenAsc = asc;
            sector = getArguments().getString("sector", "");
            list.clear();

            if (sector.equalsIgnoreCase(getResources().getString(
                    R.string.view_pager_title_all_fullerettes))) {
                list.addAll(fulleretteStencilDao.getListaByCT(SessionBean
                                .getInstance().getUid(), orden, asc,
                        nivelCt));
                if (adapter != null)
                    adapter.setListaFullerettes(fulleretteStencilDao
                            .getListaByCT(SessionBean.getInstance()
                                    .getUid(), orden, asc, nivelCt));
            } else if (sector.equalsIgnoreCase(getResources().getString(
                    R.string.view_pager_title_sector_one))) {
                list.addAll(fulleretteStencilDao.getListaByCT(SessionBean
                                .getInstance().getUid(), "1", orden, asc,
                        nivelCt));
                if (adapter != null)
                    adapter.setListaFullerettes(fulleretteStencilDao
                            .getListaByCT(SessionBean.getInstance()
                                    .getUid(), "1", orden, asc, nivelCt));
            } else if (sector.equalsIgnoreCase(getResources().getString(
                    R.string.view_pager_title_sector_two))) {
                list.addAll(fulleretteStencilDao.getListaByCT(SessionBean
                                .getInstance().getUid(), "2", orden, asc,
                        nivelCt));
                if (adapter != null)
                    adapter.setListaFullerettes(fulleretteStencilDao
                            .getListaByCT(SessionBean.getInstance()
                                    .getUid(), "2", orden, asc, nivelCt));
            } else if (sector.equalsIgnoreCase(getResources().getString(
                    R.string.view_pager_title_sector_three))) {
                list.addAll(fulleretteStencilDao.getListaByCT(SessionBean
                                .getInstance().getUid(), "3", orden, asc,
                        nivelCt));
                if (adapter != null)
                    adapter.setListaFullerettes(fulleretteStencilDao
                            .getListaByCT(SessionBean.getInstance()
                                    .getUid(), "3", orden, asc, nivelCt));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Wraps the adapter in alpha and then scale entry animations. Row clicks read the
            // clicked row from the adapter's own list, not from list.
            final View view = inflater.inflate(
                    R.layout.recyclerview_productividad,
                    container, false);

            recyclerView = (RecyclerView) view.findViewById(R.id.scrollableview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                    ProductividadSectorFragment.this.getActivity()
                            .getBaseContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(
                    adapter);
            recyclerView.setAdapter(new ScaleInAnimationAdapter(
                    alphaAdapter));
            adapter.setOnItemClickListener(new ProductividadAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(
                            ProductividadSectorFragment.this
                                    .getActivity(),
                            DetalleFulleretteActivity.class);
                    // The detail screen receives the record's fullerette value as a String and
                    // starts on page 1.
                    intent.putExtra(
                            "no_fullerette",
                            String.valueOf(ProductividadSectorFragment.this.adapter
                                    .getListaFullerettes()
                                    .get(position)
                                    .getFullerette()));
                    intent.putExtra("paginaInicial", 1);
                    startActivity(intent);
                }
            });

            vistaBanner1 = view.findViewById(R.id.banner_scroll);
            vistaBanner2 = view.findViewById(R.id.banner_scroll2);

            // Drives a banner loop. The first flip-out plays on vistaBanner1 after a 5000 ms delay
            // and lasts 500 ms. onAnimationStart shows the banner about to flip and hides the
            // other one. onAnimationEnd toggles bannerActual, hides the banner that just flipped
            // out and schedules the same flip, with this listener, on the other banner. The
            // banners therefore alternate every 5.5 seconds: 1, 2, 1, and so on.
            final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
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
                public void onAnimationEnd(Animator animation) {
                    // Ends the loop once this view is no longer the fragment's view, for example
                    // after onDestroyView or a recreation. Without this check, the listener would
                    // keep rescheduling animations on detached views.
                    if (getView() != view) {
                        return;
                    }
                    bannerActual = !bannerActual;

                    if (bannerActual) {
                        vistaBanner1.setVisibility(View.GONE);
                    } else {
                        vistaBanner2.setVisibility(View.GONE);
                    }

                    YoYo.with(Techniques.FlipOutX)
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

            };
            YoYo.with(Techniques.FlipOutX)
                    .duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(animationListener)
                    .delay(5000)
                    .playOn(vistaBanner1);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The first load is sorted by prospectoNivel in descending order. The total label is
            // set once from this load and is not updated by later sorts or searches.
            populateList("prospectoNivel", false);
            ((TextView) view.findViewById(R.id.txt_total_fullerettes))
                    .setText(list.size() + "");
            StencilResumenDao stencilResumenDao = new StencilResumenDao(
                    SessionBean.getInstance().getContext());
            // Campaign summary for the session's user, current campaign, fiscal year and zone.
            StencilResumen stencilResumen = stencilResumenDao
                    .getStencilResumen(
                            SessionBean.getInstance().getUid(),
                            SessionBean.getInstance().getCampanaActual(),
                            SessionBean.getInstance().getAnoFiscal(),
                            SessionBean.getInstance().getZona());
            adapter.setCampanaActual(SessionBean.getInstance()
                    .getCampanaActual());
            adapter.setAnioActual(SessionBean.getInstance().getAnoFiscal());
            ((TextView) view.findViewById(R.id.txt_campana_actual))
                    .setText("C"
                            + SessionBean.getInstance()
                            .getCampanaAnterior());
            // If there is no summary, the adapter gets no previous-campaign values and
            // txt_campana_menos_uno keeps its text from the layout.
            if (stencilResumen != null) {
                adapter.setCampanaAnterior(stencilResumen
                        .getCamAnterior());
                adapter.setAnioAnterior(stencilResumen
                        .getAnoCamAnterior());
                ((TextView) view.findViewById(R.id.txt_campana_menos_uno))
                        .setText("C"
                                + SessionBean.getInstance()
                                .getCampanaPreAnterior());
            }
            return view;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                // Any exception from filtering or from setFilter is swallowed, which leaves the
                // adapter showing its previous content. Returning true marks the change as
                // handled.
                List<FulleretteStencil> filteredModelList = filter(list,
                        newText);

                adapter.setFilter(filteredModelList);
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false;
        }

        /**
         * Keeps the models whose text "lowercased name + space + fullerette" contains the
         * lowercased query. For example, the name "Ana Ruiz" and fullerette 1234 give "ana ruiz
         * 1234", which matches the query "RUIZ 12". An empty query matches every model.
         */
        private List<FulleretteStencil> filter(List<FulleretteStencil> models,
                                               String query) {
            final String lowerCaseQuery = query.toLowerCase();

            final List<FulleretteStencil> filteredModelList = new ArrayList<>();
            for (FulleretteStencil model : models) {
                final StringBuilder textLowerCase = new StringBuilder();
                textLowerCase.append(model.getNombreFullerette().toLowerCase())
                        .append(" ").append(model.getFullerette());
                final String text = textLowerCase.toString();
                if (text.contains(lowerCaseQuery)) {
                    filteredModelList.add(model);
                }
            }
            return filteredModelList;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.menu_search, menu);
            final MenuItem item = menu.findItem(R.id.action_search);

            SearchView searchView = (SearchView) MenuItemCompat
                    .getActionView(item);
            searchView.setOnQueryTextListener(this);

            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
