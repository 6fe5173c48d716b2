package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.services.SincContactos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts: one added, an overdue one moved to the candidates, a candidate deleted, all sent on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class ContactosCandidatasTest {

    /** Picks the option in the menu of the row showing the name, and confirms it. */
    private static void opcion(View pagina, String nombre, int opcion) {
        ((View) Host.views(pagina, nombre).get(0).getParent()).findViewById(R.id.button1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(opcion));
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Host.idle();
    }

    private static String nombres(List<Candidata> lista) {
        StringBuilder nombres = new StringBuilder();
        for (Candidata c : lista) {
            nombres.append(c.getName()).append(" ").append(c.getPhone()).append("; ");
        }
        return nombres.toString();
    }

    @Test
    public void contactsAreAddedMovedAndDeletedAndGoUpOnTheNextSync() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).gotoVentas(R.id.nav_contactos);
        Host.idle();
        View contactos = Host.page(home, R.id.viewPager, 0);
        contactos.findViewById(R.id.fab_agregar_contacto).performClick();
        Intent alta = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity forma = Host.nextActivity(home);
        forma.findViewById(R.id.btn_guardar_contacto).performClick();
        assertEquals("Escribe el nombre del contacto", ShadowToast.getTextOfLatestToast());
        ((EditText) forma.findViewById(R.id.txt_nombre_contacto)).setText("Julia Campos Rey");
        ((EditText) forma.findViewById(R.id.txt_telefono_contacto)).setText("5550002001");
        forma.findViewById(R.id.btn_guardar_contacto).performClick();
        assertTrue(forma.isFinishing());
        shadowOf(home).receiveResult(alta, Activity.RESULT_OK, null);
        Host.idle();
        assertEquals(1, Host.views(contactos, "Julia Campos Rey").size());

        View vencidos = Host.page(home, R.id.viewPager, 1);
        opcion(vencidos, "Elena Vega Soto", R.id.move_candidatas);
        assertEquals(0, Host.views(vencidos, "Elena Vega Soto").size());
        View candidatas = Host.page(home, R.id.viewPager, 2);
        assertEquals(1, Host.views(candidatas, "Elena Vega Soto").size());
        opcion(candidatas, "Rosa Torres Gil", R.id.eliminar_contacto);
        assertEquals(0, Host.views(candidatas, "Rosa Torres Gil").size());
        assertEquals(1, Host.views(Host.page(home, R.id.viewPager, 3), "7001").size());

        SessionBean session = SessionBean.getInstance();
        String user = session.getUid();
        session.setSincronizacionContactos(user, 0);
        assertEquals(2, Host.sync(SincContactos.class, () -> session.getSincronizacionContactos(user), 2));
        // the contacts are downloaded again: the changes came back from the server
        CandidatasDao dao = new CandidatasDao(home);
        assertEquals(0, dao.getCambiosPendientes(user));
        assertEquals("Julia Campos Rey 5550002001; ", nombres(dao.getContactos(user)));
        assertEquals("Elena Vega Soto null; ", nombres(dao.getCandidatas(user)));
    }
}
