/*
 * Shows the current user's order records for one sector tab, together with a count of that
 * sector's promotions. setSecccion must be called before the view is built, because onCreateView
 * maps that title to a sector and then loads data through populateList and showPromosTotales.
 * populateList refills both the field list and the adapter. Search text narrows the field list,
 * and the filter dialog calls populateList again with a new sort column and direction. Item clicks
 * and state changes come back from the adapter to open promotion dialogs or reload the data.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.MapaActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.EntregasAdapter;
import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.PromocionesPedido;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PromocionesPedidoDao;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogEntrega;
import com.galsalia.oficinavirtual.dialogs.PromocionesDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class EntregaDistribucionFragment extends Fragment implements SearchView.OnQueryTextListener {

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Tab title, compared case-insensitively against the view pager title strings to decide which
     * records are loaded; set through setSecccion.
     */
    private String secccion;
    /**
     * Stays null for the all-fullerettes tab and holds "1", "2" or "3" for the sector tabs; it
     * selects the promotion query and is passed to the map screen.
     */
    private String sector;
    private EntregasAdapter adapter;
    private PedidoStencilDao pedidoStencilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
    /**
     * The adapter receives this instance at construction, and search filtering reads from it;
     * populateList clears and refills it in place rather than replacing it.
     */
    private List<PedidoStencil> list = new ArrayList<>();
    private PromocionesPedidoDao promocionesPedidoDao =new PromocionesPedidoDao(SessionBean.getInstance().getContext());
    /**
     * Refilled by showPromosTotales and handed directly to the dialog opened by the main layout
     * click, so that dialog shows whatever was loaded last.
     */
    private List<PromocionesPedido> listPromos = new ArrayList<>();
    private TextView txt_total_promociones;
    /**
     * Last sort column and direction, passed to the filter dialog so it opens with the current
     * choice.
     */
    private String ordenFiltro;
    private boolean ordenAsc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the search view never gets this
        // fragment as its listener.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_entregas_distribucion, container, false);

        // Images are cached in memory only, never on disk, with placeholder icons while loading
        // and on empty or failed URIs.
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
        // The loader is a process-wide singleton, so it is initialised here only if nothing else
        // has done so yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // A null title would make the equalsIgnoreCase calls below throw; an empty title matches
        // no tab, so sector stays null and populateList loads nothing.
        if(secccion==null){
            secccion="";
        }

        //Aqui,Debemos de registrar el sector para ver que tipo de solicitudes verá el usuario
        if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))){
            sector=null;
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))){
            sector="1";
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))){
            sector="2";
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))){
            sector="3";
        }

        ((LinearLayout)view.findViewById(R.id.layout_principal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shared listPromos instance, not a copy.
                PromocionesDialog dialog = new PromocionesDialog(getActivity(),listPromos);
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        ((ImageButton)view.findViewById(R.id.btn_ver_mapa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(),MapaActivity.class);
                // For the all-fullerettes tab this extra is null.
                intent.putExtra("sector",sector);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        txt_total_promociones=(TextView)view.findViewById(R.id.txt_total_promociones);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter=new EntregasAdapter(getActivity(),list,imageLoader,options);
        adapter.setOnclick_listener(new EntregasAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's own list, which may be a search-filtered
                // subset, so the field list cannot be used here.
                PedidoStencil pedidoStencil=adapter.getListaPedidos().get(position);
                // Only orders marked "X" open a dialog, and its promotions are queried by user,
                // fullerette number, campaign and year of that order.
                if(pedidoStencil.getMarcaPromocion().equalsIgnoreCase("X")){
                    PromocionesDialog dialog = new PromocionesDialog(getActivity(),promocionesPedidoDao.getListaByFullerette(SessionBean.getInstance().getUid(),
                                                                        String.valueOf(pedidoStencil.getFullerette()),pedidoStencil.getCamPedido(),pedidoStencil.getAnoPedido()));
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }

            @Override
            public void cambioEstado(PedidoStencil item, int position) {
                // After a delivery state change the list is reloaded sorted by "entregado"
                // ascending, replacing any sort picked in the filter dialog, and the promotion
                // count is refreshed.
                populateList("entregado",true);
                showPromosTotales();
            }
        });
        // The adapter is wrapped twice, fading in and then scaling in with an overshoot, and the
        // outer wrapper is set on the view.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        FloatingActionButton fabButton = (FloatingActionButton)view.findViewById(R.id.fab);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muestraFiltros();
            }
        });

        // The initial load uses the same "entregado" ascending order as the filter dialog's
        // default.
        populateList("entregado",true);
        showPromosTotales();

        return view;
    }

    /**
     * Synchronized on the fragment; a null sector loads every promotion of the user, otherwise
     * only that sector's. The label shows the count followed by a space, so three promotions
     * display as "3 ".
     */
    public synchronized void showPromosTotales(){

        listPromos.clear();
        if(sector==null){
            System.out.println("Ojo ");
            List<PromocionesPedido> promocionesPedidos = promocionesPedidoDao.getLista(SessionBean.getInstance().getUid());
            for(PromocionesPedido promocionesPedido:promocionesPedidos){
                System.out.println(" .. "+promocionesPedido);
            }
            listPromos.addAll(promocionesPedidos);

        } else {
            List<PromocionesPedido> promocionesPedidos = promocionesPedidoDao.getListaBySector(SessionBean.getInstance().getUid(),sector);
            for(PromocionesPedido promocionesPedido:promocionesPedidos){
                System.out.println(" . "+promocionesPedido);
            }
            listPromos.addAll(promocionesPedidos);
        }

        txt_total_promociones.setText(listPromos.size()+" ");

    }

    /**
     * Each branch queries the DAO twice: once to refill the field list and once to give the
     * adapter its own list along with the sector. If the title matches no tab, the list is left
     * empty and the adapter is not touched.
     */
    public void populateList(String orden, boolean asc){

        ordenFiltro=orden;
        ordenAsc=asc;
        list.clear();
        // The all-fullerettes tab queries by user only and clears the adapter's sector.
        if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))){
            list.addAll(pedidoStencilDao.getListaByUser(SessionBean.getInstance().getUid(),orden,asc));
            if(adapter!=null){
                adapter.setSector(null);
                adapter.setListaPedidos(pedidoStencilDao.getListaByUser(SessionBean.getInstance().getUid(),orden,asc));
            }
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))){
            list.addAll(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"1",orden,asc));
            if(adapter!=null){
                adapter.setSector("1");
                adapter.setListaPedidos(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"1",orden,asc));
            }
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))){
            list.addAll(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"2",orden,asc));
            if(adapter!=null){
                adapter.setSector("2");
                adapter.setListaPedidos(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"2",orden,asc));
            }
        } else if(secccion.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))){
            list.addAll(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"3",orden,asc));
            if(adapter!=null){
                adapter.setSector("3");
                adapter.setListaPedidos(pedidoStencilDao.getLista(SessionBean.getInstance().getUid(),"3",orden,asc));
            }
        }

    }

    /**
     * The dialog opens with the current order; each known button id maps to a column and
     * direction, and any other id does nothing. Sorting does not recount promotions.
     */
    public void muestraFiltros(){
        FiltroDialogEntrega dialog = new FiltroDialogEntrega(getContext(),ordenFiltro,ordenAsc);
        dialog.setCancelable(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: filter_monto_camp_desc reloads by "montoFacturadoPedido" in descending
                // order.
                switch (view.getId()){
                    case R.id.filter_no_full_asc:
                        populateList("fullerette",true);
                        break;
                    case R.id.filter_no_full_desc:
                        populateList("fullerette",false);
                        break;
                    case R.id.filter_monto_camp_asc:
                        populateList("montoFacturadoPedido",true);
                        break;
                    case R.id.filter_monto_camp_desc:
                        populateList("montoFacturadoPedido",false);
                        break;
                    case R.id.filter_entregados_desc:
                        populateList("entregado",false);
                        break;
                    case R.id.filter_entregados_asc:
                        populateList("entregado",true);
                        break;
                    case R.id.filter_con_prom_desc:
                        populateList("marcaPromocion",false);
                        break;
                    case R.id.filter_con_prom_asc:
                        populateList("marcaPromocion",true);
                        break;
                }
            }
        });
        dialog.show();
    }

    public String getSecccion() {
        return secccion;
    }

    public void setSecccion(String secccion) {
        this.secccion = secccion;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try{
            final List<PedidoStencil> filteredModelList = filter(list,newText);
            adapter.setFilter(filteredModelList);
        }catch(Exception e){

        }return true;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submission to the search view's default handling.
        return false;
    }

    /**
     * Matching is a case-insensitive substring test on "fullerette nombre". For example, query
     * "12" matches fullerette 1203 with any name, and "ANA" matches the name "Ana". An empty query
     * matches every record, and the input order is kept.
     */
    private List<PedidoStencil> filter(List<PedidoStencil> models, String query) {
        query=query.toLowerCase();
        final List<PedidoStencil> filteredModelList=new ArrayList<>();
        String nombre;
        for(PedidoStencil model:models){
            nombre=model.getFullerette()+" "+model.getNombre();
            final String text=nombre.toLowerCase();
            if(text.contains(query)){
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Clearing first keeps items added by the activity or other fragments from appearing next
        // to this search menu.
        menu.clear();
        inflater.inflate(R.menu.menu_search,menu);
        final MenuItem item=menu.findItem(R.id.action_search);
        SearchView searchView= (SearchView) MenuItemCompat.getActionView(item);
        // Registers this fragment so each typed change reaches onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
