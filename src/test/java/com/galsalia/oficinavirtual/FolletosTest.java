package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brochures: both lists after a sync, a brochure's spreads viewed, its PDF opened, its download. */
@RunWith(RobolectricTestRunner.class)
public class FolletosTest {

    /** The brochures' cards by name, in the list's order. */
    private static Map<String, View> tarjetas(View pagina) {
        RecyclerView lista = pagina.findViewById(R.id.my_recycler_view);
        Map<String, View> tarjetas = new LinkedHashMap<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            tarjetas.put(((TextView) lista.getChildAt(i).findViewById(R.id.txt_nombre)).getText().toString(), lista.getChildAt(i));
        }
        return tarjetas;
    }

    /** Taps the brochure and the option of its menu; returns the message then shown, or null. */
    private static String opcion(View pagina, String folleto, int opcion) {
        tarjetas(pagina).get(folleto).findViewById(R.id.cardlist_item).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(opcion));
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.d_txt_msg)).getText().toString() : null;
    }

    @Test
    public void brochuresAreListedViewedOpenedAsPdfAndDownloadedButNotFetchedOffline() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).gotoVentas(R.id.nav_folletos);
        Host.idle();
        assertEquals(Arrays.asList("Folleto Zona Centro", "Outlet C5", "Catalogo C5"), new ArrayList<>(tarjetas(Host.page(home, R.id.viewpager, 0)).keySet()));
        assertEquals(Arrays.asList("Outlet C5", "Catalogo C5"), new ArrayList<>(tarjetas(Host.page(home, R.id.viewpager, 1)).keySet()));

        View paraMi = Host.page(home, R.id.viewpager, 0);
        assertEquals("¿Deseas ver el catálogo Catalogo C5 C5 utilizando tu plan de datos?",
                opcion(paraMi, "Catalogo C5", R.id.menu_ver));
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Host.waitFor("the spreads", () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity visor = Host.nextActivity(home);
        assertEquals("Página 1 de 2", ((TextView) visor.findViewById(R.id.txt_pagina_folleto)).getText().toString());

        assertNull(opcion(paraMi, "Outlet C5", R.id.menu_pdf));
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("/folletos/pdf/out5.pdf"));

        opcion(paraMi, "Folleto Zona Centro", R.id.menu_descargar);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        CatalogoDao catalogos = new CatalogoDao(home);
        Host.waitFor("the download", () -> {
            for (Catalogo c : catalogos.getList(true)) {
                if (c.isDescargado()) {
                    return "Folleto Zona Centro".equals(c.getNombre());
                }
            }
            return false;
        });

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(opcion(paraMi, "Outlet C5", R.id.menu_ver).startsWith("Lo sentimos no cuentas con una conexión"));
        Host.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
