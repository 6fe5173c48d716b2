package com.galsalia.oficinavirtual;

import android.annotation.SuppressLint;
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
import com.galsalia.oficinavirtual.adapters.BajasAdapter;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.BajasFullerette;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogBajasFullerette;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 *
 * Activity que despliega las bajas de fullerettes; su fragment implementa el OnQueryTextListener
 * para realizar filtrado de las fullerettes que se despliegan.
 *
 *
 */

public class BajasStencilActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stencil_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //Reutilizamos parte de la configuración del actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bajas");

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muestraFiltros();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void muestraFiltros() {
        final ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        final BajasSectorFragment stencilSectorFragment = (BajasSectorFragment) viewPagerAdapter.getItem(viewPager.getCurrentItem());

        FiltroDialogBajasFullerette dialog = new FiltroDialogBajasFullerette(BajasStencilActivity.this ,
                stencilSectorFragment.getOrdenFiltro(), stencilSectorFragment.isOrdenAsc());
        dialog.setCancelable(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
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
                          stencilSectorFragment.populateList("nombreFullerette", false);
                          break;
                    case R.id.filter_ult_camp_asc:
                          stencilSectorFragment.populateListOrderBy("anoUltimoPedido, camUltimoPedido asc", true);
                          break;
                    case R.id.filter_ult_camp_desc:
                          stencilSectorFragment.populateListOrderBy("anoUltimoPedido desc, camUltimoPedido desc", false);
                          break;
                    case R.id.filter_monto_camp_asc:
                          stencilSectorFragment.populateList("saldoPendiente", true);
                          break;
                    case R.id.filter_monto_camp_desc:
                          stencilSectorFragment.populateList("saldoPendiente", false);
                          break;
                    default:
                          break;
                }
            }
        });
        dialog.show();
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundle;

        //Todas las fullerettes
        bundle = new Bundle();
        BajasSectorFragment fragmentTodas = new BajasSectorFragment();
        bundle.putString("sector", getString(R.string.view_pager_title_all_fullerettes));
        fragmentTodas.setArguments(bundle);
        adapter.addFragment(fragmentTodas, getString(R.string.view_pager_title_all_fullerettes));

        viewPager.setAdapter(adapter);
    }

    public static class BajasSectorFragment extends Fragment implements SearchView.OnQueryTextListener {
        private RecyclerView recyclerView;
        private BajasAdapter adapter;
        private String sector;
        //Lista completa de fullerettes
        private List<BajasFullerette> list;
        private BajasFulleretteDao bajasFulleretteDao;
        private View vistaBanner1;
        private View vistaBanner2;
        private boolean bannerActual = false;
        //Filtro de orden que se utilizar&aacute;
        private String ordenFiltro;
        private boolean ordenAsc;

        public BajasSectorFragment() {
            adapter = new BajasAdapter(SessionBean.getInstance().getContext());
            list = new ArrayList<BajasFullerette>();
            bajasFulleretteDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());
            ordenFiltro = "";
            ordenAsc = true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        public void setList(List<BajasFullerette> list) {
            this.list = list;
        }

        public String getOrdenFiltro() {
            return ordenFiltro;
        }

        public boolean isOrdenAsc() {
            return ordenAsc;
        }

        public void populateList(String orden, boolean asc) {
            ordenFiltro = orden;
            ordenAsc = asc;
            sector = getArguments().getString("sector", "");
            list.clear();

            if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))) {
                list.addAll(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), orden, asc));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), orden, asc));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))) {
                list.addAll(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "1", orden, asc));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "1", orden, asc));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))) {
                list.addAll(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "2", orden, asc));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "2", orden, asc));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))) {
                list.addAll(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "3", orden, asc));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getLista(SessionBean.getInstance().getUid(), "3", orden, asc));
            }
        }

        public void populateListOrderBy(String orden, boolean asc) {
            ordenFiltro = orden;
            ordenAsc = asc;
            sector = getArguments().getString("sector", "");
            list.clear();

            if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))) {
                list.addAll(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), null, orden));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), null, orden));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))) {
                list.addAll(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "1", orden));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "1", orden));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))) {
                list.addAll(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "2", orden));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "2", orden));
            } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))) {
                list.addAll(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "3", orden));
                if (adapter != null)
                    adapter.setFullerettes(bajasFulleretteDao.getListaOrderBy(SessionBean.getInstance().getUid(), "3", orden));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.recyclerview_bajas, container, false);
            //Los items fueron creados desde el fragment, y se enviaron al adapter
            recyclerView = (RecyclerView) view.findViewById(R.id.scrollableview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());

            recyclerView.setLayoutManager(linearLayoutManager);
            //Se consideran items de tamaño fijo
            recyclerView.setHasFixedSize(true);

            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
            recyclerView.setAdapter(scaleAdapter);

            adapter.setOnItemClickListener(new BajasAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(BajasSectorFragment.this.getActivity(),
                            DetalleFulleretteBajaActivity.class);
                    intent.putExtra("no_fullerette", String.valueOf(adapter.getFullerettes().get(position).getFullerette()));
                    startActivity(intent);
                }

            });

            //Banner scroleable
            vistaBanner1 = view.findViewById(R.id.banner_scroll);
            vistaBanner2 = view.findViewById(R.id.banner_scroll2);
            final View rootView = view;

            YoYo.with(Techniques.FlipOutX)
                .duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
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
                        if (rootView != getView())
                            return;
                        bannerActual = !bannerActual;
                        if (bannerActual)
                            vistaBanner1.setVisibility(View.GONE);
                        else
                            vistaBanner2.setVisibility(View.GONE);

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
                })
                .delay(5000)
                .playOn(vistaBanner1);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            populateList("nombreFullerette", true);

            if (list != null) {
                TextView txt_total_fullerettes = (TextView)view.findViewById(R.id.txt_total_fullerettes);
                txt_total_fullerettes.setText("" + list.size());
            }

            return view;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            final List<BajasFullerette> filteredModelList = filter(list, newText);
            adapter.animateTo(filteredModelList);
            recyclerView.scrollToPosition(0);
            return true;
        }

        private List<BajasFullerette> filter(List<BajasFullerette> fulleretteList, String query) {
            query = query.toLowerCase();
            final List<BajasFullerette> filteredModelList = new ArrayList<BajasFullerette>();
            for (BajasFullerette fullerette : fulleretteList) {
                final String text = (fullerette.getNombreFullerette().toLowerCase() + " " + fullerette.getFullerette());
                if (text.contains(query)) {
                    filteredModelList.add(fullerette);
                }
            }
            return filteredModelList;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_search, menu);
            final MenuItem item = menu.findItem(R.id.action_search);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(this);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
