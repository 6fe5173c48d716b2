package com.galsalia.oficinavirtual.services;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.galsalia.oficinavirtual.ContactosCandidatas;
import com.galsalia.oficinavirtual.Home;
import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.Notificaciones;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Notificacion;
import com.galsalia.oficinavirtual.dao.impl.NotificacionDao;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import com.galsalia.oficinavirtual.receiver.AlarmReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import backend.FullerServer;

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

    private static FullerServer servidor;

    @BeforeClass
    public static void arrancaServidor() {
        servidor = new FullerServer(0);
        servidor.start();
        System.setProperty(FullerBaseApi.SERVER_PROPERTY, servidor.getBaseAddress());
    }

    /** The push registrations the stand-in keeps, by token. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> registrosPush() throws Exception {
        Field f = FullerServer.class.getDeclaredField("servicios");
        f.setAccessible(true);
        Object servicios = f.get(servidor);
        Field registros = servicios.getClass().getDeclaredField("registrosPush");
        registros.setAccessible(true);
        return (Map<String, ?>) registros.get(servicios);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity logIn() {
        return Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
    }

    private static List<Notification> notificaciones() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String texto(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The phone hands an intent to the receivers the manifest declares for it. */
    private static void entrega(Intent intent) throws Exception {
        List<BroadcastReceiver> receptores = new ArrayList<>();
        for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            receptores.add((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance());
            app().registerReceiver(receptores.get(receptores.size() - 1), new IntentFilter(intent.getAction()));
        }
        app().sendBroadcast(intent);
        Host.idle();
        for (BroadcastReceiver r : receptores) {
            app().unregisterReceiver(r);
        }
    }

    /** A tap on a notification: its activity is started. */
    private static Activity toca(Notification n, Activity desde) throws Exception {
        n.contentIntent.send();
        return Host.nextActivity(desde);
    }

    @Test
    public void theDeviceRegistersForPushWhenItsIdIsMissingOrOlderThanAWeek() throws Exception {
        GcmHandler gcm = new GcmHandler(app());
        logIn();
        String id = gcm.getRegistrationId();
        assertTrue(registrosPush().containsKey(id));
        assertFalse(gcm.isRegistrationExpired());

        registrosPush().clear();
        Host.follow(Host.launch());
        assertTrue(registrosPush().isEmpty());

        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putLong("gcm_registration_expiration_time", System.currentTimeMillis() - 1000).commit();
        Host.follow(Host.launch());
        assertEquals(id, gcm.getRegistrationId());
        assertTrue(registrosPush().containsKey(id));
        assertFalse(gcm.isRegistrationExpired());
    }

    @Test
    public void aPushShowsItsNotificationWhoseTapOpensHomeOnTheNotifications() throws Exception {
        Activity home = logIn();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName());
        entrega(new Intent(push).putExtra("message_type", "deleted_messages").putExtra("payload", "{}"));
        assertTrue(notificaciones().isEmpty());

        entrega(new Intent(push).putExtra("payload", "{\"android\":{\"title\":\"Aviso\",\"alert\":\"El cierre de campana es el viernes\"}}"));
        Notification aviso = notificaciones().get(0);
        assertEquals("Aviso", aviso.tickerText.toString());
        assertEquals("El cierre de campana es el viernes", texto(aviso));
        Activity abierta = toca(aviso, home);
        assertEquals(Home.class, abierta.getClass());
        assertTrue(((Home) abierta).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SECTION") instanceof Notificaciones);
    }

    @Test
    public void theCandidatesReminderIsShownAndStored() throws Exception {
        Activity home = logIn();
        Intent alarma = new Intent(app(), AlarmReceiver.class)
                .putExtra(AlarmReceiver.CANDIDATA, "{\"name\":\"Rosa Torres Gil\",\"phone\":\"5550009001\",\"type\":1}");
        new AlarmReceiver().onReceive(app(), alarma);
        Notification aviso = notificaciones().get(0);
        assertTrue(texto(aviso).endsWith(" Rosa Torres Gil"));
        // the newest of her notifications
        Notificacion guardada = new NotificacionDao(app()).getList("coord1").get(0);
        assertEquals("Recuerda contactar a Rosa Torres Gil", guardada.getMensaje());
        assertTrue(guardada.getFechalong() > 0);

        Activity abierta = toca(aviso, home);
        assertTrue(((Home) abierta).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SECTION") instanceof ContactosCandidatas);
    }

    @Test
    public void theTrackingAlarmStoresAStillAndPreciseLocation() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new AlarmTracking().programar(app());
        ShadowAlarmManager.ScheduledAlarm alarma = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar hora = Calendar.getInstance();
        hora.setTimeInMillis(alarma.triggerAtTime);
        assertEquals(23, hora.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, hora.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarma.interval);

        Intent disparo = shadowOf(alarma.operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(disparo.getComponent().getClassName()).newInstance()).onReceive(app(), disparo);
        Host.runStartedServices();
        ubicacion(19.4326, -99.1332, 30);
        assertEquals("0", SessionBean.getInstance().getLatitudeUser("coord1"));
        ubicacion(19.4326, -99.1332, 8);
        assertEquals("19.4326", SessionBean.getInstance().getLatitudeUser("coord1"));
        assertEquals("-99.1332", SessionBean.getInstance().getLongitudeUser("coord1"));

        // the next night a fix 100 m away is not kept, one within 5 m of the last is
        ((BroadcastReceiver) Class.forName(disparo.getComponent().getClassName()).newInstance()).onReceive(app(), disparo);
        Host.runStartedServices();
        ubicacion(19.4335, -99.1332, 5);
        assertEquals("19.4326", SessionBean.getInstance().getLatitudeUser("coord1"));
        ubicacion(19.43262, -99.1332, 5);
        assertEquals("19.43262", SessionBean.getInstance().getLatitudeUser("coord1"));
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

    @Test
    public void aGeofenceEventShowsItsNotification() {
        logIn();
        Intent entra = new Intent(app(), GeofenceTransitionsIntentService.class)
                .putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true).putExtra("geofence_request_id", "Oficina");
        app().startService(entra);
        app().startService(new Intent(app(), GeofenceTransitionsIntentService.class));
        app().startService(new Intent(entra).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, false));
        Host.runStartedServices();
        List<Notification> avisos = notificaciones();
        assertEquals(2, avisos.size());
        List<String> titulos = new ArrayList<>();
        for (Notification n : avisos) {
            titulos.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(titulos.contains("Entraste a la zona: Oficina"));
        assertTrue(titulos.contains("Saliste de la zona: Oficina"));
    }
}
