package com.galsalia.oficinavirtual.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.SpreadDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A brochure downloaded from the brochures section: its spreads' images, the progress and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class DescargaServiceTest {

    /** Taps "Descargar" in the menu of a brochure of the first tab, and answers the data plan question. */
    private static void descarga(Activity home, int folleto, boolean acepta) {
        RecyclerView lista = (RecyclerView) home.findViewById(R.id.my_recycler_view);
        lista.getChildAt(folleto).findViewById(R.id.cardlist_item).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_descargar));
        AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(pregunta.getMensaje().startsWith("¿Deseas descargar el catálogo Folleto Zona Centro C5"));
        pregunta.findViewById(acepta ? R.id.d_btn_ok : R.id.d_btn_cancel).performClick();
        Host.idle();
    }

    @Test
    public void aBrochuresSpreadsAreDownloadedWithTheirProgress() {
        Context app = RuntimeEnvironment.getApplication();
        SessionBean session = SessionBean.getInstance();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.sync(SincFolletos.class, () -> session.getSincronizacionFolletos("coord1"), 4);
        home.getWindow().getDecorView().findViewWithTag(R.id.nav_folletos).performClick();
        Host.idle();
        final List<String> avance = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                avance.add(intent.getStringExtra("estatus"));
            }
        }, new IntentFilter("com.galsalia.oficinavirtual.descarga.BROADCAST"));

        descarga(home, 0, false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        descarga(home, 0, true);
        CatalogoDao catalogos = new CatalogoDao(app);
        long id = catalogos.getList(true).get(0).get_id();
        Host.waitFor("the spreads of the brochure", () -> !avance.isEmpty() && avance.get(avance.size() - 1).equals("terminado"));

        SpreadDao spreads = new SpreadDao(app);
        assertEquals(2, spreads.getCountByFolleto(id));
        assertEquals(2, spreads.getCountDownloadByFolleto(id));
        assertTrue(catalogos.getCatalogo(id).isDescargado());
        File carpeta = new File(Environment.getExternalStorageDirectory(), "Folletos");
        for (String imagen : new String[]{"z101_p01_G.jpg", "z101_p01.jpg", "z101_p03_G.jpg", "z101_p03.jpg"}) {
            assertTrue(imagen, new File(carpeta, imagen).length() > 0);
        }
        assertEquals(Arrays.asList("descargando", "terminado"), avance);
        Notification fin = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Descarga de folleto completada", fin.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
