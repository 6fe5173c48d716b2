/*
 * Shows the orders of one sector in a list, with a count, a sales total and a two-view banner that
 * flips on its own every few seconds. populateList picks a PedidosDao query from the "sector" and
 * "tipo" arguments and fills both the local list and the adapter. The search view then filters
 * that local list into the adapter. The banner chains one flip after another from its listener
 * until onDestroyView sets bannerDetenido and stops the current animation. Tapping a row opens
 * DetalleFulleretteActivity for that order's number.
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.DetalleFulleretteActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.PedidoSectorAdapter;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class PedidoSectorFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Pause in milliseconds before each banner flip starts.
     */
    private static final int DELAY = 5000;
    private RecyclerView recyclerView;
    /**
     * False while vistaBanner1 is the banner being shown, true for vistaBanner2; it is toggled at
     * the end of each flip.
     */
    private boolean bannerActual =false;
    private View vistaBanner1;
    private View vistaBanner2;
    private YoYo.YoYoString animacionBanner;
    /**
     * Once true, the flip chain stops scheduling new animations.
     */
    private boolean bannerDetenido = false;
    private PedidoSectorAdapter adapter = new PedidoSectorAdapter();
    /**
     * Unfiltered orders for this sector; the search filter always reads from here, while the
     * adapter may hold a filtered subset.
     */
    private List<Pedido> list = new ArrayList<>();
    private PedidosDao pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());
    /**
     * Last sort field and direction passed to populateList, exposed through the getters below.
     */
    private String ordenFiltro="";
    private boolean ordenAsc=true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search action never gets its
        // listener.
        setHasOptionsMenu(true);

    }

    /**
     * Remembers the ordering, then matches the "sector" argument against the localized tab titles.
     * The all-orders title uses the query without a sector; the others pass "1", "2" or "3". For
     * example, a title equal to sector_two calls getListaPedidosByTipo(uid, "2", campoOrden,
     * orden, tipo, false). If no title matches, the list stays empty and the adapter keeps its old
     * data.
     */
    public void populateList(String campoOrden, boolean orden){
        ordenFiltro=campoOrden;
        ordenAsc=orden;
        String sector = getArguments().getString("sector", "");
        String tipo=getArguments().getString("tipo", "");
        tipo=tipo==null?"0":tipo;

        // Cleared first so that calling again, for example to re-sort, replaces the rows instead
        // of appending duplicates.
        list.clear();

        if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))) {
            // The DAO is queried twice, so list and the adapter each get their own result list
            // from the same query.
            list.addAll(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(),campoOrden,orden,tipo,false));
            if (adapter != null) {
                adapter.setListaPedidos(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(),campoOrden,orden,tipo,false));
            }
        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))) {
            list.addAll(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(),"1", campoOrden, orden,tipo,false));
            if (adapter != null) {
                adapter.setListaPedidos(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(),"1", campoOrden, orden,tipo,false));
            }

        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))) {
            list.addAll(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(), "2", campoOrden, orden,tipo,false));
            if (adapter != null) {
                adapter.setListaPedidos(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(), "2", campoOrden, orden,tipo,false));
            }

        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))) {
            list.addAll(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(), "3", campoOrden, orden,tipo,false));
            if (adapter != null) {
                adapter.setListaPedidos(pedidosDao.getListaPedidosByTipo(SessionBean.getInstance().getUid(), "3", campoOrden, orden,tipo,false));
            }

        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedido_sector, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // A vertical list whose size does not depend on its content.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter is wrapped twice so rows fade in with overshoot and also scale in; data and
        // clicks still go through the inner adapter.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        adapter.setOnItemClickListener(new PedidoSectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), DetalleFulleretteActivity.class);
                // The position indexes the adapter's current list, and the order number is sent as
                // text under "no_fullerette".
                intent.putExtra("no_fullerette",
                        String.valueOf(adapter.getListaPedidos().get(position).getNumeroFullerette()));
                intent.putExtra("paginaInicial", 1);
                startActivity(intent);
            }
        });


        vistaBanner1 = view.findViewById(R.id.banner_scroll);
        vistaBanner2 = view.findViewById(R.id.banner_scroll2);

        // Reset here because an earlier onDestroyView may have left it true, which would keep a
        // recreated view from starting the chain.
        bannerDetenido = false;
        // The first flip runs on vistaBanner1 after DELAY; its listener then schedules every later
        // flip.
        animacionBanner = YoYo.with(Techniques.FlipOutX)
                .duration(500)
                .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of a flip, only the view that matches bannerActual is shown.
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
                // After onDestroyView, no new flip is scheduled on views that are gone.
                if (bannerDetenido) {
                    return;
                }
                // Trace: with false, vistaBanner1 flips out, the flag becomes true, vistaBanner1
                // is hidden, and the next flip runs on vistaBanner2 after 5000 ms; the flip after
                // that goes back to vistaBanner1.
                bannerActual = !bannerActual;
                if (bannerActual) {
                    vistaBanner1.setVisibility(View.GONE);
                } else {
                    vistaBanner2.setVisibility(View.GONE);
                }
                // Stored again each time so onDestroyView always stops the animation that is
                // running; passing this reuses the same listener for the whole chain.
                animacionBanner = YoYo.with(Techniques.FlipOutX)
                        .duration(500)
                        .delay(DELAY)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(this)
                        .playOn(bannerActual == true ? vistaBanner2 : vistaBanner1);


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                System.out.println("Repeat animation");

            }
        })
                .delay(DELAY)
                .playOn(vistaBanner1);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first load is sorted by "totalCuadernillo" with orden false, so ordenAsc becomes
        // false.
        populateList("totalCuadernillo", false);


        TextView textView=(TextView)view.findViewById(R.id.txt_total_fullerettes_pedido);
        // Counts list, which populateList has just filled, so the count ignores any search filter.
        textView.setText("Fullerettes con pedido : "+list.size());

        String tipo=getArguments().getString("tipo", "");
        tipo=tipo==null?"0":tipo;

        // The sales total uses the sector number from getSector, which is null for the all-orders
        // tab.
        double venta=pedidosDao.totalVentaPedidosByTipo(SessionBean.getInstance().getUid(), getSector(), tipo, false);
        TextView textViewVenta=(TextView)view.findViewById(R.id.textView2);
        textViewVenta.setText("$"+ Utils.convertMoney(venta));

        return view;

    }

    @Override
    public void onDestroyView() {
        // Set before stopping, so any end callback fired by the stop returns without scheduling
        // another flip.
        bannerDetenido = true;
        if (animacionBanner != null) {
            animacionBanner.stop(true);
            animacionBanner = null;
        }
        super.onDestroyView();
    }


    /**
     * Maps the tab title to "1", "2" or "3"; returns null for the all-orders title and for any
     * title that matches none of them.
     */
    public String getSector() {
        String sector = getArguments().getString("sector", "");
        String noSector=null;
        if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_all_fullerettes))) {
            noSector = null;

        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_one))) {
            noSector= "1";

        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_two))) {
            noSector = "2";

        } else if (sector.equalsIgnoreCase(getResources().getString(R.string.view_pager_title_sector_three))) {
            noSector = "3";
        }

        return noSector;
    }

    public String getOrdenFiltro() {
        return ordenFiltro;
    }

    public boolean isOrdenAsc() {
        return ordenAsc;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Filtering always starts from the full list, so deleting characters widens the
            // results again.
            final List<Pedido> filteredModelList = filter(list, newText);
            adapter.setFilter(filteredModelList);
        } catch (Exception e) {


        }
        // Returning true marks the text change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    private List<Pedido> filter(List<Pedido> models, String query) {

        // Both sides are lowercased, so the match ignores case. The name and the number are joined
        // by a space, so "ana 12" matches a name ending in "Ana" with a number starting with 12,
        // and an empty query keeps every order.
        query = query.toLowerCase();
        final List<Pedido> filteredModelList = new ArrayList<>();
        for (Pedido model : models) {
            final String text = (model.getNombre()+" "+model.getNumeroFullerette()).toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // MenuItemCompat gets the support SearchView declared as the item's action view.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
