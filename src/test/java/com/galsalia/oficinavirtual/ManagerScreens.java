package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toolbar;

import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.SincPagos;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the manager does on her home in the tests: log in, the first sync, the drawer, the
 * toolbar's search, the sections' filters; and what the person sees.
 */
public final class ManagerScreens {

    private ManagerScreens() {
    }

    /** Logs in as gerente1 and accepts the first-sync prompt; the home's own sync brings the data. */
    public static Activity home() {
        return sync(Host.logIn(Host.follow(Host.launch()), "gerente1", "1234"));
    }

    /** Accepts the home's first-sync prompt and runs ManagerSyncActivity until it returns. */
    public static Activity sync(Activity home) {
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Activity sync = Host.nextActivity(home);
        sync.findViewById(R.id.btn_sync).performClick();
        Host.waitFor("the manager sync", sync::isFinishing);
        shadowOf(home).receiveResult(sync.getIntent(), shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());
        Host.idle();
        return home;
    }

    /** The drawer's row at the position, with the drawer open. */
    public static View drawer(Activity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Host.idle();
        return ((RecyclerView) home.findViewById(R.id.navigation_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer's row at the position. */
    public static void open(Activity home, int position) {
        View row = drawer(home, position);
        View text = row.findViewById(R.id.txt_navigation_view_simple);
        (text != null ? text : row).performClick();
        Host.idle();
    }

    /** Taps what shows the text (the view, or the row holding it). */
    public static void tap(Activity activity, String text) {
        View view = Host.views(activity.getWindow().getDecorView(), text).get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.idle();
    }

    /** The screen once it is as described (lists load in the background); fails after a while. */
    public static String until(Activity activity, String what, Predicate<String> screen) {
        Host.waitFor(what, () -> screen.test(Host.screen(activity)));
        return Host.screen(activity);
    }

    public static String shows(Activity activity, String text) {
        return until(activity, text, s -> s.contains(text));
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean before(String screen, String first, String second) {
        return screen.contains(first) && screen.contains(second) && screen.indexOf(first) < screen.indexOf(second);
    }

    /** Opens the section's filter and picks an option. */
    public static void filter(Activity home, int fab, int option) {
        home.findViewById(fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** Types in the toolbar's search, or closes it with null. */
    public static void search(Activity home, String text) {
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        if (text == null) {
            item.collapseActionView();
        } else {
            item.expandActionView();
            ((SearchView) item.getActionView()).setQuery(text, false);
        }
    }

    private static TransaccionesPendientes pendiente(int tipo, int fullerette, String peticion) {
        TransaccionesPendientes t = new TransaccionesPendientes();
        t.setTipoTransaccion(tipo);
        t.setAno(2024);
        t.setCampana(5);
        t.setNumeroFullerette(fullerette);
        t.setFechaTransaccion("2024-03-10 10:0" + tipo + ":00");
        t.setPeticion(peticion.replace('\'', '"'));
        return t;
    }

    /**
     * Zone 102's coordinator, on this phone before the manager, sends an advance of 500 on 2001's
     * order, a payment of 100 on 2002's balance and a credit note for one A100 of 2001; then logs out.
     */
    public static void coord2SendsHerMoves() {
        Activity coordHome = Host.logIn(Host.follow(Host.launch()), "coord2", "1234");
        SessionBean session = SessionBean.getInstance();
        String user = session.getUid();
        FullerPreferencesSingleton.getInstance(session.getContext()).setIfDataRemovedForFix(true);
        String pago = "{'anoFiscal':2024,'campana':5,'zona':102,'anoPedido':2024,";
        TransaccionesPendientesDao queue = new TransaccionesPendientesDao(session.getContext());
        queue.insert(pendiente(1, 2001, pago + "'numeroFullerette':2001,'numeroPedido':50021,'campanaPedido':5,"
                + "'importeFacturado':500.0,'importeCobrado':500.0}"), user);
        queue.insert(pendiente(3, 2002, pago + "'numeroFullerette':2002,'numeroPedido':40022,'campanaPedido':4,"
                + "'importeFacturado':100.0,'importeCobrado':100.0}"), user);
        queue.insert(pendiente(5, 2001, "{'nota':{'AnoFiscal':2024,'Campana':5,'AnoVenta':2024,'CampanaVenta':4,'Zona':102,"
                + "'NumeroFullerette':2001,'UltimaModificacionOV':'2024-03-10 10:05:00.000'},'detalles':[{'Consecutivo':1,"
                + "'ClaveArticulo':'A100','Cantidad':1,'PrecioFacturado':100.0,'ImporteFacturado':100.0,'Devuelto':1}]}"), user);
        session.startService(new Intent(session.getContext(), SincPagos.class));
        Host.waitFor("coord2's moves to be sent", () -> queue.getTransaccionPendientesCount(user) == 0);
        ((DrawerLayout) coordHome.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        tap(coordHome, "Cerrar sesión");
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Host.follow(coordHome);
    }
}
