/*
 * Shows the locally stored catalogs in a grid and lets the user view, download or open the PDF of
 * each one from a popup menu. For a catalog not yet downloaded, viewing or downloading first asks
 * a REST service for its spread list through ConexionAsincrona. The answer returns to
 * onConexionCompleted, keyed by a request code, which stores the spreads with SpreadDao and then
 * opens ViewFolletoActivity or starts DescargaService. posicionSeleccionado links the tap to that
 * later callback, so it is set before any request is sent. A local broadcast receiver, registered
 * at the end of onCreateView, refreshes a row when the download service reports a status.
 */
package com.galsalia.oficinavirtual.fragments;

import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.ConexionAsincrona;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.ViewFolletoActivity;
import com.galsalia.oficinavirtual.adapters.FolletosAdapter;
import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.SpreadDao;
import com.galsalia.oficinavirtual.interfaces.OnConexionComplete;
import com.galsalia.oficinavirtual.pojo.ListaSpreads;
import com.galsalia.oficinavirtual.pojo.ListaSpreadsFolletos;
import com.galsalia.oficinavirtual.services.DescargaService;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Implements OnConexionComplete so that each ConexionAsincrona started here reports its result or
 * failure back to this fragment.
 */
public class MisFolletosFragment extends Fragment implements OnConexionComplete{

    /**
     * Shared Universal Image Loader singleton, initialised in onCreateView if needed and handed to
     * the adapter together with options.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private FolletosAdapter adapter;
    /**
     * Read only once, by CatalogoDao.getList in onCreateView, so setPublicos must be called before
     * the view is created to pick which catalogs are listed.
     */
    private boolean publicos = false;

    /**
     * Request codes tell onConexionCompleted how to cast the response and what to do next: 1 and 3
     * open the viewer, 2 and 4 start a download, and the FOLLETO variants 3 and 4 expect
     * ListaSpreadsFolletos while 1 and 2 expect ListaSpreads.
     */
    private final int CONEXION_SPREADS = 1;
    private final int CONEXION_SPREADS_FOLLETOS = 3;
    private final int CONEXION_DESCARGA_AHORA = 2;
    private final int CONEXION_DESCARGA_AHORA_FOLLETOS = 4;

    private RecyclerView recyclerView;

    /**
     * The same list instance is given to the adapter, so an adapter position is also an index into
     * this list.
     */
    private List<Catalogo> catalogoList = new ArrayList<>();

    /**
     * Set on every tap and read later in the asynchronous callback; if another item is tapped
     * before the response arrives, the callback works on the newer position.
     */
    private int posicionSeleccionado = 0;
    /**
     * The Handler is created on the thread that constructs the fragment, and MyReceiver posts its
     * row updates to that thread.
     */
    private MyReceiver mDownloadStateReceiver=new MyReceiver(new Handler());



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mis_folletos, container, false);
        // Shows a loading icon until the bitmap arrives and a fallback icon for an empty URI or a
        // failed load, caches in memory and on disk, and decodes to RGB_565 at two bytes per pixel
        // instead of four; the rounded displayer uses a radius of 0.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is only initialised here if no other
        // screen has done it already.
        if(!imageLoader.isInited()){
            imageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // Loads the catalog rows from the local database, filtered by the publicos flag.
        CatalogoDao catalogoDao = new CatalogoDao(SessionBean.getInstance().getContext());
        catalogoList = catalogoDao.getList(publicos);
        for (Catalogo catalogo: catalogoList){
            System.out.println("El folleto visible es:: " + catalogo);
        }

        // Item animations are turned off; the wrapping adapters below animate items as they appear
        // instead.
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        recyclerView.setItemAnimator(null);
        // Two columns in portrait; otherwise the column count comes from the columnas_folletos
        // integer resource.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SessionBean.getInstance().isPortrait() ? 2 : getActivity().getResources().getInteger(R.integer.columnas_folletos)));
        adapter = new FolletosAdapter(catalogoList, imageLoader, options);
        adapter.setClick_listener_download(new FolletosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Stored so that onConexionCompleted knows which catalog the response belongs to.
                posicionSeleccionado = position;

                CatalogoDao dao = new CatalogoDao(SessionBean.getInstance().getContext());

                // Reads the catalog again from the database by its _id, so isDescargado reflects
                // what is stored now rather than the copy loaded when the view was created, for
                // example after DescargaService has finished.
                final Catalogo catalogoActual = dao.getCatalogo(catalogoList.get(position).get_id());

                // A downloaded catalog gets a menu that needs no network call; otherwise the menu
                // includes a download option and viewing first fetches the spreads.
                if(catalogoActual.isDescargado()){

                    PopupMenu popup = new PopupMenu(getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_folletos_descargados, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.menu_ver:
                                    // The spreads are already stored locally, so the viewer is
                                    // opened directly with the local id, name and campaign.
                                    Intent activity = new Intent(getActivity(), ViewFolletoActivity.class);
                                    activity.putExtra("id_folleto", catalogoActual.get_id());
                                    activity.putExtra("titulo", catalogoActual.getNombre());
                                    activity.putExtra("campana", catalogoActual.getCampana());
                                    startActivity(activity);
                                    return true;
                                case R.id.menu_pdf:
                                    // An empty PDF URL does nothing; the ACTION_VIEW launch is
                                    // wrapped in try because no installed app may be able to
                                    // handle the URI.
                                    if(!"".equals(catalogoList.get(position).getUrlPdf())){
                                        System.out.println("EL pdf " + catalogoList.get(position).getUrlPdf());
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(catalogoList.get(position).getUrlPdf())));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                            }
                            return onMenuItemClick(item);
                        }
                    });
                    // The popup is anchored to the tapped view passed in by the adapter.
                    popup.show();//showing popup menu

                }else {



                    PopupMenu popup = new PopupMenu(getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_folletos, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_ver:
                                    // Viewing online needs a connection; on mobile data the user
                                    // is asked to confirm first, while on Wi-Fi the request goes
                                    // out at once.
                                    System.out.println("Click en ver de -- " + catalogoList.get(position));

                                    if (Utils.isConectionAvaliable()) {

                                        if (!Utils.isConnexionWifi()) {

                                            final AlertDialog alertDialog = new AlertDialog(getActivity());
                                            // The dialog message names the catalog and its
                                            // campaign, for example "C12" when getCampana returns
                                            // "12".
                                            alertDialog.setMensaje("¿Deseas ver el catálogo " + catalogoList.get(position).getNombre() + " C" + catalogoList.get(position).getCampana() + " utilizando tu plan de datos?");
                                            alertDialog.setIsConfirm(true);
                                            alertDialog.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The dialog is hidden before the request starts;
                                                    // the response arrives later in onConexionCompleted.
                                                    alertDialog.hide();
                                                    // A tipo starting with "FOLLETO" selects the folleto
                                                    // endpoint and response type; any other tipo uses
                                                    // the plain spreads endpoint.
                                                    if (catalogoList.get(position).getTipo().startsWith("FOLLETO")) {
                                                        conexionFolleto(catalogoList.get(position), CONEXION_SPREADS_FOLLETOS);
                                                    } else {
                                                        conexionFolleto(catalogoList.get(position), CONEXION_SPREADS);
                                                    }

                                                }
                                            });
                                            alertDialog.show();

                                        } else {
                                            if (catalogoList.get(position).getTipo().startsWith("FOLLETO")) {
                                                conexionFolleto(catalogoList.get(position), CONEXION_SPREADS_FOLLETOS);
                                            } else {
                                                conexionFolleto(catalogoList.get(position), CONEXION_SPREADS);
                                            }
                                        }
                                    } else {

                                        // Without any connection an error dialog is shown and no
                                        // request is made.
                                        final AlertDialog alertDialog = new AlertDialog(getActivity());
                                        alertDialog.setTitulo("Descarga de catálogo");
                                        alertDialog.setMensaje("Lo sentimos no cuentas con una conexión a internet para realizar la descarga.\nPor favor intenta nuevamente.");
                                        alertDialog.show();
                                    }
                                    return true;
                                case R.id.menu_descargar:

                                    // Only one DescargaService may run at a time, so this is
                                    // checked before connectivity or any confirmation.
                                    if (!Utils.isMyServiceRunning(DescargaService.class)) {
                                        if (Utils.isConectionAvaliable()) {

                                            if (!Utils.isConnexionWifi()) {
                                                // Same mobile-data confirmation as for viewing, but
                                                // the confirmed request uses a download code so the
                                                // callback starts the service instead of opening the
                                                // viewer.
                                                final AlertDialog alertDialog = new AlertDialog(getActivity());
                                                alertDialog.setMensaje("¿Deseas descargar el catálogo " + catalogoList.get(position).getNombre() + " C" + catalogoList.get(position).getCampana() + " utilizando tu plan de datos?");
                                                alertDialog.setIsConfirm(true);
                                                alertDialog.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.hide();
                                                        if (catalogoList.get(position).getTipo().startsWith("FOLLETO")) {
                                                            conexionFolleto(catalogoList.get(position), CONEXION_DESCARGA_AHORA_FOLLETOS);
                                                        } else {
                                                            conexionFolleto(catalogoList.get(position), CONEXION_DESCARGA_AHORA);
                                                        }

                                                    }
                                                });
                                                alertDialog.show();

                                            } else {
                                                if (catalogoList.get(position).getTipo().startsWith("FOLLETO")) {
                                                    conexionFolleto(catalogoList.get(position), CONEXION_DESCARGA_AHORA_FOLLETOS);
                                                } else {
                                                    conexionFolleto(catalogoList.get(position), CONEXION_DESCARGA_AHORA);
                                                }
                                            }
                                        } else {

                                            final AlertDialog alertDialog = new AlertDialog(getActivity());
                                            alertDialog.setTitulo("Descarga de catálogo");
                                            alertDialog.setMensaje("Lo sentimos no cuentas con una conexión a internet para realizar la descarga.\nPor favor intenta nuevamente.");
                                            alertDialog.show();
                                        }
                                    } else {

                                        // Shown when a download service is already running.
                                        final AlertDialog alertDialog = new AlertDialog(getActivity());
                                        alertDialog.setMensaje("Solamete se pude hacer una descarga a la vez");
                                        alertDialog.show();
                                    }
                                    return true;

                                case R.id.menu_pdf:
                                    // Same PDF handling as in the downloaded-catalog menu.
                                    if (!"".equals(catalogoList.get(position).getUrlPdf())) {
                                        System.out.println("EL pdf " + catalogoList.get(position).getUrlPdf());
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(catalogoList.get(position).getUrlPdf())));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return true;
                            }
                            return onMenuItemClick(item);
                        }
                    });
                    popup.show();//showing popup menu
                }
            }
        });

        // The animation adapters wrap adapter, which still owns the list and receives
        // notifyItemChanged from MyReceiver.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setInterpolator(new OvershootInterpolator());
        ScaleInAnimationAdapter scaleAdapters = new ScaleInAnimationAdapter(alphaAdapter);
        recyclerView.setAdapter(scaleAdapters);



        // Registered after the adapter exists, because MyReceiver reads adapter.getListItems when
        // a broadcast arrives.
        startListenerDownload();

        return view;
    }



    /**
     * Builds the query from the catalog's fiscal year and campaign, adds id_folleto only for
     * FOLLETO types, and picks getSpreadsFolleto or getSpreads to match; the class passed to the
     * task is the same type that onConexionCompleted casts the result to for that request code.
     */
    public void conexionFolleto(Catalogo catalogo, int TIPO_CONEXION){
        HashMap<String, String> params = new HashMap<>();
        params.put("ano_fiscal", catalogo.getAno_fiscal());
        params.put("campana", catalogo.getCampana());



        ConexionAsincrona conexion;
        System.out.println("Buscando los spreads de .. " + catalogo);
        if(catalogo.getTipo().startsWith("FOLLETO")){
            params.put("id_folleto", catalogo.getId_folleto());
            conexion = new ConexionAsincrona(FullerBaseApi.url("http://servicios.example/ws-1.1.6/rest"), "catalogoService/getSpreadsFolleto", params, getActivity(), this);
        }else {
            conexion = new ConexionAsincrona(FullerBaseApi.url("http://servicios.example/ws-1.1.6/rest"), "catalogoService/getSpreads", params, getActivity(), this);
        }

        // Must be set before the task starts so the callback can tell which of the four flows the
        // response belongs to.
        conexion.setRequestCode(TIPO_CONEXION);
        if(catalogo.getTipo().startsWith("FOLLETO")){
            // From API 11 the default AsyncTask execute runs tasks one at a time, so the thread
            // pool executor is used to run the request in parallel with other tasks.
            if (Build.VERSION.SDK_INT >= 11)
                conexion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ListaSpreadsFolletos.class);
            else
                conexion.execute(ListaSpreadsFolletos.class);
        }else{
            if (Build.VERSION.SDK_INT >= 11)
                conexion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ListaSpreads.class);
            else
                conexion.execute(ListaSpreads.class);
        }

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MisFolletosFragment() {}

    public boolean isPublicos() {
        return publicos;
    }

    public void setPublicos(boolean publicos) {
        this.publicos = publicos;
    }

    @Override
    public void onConexionCompleted(int requestCode, Object o) throws NullPointerException {
        // The response can arrive after the fragment has been detached, when getActivity would
        // return null and starting activities would fail.
        if (!isAdded()) {
            return;
        }

        // Every branch below stores the received spreads under the local _id of the catalog at
        // posicionSeleccionado.
        SpreadDao spreadDao = new SpreadDao(SessionBean.getInstance().getContext());

        switch (requestCode){
            // View flow for non-folleto catalogs: after storing the spreads, ViewFolletoActivity
            // opens with the same extras used for an already downloaded catalog.
            case CONEXION_SPREADS:
                ListaSpreads listaSpread = (ListaSpreads) o;
                spreadDao.saveList(listaSpread.getSpreads(), catalogoList.get(posicionSeleccionado).get_id());
                Intent activity = new Intent(getActivity(), ViewFolletoActivity.class);
                activity.putExtra("id_folleto", catalogoList.get(posicionSeleccionado).get_id());
                activity.putExtra("titulo", catalogoList.get(posicionSeleccionado).getNombre());
                activity.putExtra("campana", catalogoList.get(posicionSeleccionado).getCampana());
                startActivity(activity);
                break;
            case CONEXION_SPREADS_FOLLETOS:
                ListaSpreadsFolletos listaSpreadFolletos = (ListaSpreadsFolletos) o;
                // A null response or a null spread list shows a short error toast instead of
                // opening the viewer.
                if(listaSpreadFolletos != null){
                    if(listaSpreadFolletos.getSpreadFolletos() != null){
                        spreadDao.saveList(listaSpreadFolletos.getSpreadFolletos(), catalogoList.get(posicionSeleccionado).get_id());
                        Intent folleto = new Intent(getActivity(), ViewFolletoActivity.class);
                        folleto.putExtra("id_folleto", catalogoList.get(posicionSeleccionado).get_id());
                        folleto.putExtra("titulo", catalogoList.get(posicionSeleccionado).getNombre());
                        folleto.putExtra("campana", catalogoList.get(posicionSeleccionado).getCampana());
                        startActivity(folleto);
                    }else {
                        Toast.makeText(getActivity(), "Hubo un error", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Hubo un error", Toast.LENGTH_SHORT).show();
                }
                break;
            // Download flow: stores the spreads, tells the user the download has begun, and starts
            // the service with the local catalog id.
            case CONEXION_DESCARGA_AHORA_FOLLETOS:
                ListaSpreadsFolletos listaSpreadFolletoDescarga = (ListaSpreadsFolletos) o;
                spreadDao.saveList(listaSpreadFolletoDescarga.getSpreadFolletos(), catalogoList.get(posicionSeleccionado).get_id());
                AlertDialog alertDialog = new AlertDialog(getActivity());
                alertDialog.setTitulo("Confirmación");
                alertDialog.setMensaje("Ha comenzado la descarga del folleto " + catalogoList.get(posicionSeleccionado).getNombre() + " de C" + catalogoList.get(posicionSeleccionado).getCampana() + ", puedes continuar usando la aplicación mientras concluye la descarga");
                alertDialog.show();

                // Checked again because a service may have started between the tap and this
                // response.
                if (!Utils.isMyServiceRunning(DescargaService.class)) {
                    Intent intent = new Intent(SessionBean.getInstance().getApplicationContext(), DescargaService.class);
                    intent.putExtra("id_folleto", catalogoList.get(posicionSeleccionado).get_id());
                    getActivity().startService(intent);
                }
                break;
            // Same as the folleto download branch, but reads the spreads from a ListaSpreads
            // response.
            case CONEXION_DESCARGA_AHORA:
                ListaSpreads listaSpreadsDescarga = (ListaSpreads) o;
                spreadDao.saveList(listaSpreadsDescarga.getSpreads(), catalogoList.get(posicionSeleccionado).get_id());
                AlertDialog alertDialog2 = new AlertDialog(getActivity());
                alertDialog2.setTitulo("Confirmación");
                alertDialog2.setMensaje("Ha comenzado la descarga del folleto " + catalogoList.get(posicionSeleccionado).getNombre() + " de C" + catalogoList.get(posicionSeleccionado).getCampana() + ", puedes continuar usando la aplicación mientras concluye la descarga");
                alertDialog2.show();

                if (!Utils.isMyServiceRunning(DescargaService.class)) {
                    Intent intent = new Intent(SessionBean.getInstance().getApplicationContext(), DescargaService.class);
                    intent.putExtra("id_folleto", catalogoList.get(posicionSeleccionado).get_id());
                    getActivity().startService(intent);
                }

                break;
        }
    }

    @Override
    public void onConexionFailed(int requestCode, String s) throws NullPointerException {
        // Every failed request, whatever its code, shows the same generic error dialog built from
        // string resources.
        final AlertDialog alertDialog = new AlertDialog(getActivity());
        alertDialog.setTitulo(getActivity().getResources().getString(R.string.oops));
        alertDialog.setMensaje(getActivity().getResources().getString(R.string.error_general));
        alertDialog.show();
    }

    public void startListenerDownload(){
        // Listens for the download service's status broadcast through the app-local broadcast
        // manager, so only broadcasts sent inside the app reach this receiver.
        IntentFilter mStatusIntentFilter = new IntentFilter("com.galsalia.oficinavirtual.descarga.BROADCAST");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadStateReceiver,
                mStatusIntentFilter);
    }

    public void stopListenerDownload(){
        // Unregisters the same receiver instance that startListenerDownload registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadStateReceiver);
        System.out.println("Removiendo el listener del broadcast");
    }


    /**
     * Inner class, so it can reach this fragment's adapter to mark a catalog as downloaded and
     * redraw its row.
     */
    public class MyReceiver extends BroadcastReceiver {
        private final Handler handler;

        public MyReceiver(Handler handler) {
            this.handler = handler;
        }


        @Override
        public void onReceive(Context context, final Intent intent) {
            // The work is posted to the Handler created with the fragment, so the adapter is
            // changed on that thread's looper rather than inside onReceive.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = intent.getExtras();
                    // The broadcast carries a status string and the local catalog id; the id is
                    // unboxed from the extras by casting to long.
                    String estatus = (String) bundle.get("estatus");
                    System.out.println("Refrescando estatsu de descarga --> " + estatus);
                    long id_folleto = (long) bundle.get("id_folleto");
                    // Linear search whose counter is the adapter position: with item ids 5, 9 and
                    // 12 and id_folleto 9, the loop stops at i = 1.
                    int i = 0;
                    for (Catalogo c: adapter.getListItems()){
                        if(c.get_id() == id_folleto){
                            // Only the status "terminado", in any letter case, marks the catalog
                            // as downloaded; any other status still refreshes the row.
                            if(estatus.equalsIgnoreCase("terminado"))
                                c.setDescargado(true);
                            break;
                        }
                        i++;
                    }
                    // Redraws the matched row so its next tap reads the new downloaded state.
                    adapter.notifyItemChanged(i);
                }
            });
        }

    }
}
