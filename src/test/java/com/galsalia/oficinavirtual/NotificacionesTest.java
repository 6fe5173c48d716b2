package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.galsalia.oficinavirtual.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: the server's and the app's own (a contact's reminder), newest first; one deleted stays deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /** The titles shown, after the list has been refreshed from the server. */
    private static String titulos(Activity home) {
        ((Home) home).gotoVentas(R.id.nav_notificaciones);
        Host.follow(home);
        RecyclerView lista = home.findViewById(R.id.notificaciones_recycler_view);
        StringBuilder titulos = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.append(((TextView) lista.getChildAt(i).findViewById(R.id.txt_titulo)).getText()).append("; ");
        }
        return titulos.toString();
    }

    @Test
    public void theServersAndTheAppsNotificationsAreListedAndOneDeletedStaysDeleted() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        ((Home) home).gotoVentas(R.id.nav_contactos);
        Host.idle();
        home.findViewById(R.id.fab_agregar_contacto).performClick();
        Activity forma = Host.nextActivity(home);
        ((EditText) forma.findViewById(R.id.txt_nombre_contacto)).setText("Julia Campos Rey");
        forma.findViewById(R.id.btn_guardar_contacto).performClick();
        // the reminder is due in 72 hours; then the phone delivers its alarm
        ShadowAlarmManager.ScheduledAlarm alarma = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName()))
                .findFirst().get();
        assertEquals(72, Math.round((alarma.getTriggerAtMs() - System.currentTimeMillis()) / 3600000.0));
        new AlarmReceiver().onReceive(home, shadowOf(alarma.operation).getSavedIntent());

        assertEquals("Oficina Virtual; Contratos; Aviso; ", titulos(home));
        RecyclerView lista = home.findViewById(R.id.notificaciones_recycler_view);
        TextView detalle = lista.getChildAt(0).findViewById(R.id.txt_detalle);
        assertEquals("Recuerda contactar a Julia Campos Rey", detalle.getText().toString());
        // a row's first tap shows its detail, the second hides it
        View fila = ((SwipeLayout) lista.getChildAt(0).findViewById(R.id.row_swipe)).getSurfaceView();
        assertEquals(View.GONE, detalle.getVisibility());
        fila.performClick();
        assertEquals(View.VISIBLE, detalle.getVisibility());
        fila.performClick();
        assertEquals(View.GONE, detalle.getVisibility());
        lista.getChildAt(2).findViewById(R.id.trash).performClick();
        ((Home) home).goToDashboard();
        assertEquals("Oficina Virtual; Contratos; ", titulos(home));
    }
}
