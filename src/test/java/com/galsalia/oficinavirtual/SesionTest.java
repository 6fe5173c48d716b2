package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galsalia.oficinavirtual.dialogs.DoubleOptimDialog;
import com.galsalia.oficinavirtual.gcm.GcmHandler;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.FullerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session from the app's start: resuming a stored one, logging in, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    private static FullerServer servidor;
    private static JsonObject original;
    private SessionBean session;

    /** The backend stand-in of this class, whose data the tests change as the company does on its server. */
    @BeforeClass
    public static void arrancaServidor() throws Exception {
        servidor = new FullerServer(0);
        servidor.start();
        System.setProperty(FullerBaseApi.SERVER_PROPERTY, servidor.getBaseAddress());
        original = datos().deepCopy();
    }

    @Before
    public void sesion() {
        session = SessionBean.getInstance();
    }

    @After
    public void restauraDatos() throws Exception {
        for (String k : original.keySet()) {
            datos().add(k, original.get(k).deepCopy());
        }
    }

    /** The stand-in's data as it serves them. */
    static JsonObject datos() throws Exception {
        Field f = FullerServer.class.getDeclaredField("datos");
        f.setAccessible(true);
        Object datos = f.get(servidor);
        Field raiz = datos.getClass().getDeclaredField("raiz");
        raiz.setAccessible(true);
        return (JsonObject) raiz.get(datos);
    }

    static JsonObject usuario(String nombre) throws Exception {
        for (JsonElement u : datos().getAsJsonArray("usuarios")) {
            if (nombre.equals(u.getAsJsonObject().get("UserName").getAsString())) {
                return u.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(nombre);
    }

    /** The push registrations the stand-in keeps, by token. */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> registrosPush() throws Exception {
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

    /** A GCM message for the app. */
    public static Intent push() {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName());
    }

    /** The phone hands an intent to the receivers that the manifest declares for it. */
    public static void entrega(Intent intent) throws Exception {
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

    /** The app's dialog on screen. */
    private static AlertDialog dialogo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    // ---- resuming a stored session

    @Test
    public void aStoredSessionReopensHomeOnlineAndOffline() throws Exception {
        Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        assertEquals(Home.class, Host.follow(Host.launch()).getClass());

        // with no network the stored coordinator opens Home without asking the server, which would now refuse her
        usuario("coord1").addProperty("Bloqueado", true);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Home.class, Host.follow(Host.launch()).getClass());
        assertEquals("coord1", session.getUid());
        assertEquals(101, session.getZona());
    }

    @Test
    public void aManagerResumesInManagerModeOrInAZonesView() {
        Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        assertEquals(ManagerHomeActivity.class, Host.follow(Host.launch()).getClass());
        FullerPreferencesSingleton.getInstance(app()).setIsManagerMode(false);
        assertEquals(Home.class, Host.follow(Host.launch()).getClass());
    }

    @Test
    public void theServersRefusalsOnResume() throws Exception {
        Host.logIn(Host.follow(Host.launch()), "coord1", "1234");

        usuario("coord1").addProperty("Bloqueado", true);
        Activity splash = Host.follow(Host.launch());
        assertEquals("Por el momento no puedes ingresar a Oficina Virtual, por favor intentalo más tarde", dialogo().getMensaje());
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        assertTrue(splash.isFinishing());
        usuario("coord1").addProperty("Bloqueado", false);

        datos().addProperty("versionMinima", "1.4.0");
        splash = Host.follow(Host.launch());
        assertTrue(dialogo().getMensaje().startsWith("Hay una versión nueva"));
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.galsalia.oficinavirtual", market.getDataString());
        assertTrue(splash.isFinishing());
        datos().addProperty("versionMinima", "1.3.0");

        // a server that doesn't answer leaves the session on, with the error's notice
        int puerto = servidor.getPort();
        servidor.stop();
        Activity abierta = Host.follow(Host.launch());
        servidor = new FullerServer(puerto);
        servidor.start();
        assertEquals(Home.class, abierta.getClass());
        assertEquals("Ocurrio un error al conectarse", ShadowToast.getTextOfLatestToast());

        // any other answer (here the password changed on the server) closes the session
        usuario("coord1").addProperty("_password", "9999");
        assertEquals(LoginActivity.class, Host.follow(Host.launch()).getClass());
        assertEquals(-1, session.getIdUser());
        assertEquals("", session.getPwd());
    }

    // ---- logging in

    @Test
    public void aFirstLoginGoesOnOnlyWithThePinTheSmsBrings() {
        Activity login = Host.follow(Host.launch());
        ((EditText) login.findViewById(R.id.txt_user)).setText("coord2");
        ((EditText) login.findViewById(R.id.txt_pwd)).setText("1234");
        login.findViewById(R.id.buttonLogin).performClick();
        Host.waitFor("the phone number and PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof DoubleOptimDialog);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.txt_numero_telefon)).setText("5512345678");
        pin.findViewById(R.id.btn_aceptar_envio_sms).performClick();
        Host.waitFor("the PIN", () -> !TextUtils.isEmpty(session.getCodeDoubleOptin()));
        String codigo = session.getCodeDoubleOptin();

        ((EditText) pin.findViewById(R.id.txt_pin_digitos)).setText(codigo.equals("0000") ? "1111" : "0000");
        pin.findViewById(R.id.btn_aceptar_envio_sms).performClick();
        Host.idle();
        assertTrue(pin.isShowing());
        assertEquals("", session.getDN("coord2"));
        assertEquals(-1, session.getIdUser());

        ((EditText) pin.findViewById(R.id.txt_pin_digitos)).setText(codigo);
        pin.findViewById(R.id.btn_aceptar_envio_sms).performClick();
        assertEquals(Home.class, Host.follow(login).getClass());
        assertEquals("5512345678", session.getDN("coord2"));
    }

    @Test
    public void anOldVersionIsSentToUpdateAndASessionElsewhereIsClosedOnConfirming() throws Exception {
        datos().addProperty("versionMinima", "1.4.0");
        Activity login = Host.logIn(Host.follow(Host.launch()), "coord2", "1234");
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("¡Nueva actualización!", dialogo().getTitulo());
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        assertEquals("market://details?id=com.galsalia.oficinavirtual", shadowOf(login).getNextStartedActivity().getDataString());
        datos().addProperty("versionMinima", "1.3.0");

        // another phone opened her session meanwhile
        new URL(servidor.getBaseAddress() + "/wsOficinavirtual-1.1.1/rest/accesoService/login"
                + "?coordinadora=coord2&password=1234&tokenSession=otro-telefono&forzar=1").openStream().close();
        login = Host.logIn(login, "coord2", "1234");
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(dialogo().getMensaje().startsWith("Tienes una sesión abierta en otro dispositivo"));
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        assertEquals(Home.class, Host.follow(login).getClass());
    }

    // ---- logging out

    @Test
    public void aCoordinatorFromHomeAManagerFromTheDrawerOrAPushEndTheSession() throws Exception {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        View cerrar = home.getWindow().getDecorView().findViewWithTag(R.id.nav_cerrar_sesion);
        cerrar.performClick();
        dialogo().findViewById(R.id.d_btn_cancel).performClick();
        assertEquals(Home.class, Host.follow(home).getClass());
        cerrar.performClick();
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(home).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity login = Host.follow(home);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(-1, session.getIdUser());
        assertEquals("", new GcmHandler(app()).getRegistrationId());

        home = Host.logIn(login, "gerente1", "1234");
        assertEquals("gerente1", session.getUid());
        String registro = new GcmHandler(app()).getRegistrationId();
        assertTrue(registrosPush().containsKey(registro));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Host.idle();
        home.findViewById(R.id.txt_navigation_close_session).performClick();
        dialogo().findViewById(R.id.d_btn_ok).performClick();
        login = Host.follow(home);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(-1, session.getIdUser());
        assertFalse(registrosPush().containsKey(registro));

        home = Host.logIn(login, "coord2", "1234");
        assertEquals(Home.class, home.getClass());
        entrega(push().putExtra("payload", "{\"accion\":\"closesession\"}"));
        assertEquals(LoginActivity.class, Host.follow(home).getClass());
        assertTrue(home.isFinishing());
        assertEquals(-1, session.getIdUser());
    }
}
