/*
 * Shows a tabbed list of Fullerette records in one of two modes: records whose address is located,
 * or records without a location. The mode comes from the "ubicados" intent extra on a fresh start,
 * or from saved state after recreation. setupViewPager builds four DomiciliosFragment pages (all,
 * sector one, two, three) and gives each its DAO-loaded list and the mode before adding it to the
 * adapter. Each fragment shows its list in an animated RecyclerView and filters it from the search
 * box. On a tap it checks permissions, then opens MapaDomicilioActivity, and it reloads its list
 * when that screen returns.
 */
package com.galsalia.oficinavirtual;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import com.galsalia.oficinavirtual.adapters.DomiciliosAdapter;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class DomiciliosActivity extends BaseActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts true, but a fresh launch always overwrites it (false when there are no extras). A
     * restore without the "nivel" key keeps it true.
     */
    private boolean ubicados = true;
    /**
     * Built during field initialisation from the SessionBean context, so SessionBean must already
     * hold a context when the activity is instantiated.
     */
    private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.domicilios_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // A null bundle means a fresh launch, so the mode is read from the intent. Otherwise the
        // value written by onSaveInstanceState is used.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                ubicados = false;
            } else {
                ubicados = extras.getBoolean("ubicados", false);
            }
        } else if (savedInstanceState.containsKey("nivel")){
            // The saved key is "nivel", not the intent's "ubicados", and the flag is stored as a
            // Serializable, hence the cast back to Boolean.
            ubicados = (Boolean) savedInstanceState.getSerializable("nivel");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation icon closes the activity directly with finish() rather than navigating up
        // to a parent.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ubicados? "Domicilios ubicados": "Sin ubicación");
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the flag keeps the same mode and title across rotation.
        outState.putSerializable("nivel", ubicados);
    }

    /**
     * Each page's "sector" argument is the same string as its tab title, so
     * DomiciliosFragment.cargarLista can map the title back to a sector number if the fragment is
     * recreated without a list. The order of addFragment calls is the tab order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();
        Bundle bundle4 = new Bundle();

        bundle.putString("sector", getString(R.string.view_pager_title_all_fullerettes));
        bundle2.putString("sector", getString(R.string.view_pager_title_sector_one));
        bundle3.putString("sector", getString(R.string.view_pager_title_sector_two));
        bundle4.putString("sector", getString(R.string.view_pager_title_sector_three));

        DomiciliosFragment fragmentTodas = new DomiciliosFragment();
        fragmentTodas.setArguments(bundle);
        DomiciliosFragment fragmentSect1 = new DomiciliosFragment();
        fragmentSect1.setArguments(bundle2);
        DomiciliosFragment fragmentSect2 = new DomiciliosFragment();
        fragmentSect2.setArguments(bundle3);
        DomiciliosFragment fragmentSect3 = new DomiciliosFragment();
        fragmentSect3.setArguments(bundle4);

        // A null sector asks the DAO for every sector, and "1" to "3" select a single sector. This
        // makes four queries each time the pager is built.
        if (ubicados){
            fragmentTodas.setList(direccionFulleretteDao.getListaConDomicilios(SessionBean.getInstance().getUid(), null));
            fragmentSect1.setList(direccionFulleretteDao.getListaConDomicilios(SessionBean.getInstance().getUid(), "1"));
            fragmentSect2.setList(direccionFulleretteDao.getListaConDomicilios(SessionBean.getInstance().getUid(), "2"));
            fragmentSect3.setList(direccionFulleretteDao.getListaConDomicilios(SessionBean.getInstance().getUid(), "3"));
        }else{
            fragmentTodas.setList(direccionFulleretteDao.getListaSinDomicilios(SessionBean.getInstance().getUid(), null));
            fragmentSect1.setList(direccionFulleretteDao.getListaSinDomicilios(SessionBean.getInstance().getUid(), "1"));
            fragmentSect2.setList(direccionFulleretteDao.getListaSinDomicilios(SessionBean.getInstance().getUid(), "2"));
            fragmentSect3.setList(direccionFulleretteDao.getListaSinDomicilios(SessionBean.getInstance().getUid(), "3"));
        }
        // setUbicados also writes the flag into each fragment's arguments, so it must run after
        // setArguments for the flag to survive fragment recreation.
        fragmentTodas.setUbicados(ubicados);
        fragmentSect1.setUbicados(ubicados);
        fragmentSect2.setUbicados(ubicados);
        fragmentSect3.setUbicados(ubicados);

        adapter.addFragment(fragmentTodas, getString(R.string.view_pager_title_all_fullerettes));
        adapter.addFragment(fragmentSect1,getString(R.string.view_pager_title_sector_one));
        adapter.addFragment(fragmentSect2, getString(R.string.view_pager_title_sector_two));
        adapter.addFragment(fragmentSect3, getString(R.string.view_pager_title_sector_three));
        viewPager.setAdapter(adapter);
    }


    /**
     * One page of the pager. Its list is normally pushed in by setList before it is attached, and
     * otherwise loaded in onCreate from its arguments.
     */
    public static class DomiciliosFragment extends Fragment implements SearchView.OnQueryTextListener{

        private DomiciliosAdapter adapter;
        private RecyclerView recyclerView;
        private List<Fullerette> list;
        private boolean ubicados;
        private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
        /**
         * Request code for the map screen; onActivityResult reloads only for this code.
         */
        private final int INTENT_MAPA = 5645;

        public void setList(List<Fullerette> list) {
            this.list = list;
        }

        public void setUbicados(boolean ubicados) {
            this.ubicados = ubicados;
            // Arguments are optional here. Without them the flag lives only in the field and is
            // lost if the system recreates the fragment.
            if (getArguments() != null) {
                getArguments().putBoolean("ubicados", ubicados);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            if (getArguments() != null) {
                // After recreation setList has not been called, so list is null and is rebuilt
                // from the "sector" argument. With null arguments, list stays null.
                ubicados = getArguments().getBoolean("ubicados", ubicados);
                if (list == null) {
                    list = cargarLista();
                }
            }
        }

        /**
         * Maps the tab title back to a sector number by case-insensitive comparison with the
         * string resources. For example, the sector-one title gives "1". The "all" title matches
         * none of them and leaves numero null, which queries every sector.
         */
        private List<Fullerette> cargarLista() {
            String sector = getArguments().getString("sector", "");
            String numero = null;
            if (sector.equalsIgnoreCase(getString(R.string.view_pager_title_sector_one))) {
                numero = "1";
            } else if (sector.equalsIgnoreCase(getString(R.string.view_pager_title_sector_two))) {
                numero = "2";
            } else if (sector.equalsIgnoreCase(getString(R.string.view_pager_title_sector_three))) {
                numero = "3";
            }
            // The mode decides which DAO query runs, matching the choice in setupViewPager.
            return ubicados ? direccionFulleretteDao.getListaConDomicilios(SessionBean.getInstance().getUid(), numero)
                    : direccionFulleretteDao.getListaSinDomicilios(SessionBean.getInstance().getUid(), numero);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.recyclerview_domicilios, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.scrollableview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            // The adapter receives the fragment's list and mode. The alpha and scale wrappers only
            // animate, so the click listener and later setFilter calls go to the inner
            // DomiciliosAdapter.
            adapter = new DomiciliosAdapter(list, ubicados);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
            recyclerView.setAdapter(scaleAdapter);
            adapter.setOnItemClickListener(new DomiciliosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    boolean abrir = true;
                    // The location request fires only when both fine and coarse location are
                    // denied. Below API 23 both checks are skipped and abrir stays true.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED ) {
                        abrir = false;
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                    // Camera is checked separately. Either missing permission blocks opening, so
                    // after granting, the user has to tap the item again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED ) {
                        abrir = false;
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    }
                    if (abrir) {
                        // Unlocated records can be opened only while edit mode is active in the
                        // preferences; otherwise a dialog explains why.
                        if (ubicados || FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
                            Intent intent = new Intent(getActivity(), MapaDomicilioActivity.class);
                            // The position indexes the adapter's current list, which may be a
                            // search-filtered subset, not the field list.
                            intent.putExtra("no_fullerette", String.valueOf(adapter.getListaFullerettes().get(position).getNumero_fullerette()));
                            intent.putExtra("ubicado", ubicados);
                            intent.putExtra("tipo", 1);
                            startActivityForResult(intent, INTENT_MAPA);
                        } else {
                            mostrarNPermiso();
                        }
                    }
                }
            });
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            return view;
        }

        /**
         * Shows a single-button dialog with the edit-mode message; the button only dismisses it.
         */
        public void mostrarNPermiso(){
            final AlertDialog dialog = new AlertDialog(getActivity());
            dialog.setMensaje(getString(R.string.modo_edicion_activo));
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Request codes passed to ActivityCompat.requestPermissions above.
         */
        private final int MY_PERMISSIONS_REQUEST_LOCATION = 2131;
        private final int MY_PERMISSIONS_REQUEST_CAMERA = 2132;
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the location code is matched, and its outcome is just printed to standard
            // output. Every other code, including the camera one, falls to default.
            switch (requestCode){
                case MY_PERMISSIONS_REQUEST_LOCATION: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("grant");
                    } else {
                        System.out.println("revoke");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any result code from the map screen triggers a reload. list is then pointed at the
            // adapter's new list so later searches filter fresh data.
            if (requestCode == INTENT_MAPA) {
                adapter.setListaFullerettes(cargarLista());
                list = adapter.getListaFullerettes();
            }
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            try {
                // Always filters the full list, not the previously filtered one, so deleting
                // characters widens the results again. Any exception, for example a null list, is
                // swallowed and leaves the display unchanged.
                final List<Fullerette> filteredModelList = filter(list, newText);
                adapter.setFilter(filteredModelList);
            } catch (Exception error) {

            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            return false;
        }

        /**
         * Matches a lower-cased query against the lower-cased full name plus number. For example,
         * query "ana" keeps a record named "Ana Ruiz Gomez 12". An empty query keeps every record
         * because contains("") is true.
         */
        private List<Fullerette> filter(List<Fullerette> models, String query) {
            query = query.toLowerCase();
            final List<Fullerette> filteredModelList = new ArrayList<>();
            for (Fullerette model : models) {
                final String nombre = model.getNombre() +" "+ model.getApaterno() +" "+ model.getAmaterno() +" "+ model.getNumero_fullerette();
                final String text = nombre.toLowerCase();
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            }
            return filteredModelList;
        }

        /**
         * Each page inflates the search menu and registers itself as the query listener.
         */
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
            inflater.inflate(R.menu.menu_search, menu);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            searchView.setOnQueryTextListener(this);
            super.onCreateOptionsMenu(menu, inflater);
        }

    }
}
