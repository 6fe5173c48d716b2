package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.services.SincDashboard;
import com.galsalia.oficinavirtual.services.SincEntregas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Sector order: fullerettes out of their sector, into another, reordered by drag, and sent on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class SectorOrderTest {

    private final SessionBean session = SessionBean.getInstance();

    private static View fila(View pagina, String numero) {
        View fila = Host.views(pagina, numero).get(0);
        while (!(fila.getParent() instanceof RecyclerView)) {
            fila = (View) fila.getParent();
        }
        return fila;
    }

    /** The finger on the row's handle, moved over the row above, and lifted. */
    private static void subir(View fila) {
        RecyclerView lista = (RecyclerView) fila.getParent();
        View asa = fila.findViewById(R.id.ivDragger);
        float x = asa.getLeft() + asa.getWidth() / 2f;
        float y = fila.getTop() + asa.getTop() + asa.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int paso = 1; paso <= 4; paso++) {
            lista.dispatchTouchEvent(MotionEvent.obtain(t, t + paso, MotionEvent.ACTION_MOVE, x, y - paso * fila.getHeight() / 4f, 0));
        }
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x, y - fila.getHeight(), 0));
        Host.idle();
    }

    /** "number:order" of the sector's fullerettes, in order. */
    private List<String> sector(String sector) {
        List<String> numeros = new ArrayList<>();
        for (Fullerette f : new FullerettesDao(session.getContext()).getListaSector(session.getUid(), sector)) {
            numeros.add(f.getNumero_fullerette() + ":" + f.getOrden());
        }
        return numeros;
    }

    @Test
    public void fullerettesChangeSectorAndOrderAndTheOrderGoesUpOnTheNextSync() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).gotoVentas(R.id.nav_sector_order);
        Host.idle();
        String user = session.getUid();
        Host.page(home, R.id.viewPager, 0).findViewById(R.id.bottomTabSectorOne).performClick();
        assertFalse(Host.views(home.getWindow().getDecorView(),
                home.getString(R.string.messg_sector_order_header_child_must_select_fullerrete)).isEmpty());
        assertEquals(0, new FullerettesDao(home).getCambiosPendientes(user));

        fila(Host.page(home, R.id.viewPager, 1), "1002").findViewById(R.id.buttonDelete).performClick();
        fila(Host.page(home, R.id.viewPager, 2), "1003").findViewById(R.id.buttonDelete).performClick();
        View todas = Host.page(home, R.id.viewPager, 0);
        assertEquals("2", ((TextView) todas.findViewById(R.id.txt_total_fullerettes)).getText().toString());
        fila(todas, "1002").findViewById(R.id.checkBox).performClick();
        fila(todas, "1003").findViewById(R.id.checkBox).performClick();
        todas.findViewById(R.id.bottomTabSectorThree).performClick();
        assertEquals(Arrays.asList("1002:1", "1003:2"), sector("3"));

        subir(fila(Host.page(home, R.id.viewPager, 3), "1003"));
        assertEquals(Arrays.asList("1003:1", "1002:2"), sector("3"));

        // the deliveries synced on their own first leave the sector changes to the dashboard's sync
        session.setSincronizacionEntregas(user, 0);
        assertEquals(4, Host.sync(SincEntregas.class, () -> session.getSincronizacionEntregas(user), 4));
        session.setSincronizacionDashboard(user, 0);
        assertEquals(6, Host.sync(SincDashboard.class, () -> session.getSincronizacionDashboard(user), 6));
        // the fullerettes are downloaded again: the order came back from the server
        assertEquals(0, new FullerettesDao(home).getCambiosPendientes(user));
        assertEquals(Arrays.asList("1003:1", "1002:2"), sector("3"));

        // a move whose notice is still shown when she leaves the screen
        fila(Host.page(home, R.id.viewPager, 3), "1002").findViewById(R.id.buttonLeft).performClick();
        ((Home) home).goToDashboard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("1003:1"), sector("3"));
    }
}
