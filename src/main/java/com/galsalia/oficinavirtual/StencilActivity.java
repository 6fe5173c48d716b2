/*
 * Shows a list of stencil records in four tabs: one for all records and one each for sectors 1, 2
 * and 3. The activity takes its toolbar title from the "nivel" extra and keeps it across
 * recreation. It builds one StencilSectorFragment per tab, and its floating button opens a sort
 * dialog for the tab on screen. Each fragment loads rows from FulleretteStencilDao for the session
 * user, filters them with the toolbar search box, opens a detail screen on tap and alternates two
 * banner views with a flip animation.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.adapters.StencilAdapter;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogFullerettesStencil;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class StencilActivity extends BaseActivity{

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stencil_activity);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);// put transition animation
        String nivel;
        Bundle extras;

        // A fresh launch reads the title from the launching intent, while a recreated activity
        // reads the value that onSaveInstanceState stored under the same key. Without extras the
        // title is null.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras == null) {
                nivel = null;
            } else {
                nivel = extras.getString("nivel");
            }
        }else{
            // The value was written with putString, and a String is Serializable, so this cast
            // reads it back as the same text.
            nivel = (String) savedInstanceState.getSerializable("nivel");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Assign a back arrow to the toolbar
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        //Capture the toolbar arrow to handle the event
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish the current activity
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(nivel);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muestraFiltros();
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager must have its adapter before setupWithViewPager, because the tabs take their
        // labels from the adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current toolbar title is saved as "nivel", so the title survives a rotation even
        // though the intent is not read again.
        CharSequence titulo = toolbar.getTitle();
        outState.putString("nivel", titulo == null ? null : titulo.toString());
    }

    /**
     * Opens the sort dialog for the tab on screen. The dialog starts from that fragment's last
     * sort field and direction, and each button reloads the fragment with a field name and
     * direction.
     */
    public void muestraFiltros(){

        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        // The cast holds because setupViewPager adds only StencilSectorFragment pages. The page is
        // chosen by the pager's current index.
        final StencilSectorFragment stencilSectorFragment = (StencilSectorFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());

        FiltroDialogFullerettesStencil dialog = new FiltroDialogFullerettesStencil(this, stencilSectorFragment.getOrdenFiltro(), stencilSectorFragment.isOrdenAsc());
        dialog.setCancelable(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id maps to a DAO sort field plus a direction, where true means ascending.
                // For example, filter_monto_camp_desc becomes populateList("montoFacturado",
                // false). Ids not listed here do nothing.
                switch (v.getId()) {
                    case R.id.filter_no_full_asc:
                        stencilSectorFragment.populateList("fullerette", true);
                        break;
                    case R.id.filter_no_full_desc:
                        stencilSectorFragment.populateList("fullerette", false);
                        break;
                    case R.id.filter_nom_full_asc:
                        stencilSectorFragment.populateList("nombreFullerette", true);
                        break;
                    case R.id.filter_nom_full_desc:
                        stencilSectorFragment.populateList("nombreFullerette", false);break;
                    case R.id.filter_ult_camp_asc:
                        stencilSectorFragment.populateList("camUltimoPedido", true);break;
                    case R.id.filter_ult_camp_desc:
                        stencilSectorFragment.populateList("camUltimoPedido", false);break;
                    case R.id.filter_monto_camp_asc:
                        stencilSectorFragment.populateList("montoFacturado", true);break;
                    case R.id.filter_monto_camp_desc:
                        stencilSectorFragment.populateList("montoFacturado", false);break;
                    case R.id.filter_bajas_pot_desc:
                        stencilSectorFragment.populateList("bajaPotencial", false);break;
                    case R.id.filter_bajas_pot_asc:
                        stencilSectorFragment.populateList("bajaPotencial", true);break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Adds four pages in tab order: all, sector one, sector two, sector three. Each page gets a
     * "sector" argument equal to its own tab title, and populateList compares that text with the
     * same string resources to pick its query, so the two must stay identical.
     */
    private void setupViewPager(ViewPager viewPager){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        final StencilSectorFragment fragmentTodas = new StencilSectorFragment();
        bundle.putString("sector", getString(R.string.view_pager_title_all_fullerettes));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas, getString(R.string.view_pager_title_all_fullerettes));


        final StencilSectorFragment fragmentSect1 = new StencilSectorFragment();
        Bundle bundleSect1 = new Bundle();
        bundleSect1.putString("sector", getString(R.string.view_pager_title_sector_one));
        fragmentSect1.setArguments(bundleSect1);
        adapter.addFragment(fragmentSect1, getString(R.string.view_pager_title_sector_one));

        final StencilSectorFragment fragmentSect2 = new StencilSectorFragment();
        Bundle bundleSect2 = new Bundle();
        bundleSect2.putString("sector", getString(R.string.view_pager_title_sector_two));
        fragmentSect2.setArguments(bundleSect2);
        adapter.addFragment(fragmentSect2, getString(R.string.view_pager_title_sector_two));

        final StencilSectorFragment fragmentSect3 = new StencilSectorFragment();
        Bundle bundleSect3 = new Bundle();
        bundleSect3.putString("sector", getString(R.string.view_pager_title_sector_three));
        fragmentSect3.setArguments(bundleSect3);
        adapter.addFragment(fragmentSect3, getString(R.string.view_pager_title_sector_three));


        viewPager.setAdapter(adapter);


    }


    /**
     * One tab's list. It is fed by the DAO, sorted by the field the dialog picks, narrowed by the
     * search box, and topped by two banners that take turns.
     */
    public static class StencilSectorFragment extends Fragment implements SearchView.OnQueryTextListener{

        private StencilAdapter adapter;
        private RecyclerView recyclerView;
        private String sector;
        private View vistaBanner1, vistaBanner2;
        private boolean bannerActual = false;
        /**
         * Holds the unfiltered rows from the last populateList call. Search always filters this
         * list, so clearing the query brings back the full sorted set.
         */
        private List<FulleretteStencil> list = new ArrayList<>();
        private FulleretteStencilDao fullerettesDao = new FulleretteStencilDao(SessionBean.getInstance().getContext());
        /**
         * The last sort field and direction. muestraFiltros passes them to the dialog so it opens
         * on the active choice.
         */
        private String ordenFiltro = "";
        private boolean ordenAsc = true;

        @Override
        public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Asks the activity to rebuild its options menu. With setHasOptionsMenu(true), this
            // fragment's onCreateOptionsMenu then adds the search item and registers itself as its
            // listener.
            getActivity().supportInvalidateOptionsMenu();
            setHasOptionsMenu(true);
        }

        public String getOrdenFiltro() {
            return ordenFiltro;
        }

        public boolean isOrdenAsc() {
            return ordenAsc;
        }

        /**
         * Reloads rows for this tab with the given sort. It records the sort first, then chooses
         * the DAO call by matching the sector argument against the tab titles, ignoring case.
         * "All" queries every sector, while sector one passes "1", two passes "2" and three passes
         * "3". If no title matches, the list stays empty and the adapter keeps its old rows.
         */
        public void populateList(String orden, boolean asc){
            ordenFiltro = orden;
            ordenAsc = asc;
            // A missing "sector" argument becomes an empty string. That matches no tab title, so
            // no query runs.
            sector = getArguments().getString("sector", "");

            list.clear();
            if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))){

                list.addAll(fullerettesDao.getLista(SessionBean.getInstance().getUid(), orden, asc));
                // Before onCreateView creates the adapter, only the backing list is filled. Once
                // the adapter exists, it receives its own freshly queried list as well.
                if(adapter!=null){
                    adapter.setListaFullerettes(fullerettesDao.getLista(SessionBean.getInstance().getUid(), orden, asc));
                }
            }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))) {

                list.addAll(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "1", orden, asc));
                if(adapter!=null){
                    adapter.setListaFullerettes(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "1", orden, asc));
                }
            }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))) {

                list.addAll(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "2", orden, asc));
                if(adapter!=null){
                    adapter.setListaFullerettes(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "2", orden, asc));
                }

            }else if(sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))) {

                list.addAll(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "3", orden, asc));
                if(adapter!=null){
                    adapter.setListaFullerettes(fullerettesDao.getLista(SessionBean.getInstance().getUid(), "3", orden, asc));
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            final View rootView = inflater.inflate(
                    R.layout.recyclerview_stencil, container, false);
            recyclerView = (RecyclerView)rootView.findViewById(R.id.scrollableview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);

            // The adapter is wrapped twice, so rows fade in and scale in. Item clicks and data
            // updates still go to the inner StencilAdapter.
            adapter = new StencilAdapter(getActivity());
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
            adapter.setOnItemClickListener(new StencilAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), DetalleFulleretteActivity.class);
                    // The position indexes the adapter's current list, which after a search is the
                    // filtered one. The record's number goes to the detail screen as a String
                    // under "no_fullerette".
                    intent.putExtra("no_fullerette", String.valueOf(adapter.getListaFullerettes().get(position).getFullerette()));
                    startActivity(intent);
                }
            });
            // Two banners alternate with a flip animation every 5 seconds
            vistaBanner1 = rootView.findViewById(R.id.banner_scroll);
            vistaBanner2 = rootView.findViewById(R.id.banner_scroll2);
            // The first flip runs on banner one after a five-second delay. Each end callback
            // schedules the next flip, so the banners keep alternating while this view is shown.
            YoYo.with(Techniques.FlipOutX)
                    .duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Before a flip begins, only the banner about to flip out is made
                            // visible. When bannerActual is false that is banner one; when it is
                            // true, banner two.
                            if(bannerActual){
                                vistaBanner1.setVisibility(View.GONE);
                                vistaBanner2.setVisibility(View.VISIBLE);
                            }else{
                                vistaBanner1.setVisibility(View.VISIBLE);
                                vistaBanner2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The chain stops once the fragment's view is destroyed or replaced by
                            // a newer one. This keeps an old animation loop from touching stale
                            // views or running beside the new view's own loop.
                            if (getView() != rootView) {
                                return;
                            }
                            // Trace: the first run ends with false becoming true, which hides
                            // banner one and queues a flip of banner two. The next end turns true
                            // back to false, hides banner two and queues banner one again.
                            bannerActual = !bannerActual;
                            if(bannerActual){
                                vistaBanner1.setVisibility(View.GONE);
                            }else{
                                vistaBanner2.setVisibility(View.GONE);
                            }

                            // Passing this same listener keeps the loop going and lets
                            // bannerActual carry its state from one flip to the next.
                            YoYo.with(Techniques.FlipOutX)
                                    .duration(500)
                                    .delay(5000)
                                    .interpolate(new AccelerateDecelerateInterpolator())
                                    .withListener(this)
                                    .playOn((bannerActual)? vistaBanner2 : vistaBanner1);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            System.out.println("Repeat animation");
                        }
                    })
                    .delay(5000).playOn(vistaBanner1);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The default view sorts by bajaPotencial in descending order. The adapter exists by
            // this point, so both the adapter and the backing list are filled.
            populateList("bajaPotencial", false);


            if(list != null){
                TextView txt_total_fullerettes = (TextView)rootView.findViewById(R.id.txt_total_fullerettes);
                // The total shows the unfiltered row count for this tab after the initial load.
                // Later sorting or searching does not update it.
                txt_total_fullerettes.setText(""+list.size());
                if(list.size() > 0){
                }
            }
            return rootView;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                final List<FulleretteStencil> filteredModelList = filter(list, newText);
                adapter.setFilter(filteredModelList);
            } catch (Exception e) {

            }
            return true;
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit action to SearchView itself. Filtering already
            // happens as the text changes.
            return false;
        }
        /**
         * A row matches when the query, in lower case, appears anywhere in the lower-cased name
         * followed by a space and the number. For example, "ana" and "1234" both match a row "Ana
         * Ruiz" numbered 1234. An empty query matches every row, because every string contains "".
         */
        private List<FulleretteStencil> filter(List<FulleretteStencil> models, String query) {
            query = query.toLowerCase();
            final List<FulleretteStencil> filteredModelList = new ArrayList<>();
            for (FulleretteStencil model : models) {
                final String text = (model.getNombreFullerette().toLowerCase() +" "+model.getFullerette());
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            }
            return filteredModelList;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_search, menu);
            // Each fragment that creates the menu registers itself as the search listener. Typed
            // text is then routed to the fragment whose menu was built last.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            searchView.setOnQueryTextListener(this);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
