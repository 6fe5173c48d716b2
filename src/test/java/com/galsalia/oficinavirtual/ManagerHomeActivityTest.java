package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manager's home around its sections: notifications, her profile, about, and the switch to
 * a zone's coordinator view.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeActivityTest {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.d_txt_msg)).getText().toString();
    }

    @Test
    public void theToolbarOpensNotificationsAndBackLandsOnTheDashboard() {
        Activity home = home();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_goto_notificaciones, 0);
        shows(home, "Notificaciones\n   Aviso\n   01/03/2024 09:05:00");
        home.onBackPressed();
        shows(home, "Plan de campaña 5");
    }

    @Test
    public void theDrawerOpensHerProfileAndAbout() {
        Activity home = home();
        open(home, 8);
        shows(home, "Mi perfil\n   Sofia\n   Ortega\n   5\n   Centro\n   Norte");
        home.onBackPressed();
        shows(home, "Plan de campaña 5");
        open(home, 9);
        assertEquals(AcercaActivity.class, Host.nextActivity(home).getClass());
    }

    @Test
    public void changeProfileAsksForAZoneThenTwiceDropsThePendingItemsAndOpensTheZone() {
        Activity home = home();
        open(home, 7);
        assertEquals("Seleccione una zona para realizar el cambio de perfil", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // a payment left pending while she saw zone 101 as its coordinator
        SessionBean session = SessionBean.getInstance();
        Context context = session.getContext();
        session.setZona(101);
        TransaccionesPendientesDao queue = new TransaccionesPendientesDao(context);
        TransaccionesPendientes pago = new TransaccionesPendientes();
        pago.setTipoTransaccion(3);
        pago.setNumeroFullerette(1003);
        pago.setPeticion("{}");
        queue.insert(pago, session.getUid());

        View zones = drawer(home, 6);
        ((Spinner) zones.findViewById(R.id.zone_selection_spinner)).setSelection(2);
        zones.findViewById(R.id.check_edition_mode).performClick();
        open(home, 7);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(message(first), message(first).contains("Zona 102 Modo edición.\nTienes movimientos pendientes de la zona 101; si continuas los perderas."));
        first.findViewById(R.id.d_btn_ok).performClick();
        assertEquals(0, queue.getTransaccionPendientesCount(session.getUid()));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(message(second).startsWith("Al elegir una zona y cambiar de perfil"));
        assertFalse(home.isFinishing());
        second.findViewById(R.id.d_btn_ok).performClick();

        assertTrue(home.isFinishing());
        FullerPreferencesSingleton preferences = FullerPreferencesSingleton.getInstance(context);
        assertFalse(preferences.isInManagerMode());
        assertTrue(preferences.isInEditionMode());
        assertEquals(102, session.getZona());
        assertTrue(session.getCambioZona(session.getUid()));
        assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
