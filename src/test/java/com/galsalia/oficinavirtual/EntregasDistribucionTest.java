package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.PedidoStencil;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.SincEntregas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Deliveries: the last campaign's orders per sector, promotions, map, and the marks sent on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class EntregasDistribucionTest {

    private static View vista(View raiz, String texto) {
        ArrayList<View> vistas = Host.views(raiz, texto);
        return vistas.isEmpty() ? null : vistas.get(0);
    }

    /** The list row that shows the text, or null. */
    private static View fila(View pagina, String texto) {
        View fila = vista(pagina, texto);
        while (fila != null && !(fila.getParent() instanceof RecyclerView)) {
            fila = (View) fila.getParent();
        }
        return fila;
    }

    private static String mensaje() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_txt_msg)).getText().toString();
    }

    private static String marca(View fila, int opcion) {
        fila.findViewById(R.id.btn_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(opcion));
        Host.idle();
        return mensaje();
    }

    @Test
    public void deliveriesAreMarkedSeenOnTheMapAndGoUpOnTheNextSync() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).gotoVentas(R.id.nav_entregas);
        Host.idle();
        View todas = Host.page(home, R.id.viewpager, 0);
        assertEquals("2 ", ((TextView) todas.findViewById(R.id.txt_total_promociones)).getText().toString());
        fila(todas, "1001").performClick();
        Host.idle();
        Dialog promociones = ShadowDialog.getLatestDialog();
        assertNotNull(vista(promociones.getWindow().getDecorView(), "Cosmetiquera"));
        promociones.dismiss();

        assertEquals("Se cambio el estado a entregado", marca(fila(todas, "1001"), R.id.menu_entregado));
        assertEquals("Se cambio el estado a no entregado", marca(fila(todas, "1003"), R.id.menu_no_entregado));
        assertEquals("1 ", ((TextView) todas.findViewById(R.id.txt_total_promociones)).getText().toString());

        View sector1 = Host.page(home, R.id.viewpager, 1);
        assertNull(fila(sector1, "1003"));
        sector1.findViewById(R.id.btn_ver_mapa).performClick();
        Activity mapa = Host.nextActivity(home);
        assertEquals("2 de 2 entregas con ubicación, 1 entregadas",
                ((TextView) mapa.findViewById(R.id.txt_total_ubicadas)).getText().toString());

        SessionBean session = SessionBean.getInstance();
        String user = session.getUid();
        session.setSincronizacionEntregas(user, 0);
        assertEquals(4, Host.sync(SincEntregas.class, () -> session.getSincronizacionEntregas(user), 4));
        // the orders are downloaded again: the marks came back from the server
        PedidoStencilDao dao = new PedidoStencilDao(home);
        assertEquals(0, dao.getCambiosPendientes(user));
        for (PedidoStencil pedido : dao.getListaByUser(user, "fullerette", true)) {
            assertEquals(pedido.getFullerette() + "", pedido.getFullerette() == 1001, pedido.isEntregado());
        }

        // seen by a manager without edition mode, an order cannot be marked
        FullerPreferencesSingleton.getInstance(home).setEditionMode(false);
        fila(todas, "1002").findViewById(R.id.btn_options).performClick();
        assertEquals(home.getString(R.string.modo_edicion_activo), mensaje());
        assertEquals(0, dao.getCambiosPendientes(user));
    }
}
