package com.galsalia.oficinavirtual.services;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.galsalia.oficinavirtual.ContactosCandidatas;
import com.galsalia.oficinavirtual.Home;
import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.Notificaciones;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SesionTest;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Notificacion;
import com.galsalia.oficinavirtual.dao.impl.NotificacionDao;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.receiver.AlarmReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background parts after a coordinator's login: push registration and messages, the
 * candidate's reminder, location tracking and geofences.
 */
@RunWith(RobolectricTestRunner.class)
public class SegundoPlanoTest {

    @BeforeClass
    public static void arrancaServidor() throws Exception {
        SesionTest.arrancaServidor();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<Notification> notificaciones() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String texto(Notification n, String clave) {
        return String.valueOf(n.extras.getCharSequence(clave));
    }

    /** A tap on a notification: the section of Home it opens. */
    private static Object toca(Notification n, Activity desde) throws Exception {
        n.contentIntent.send();
        return ((Home) Host.nextActivity(desde)).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SECTION");
    }

    @Test
    public void pushRegistrationPushMessagesAndTheCandidatesReminder() throws Exception {
        GcmHandler gcm = new GcmHandler(app());
        Map<String, ?> registros = SesionTest.registrosPush();
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        String id = gcm.getRegistrationId();
        assertTrue(registros.containsKey(id));

        SesionTest.entrega(SesionTest.push().putExtra("message_type", "deleted_messages").putExtra("payload", "{}"));
        assertTrue(notificaciones().isEmpty());
        SesionTest.entrega(SesionTest.push().putExtra("payload", "{\"android\":{\"title\":\"Aviso\",\"alert\":\"El cierre es el viernes\"}}"));
        Notification aviso = notificaciones().get(0);
        assertEquals("Aviso", aviso.tickerText.toString());
        assertEquals("El cierre es el viernes", texto(aviso, Notification.EXTRA_TEXT));
        assertTrue(toca(aviso, home) instanceof Notificaciones);

        new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class)
                .putExtra(AlarmReceiver.CANDIDATA, "{\"name\":\"Rosa Torres Gil\",\"phone\":\"5550009001\",\"type\":1}"));
        // the reminder's id is its own, no longer 0: it is found by its text among the two
        List<Notification> todas = notificaciones();
        Notification recordatorio = texto(todas.get(0), Notification.EXTRA_TEXT).startsWith("Recuerda") ? todas.get(0) : todas.get(1);
        assertEquals("Recuerda contactar a Rosa Torres Gil", texto(recordatorio, Notification.EXTRA_TEXT));
        Notificacion guardada = new NotificacionDao(app()).getList("coord1").get(0);
        assertEquals("Recuerda contactar a Rosa Torres Gil", guardada.getMensaje());
        assertTrue(guardada.getFechalong() > 0);
        assertTrue(toca(recordatorio, home) instanceof ContactosCandidatas);

        // the registration is made again only when it is a week old
        registros.clear();
        Host.follow(Host.launch());
        assertTrue(registros.isEmpty());
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("gcm_registration_expiration_time", System.currentTimeMillis() - 1000).commit();
        Host.follow(Host.launch());
        assertEquals(id, gcm.getRegistrationId());
        assertTrue(registros.containsKey(id));
        assertFalse(gcm.isRegistrationExpired());
    }

    @Test
    public void homeSetsTheTrackingAlarmThatKeepsAStillPreciseLocationAndTheZonesGeofencesOnce() throws Exception {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAlarmManager.ScheduledAlarm alarma = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar hora = Calendar.getInstance();
        hora.setTimeInMillis(alarma.triggerAtTime);
        assertEquals(23 * 60 + 59, hora.get(Calendar.HOUR_OF_DAY) * 60 + hora.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarma.interval);
        Intent disparo = shadowOf(alarma.operation).getSavedIntent();
        assertEquals(AlarmTracking.class.getName(), disparo.getComponent().getClassName());

        SessionBean sesion = SessionBean.getInstance();
        new AlarmTracking().onReceive(app(), disparo);
        Host.runStartedServices();
        ubicacion(19.4326, -99.1332, 30);
        assertEquals("0", sesion.getLatitudeUser("coord1"));
        ubicacion(19.4326, -99.1332, 8);
        assertEquals("19.4326", sesion.getLatitudeUser("coord1"));
        assertEquals("-99.1332", sesion.getLongitudeUser("coord1"));
        // the next night a fix 100 m away is kept, and the updates go on until one within 5 m of the last ends them
        new AlarmTracking().onReceive(app(), disparo);
        Host.runStartedServices();
        ubicacion(19.4335, -99.1332, 5);
        assertEquals("19.4335", sesion.getLatitudeUser("coord1"));
        ubicacion(19.43352, -99.1332, 5);
        assertEquals("19.43352", sesion.getLatitudeUser("coord1"));

        // the zone's geofences: into the office's circle and out of it; an event without a transition notifies nothing
        ubicacion(19.354555, -99.185283, 5);
        assertEquals("19.43352", sesion.getLatitudeUser("coord1"));
        app().startService(new Intent(app(), GeofenceTransitionsIntentService.class));
        ubicacion(19.4326, -99.1332, 5);
        Host.runStartedServices();
        assertEquals(2, notificaciones().size());
        assertEquals("Entraste a la zona: Oficina", texto(notificaciones().get(0), Notification.EXTRA_TITLE));
        assertEquals("Saliste de la zona: Oficina", texto(notificaciones().get(1), Notification.EXTRA_TITLE));
        // logging in again in the same zone registers them no more: one entry, one notification
        Host.section(home, R.id.nav_cerrar_sesion);
        Host.accept();
        Host.logIn(Host.follow(home), "coord1", "1234");
        ubicacion(19.352267, -99.186056, 5);
        Host.runStartedServices();
        assertEquals(3, notificaciones().size());
        assertEquals("Entraste a la zona: Plaza inn", texto(notificaciones().get(2), Notification.EXTRA_TITLE));
    }

    /** The location provider hands on a fix a while after the last one. */
    private static void ubicacion(double lat, double lon, float precision) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(precision);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Host.idle();
    }
}
