package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dialogs.DoubleOptimDialog;
import com.galsalia.oficinavirtual.networking.AppSpiceService;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import com.galsalia.oficinavirtual.services.SincCobranza;
import com.galsalia.oficinavirtual.services.SincContactos;
import com.galsalia.oficinavirtual.services.SincDashboard;
import com.galsalia.oficinavirtual.services.SincEntregas;
import com.galsalia.oficinavirtual.services.SincFolletos;
import com.galsalia.oficinavirtual.services.SincStencil;
import com.galsalia.oficinavirtual.services.SyncManagerChanges;
import com.galsalia.oficinavirtual.services.SyncManagerCreditNotes;
import com.galsalia.oficinavirtual.services.SyncManagerDashboard;
import com.galsalia.oficinavirtual.services.SyncManagerOrders;
import com.galsalia.oficinavirtual.services.SyncManagerStencil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.FullerServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of the system under Robolectric, shared by the tests and the start command:
 * the backend stand-in on a free port with the app pointed at it, RoboSpice's service bound when
 * the app binds it, the services the app starts run, the main looper idled while the app's
 * background work finishes, and the activities the app starts started.
 */
public final class Host {

    private static final long TIMEOUT_MS = 20000;
    private static final long REST_MS = 3000;

    private Host() {
    }

    /** Starts the backend stand-in once for this JVM and points the app at it. */
    private static synchronized void startServer() {
        if (System.getProperty(FullerBaseApi.SERVER_PROPERTY) == null) {
            FullerServer server = new FullerServer(0);
            server.start();
            System.setProperty(FullerBaseApi.SERVER_PROPERTY, server.getBaseAddress());
        }
    }

    /**
     * The app's SessionBean as the phone starts it here: the backend stand-in up and the app
     * pointed at it, and bindService(AppSpiceService) handing the real service's binder (the
     * phone's part, which Robolectric leaves null), and the phone's IMEI.
     */
    public static class App extends SessionBean {
        @Override
        public void onCreate() {
            startServer();
            forgetStatics();
            ServiceController<AppSpiceService> service = Robolectric.buildService(AppSpiceService.class);
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppSpiceService.class),
                    service.get().onBind(new Intent(this, AppSpiceService.class)));
            service.create();
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("356938035643809");
            super.onCreate();
        }
    }

    /**
     * Each test is a new process on the phone: the singletons and cached DAOs that the app keeps in
     * static fields start empty again (Robolectric keeps the classes loaded between tests).
     */
    private static void forgetStatics() {
        try {
            Path dir = Paths.get(SessionBean.class.getResource("SessionBean.class").toURI()).getParent();
            Path root = dir.getParent().getParent().getParent();
            List<Path> classes;
            try (Stream<Path> files = Files.walk(dir)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
                if (type == SessionBean.class) {
                    continue; // this test's own application, set when it was built
                }
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()
                            && !field.getType().isPrimitive() && field.getType() != String.class
                            && !field.getName().contains("$")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs, as the phone would, each service the app has started since the last call. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                if (type == AppSpiceService.class) {
                    continue;
                }
                Service service = Robolectric.buildService(type, intent).create().get();
                service.onStartCommand(intent, 0, 1);
                if (service instanceof IntentService) {
                    idle();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper once and gives the background threads a moment. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, running started services, until done holds; fails after a timeout. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            idle();
            runStartedServices();
        }
    }

    /** Starts the activity that the given one started, or returns null when it started none. */
    public static Activity nextActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allow(from);
            return null;
        }
        if (intent.getComponent() == null) {
            System.out.println("-> opens " + intent);
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The person allows what the activity asked for. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /**
     * Logs in on the login screen as a person does: user and password, and on the first login on
     * this phone the phone number and the PIN that the SMS brings; returns where the app rests.
     */
    public static Activity logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.txt_user)).setText(user);
        ((EditText) login.findViewById(R.id.txt_pwd)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        for (long end = System.currentTimeMillis() + REST_MS; System.currentTimeMillis() < end; ) {
            idle();
            Activity next = nextActivity(login);
            if (next != null) {
                return follow(next);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof DoubleOptimDialog && dialog.isShowing()) {
                ((EditText) dialog.findViewById(R.id.txt_numero_telefon)).setText("5512345678");
                dialog.findViewById(R.id.btn_aceptar_envio_sms).performClick();
                waitFor("the PIN", () -> !TextUtils.isEmpty(SessionBean.getInstance().getCodeDoubleOptin()));
                ((EditText) dialog.findViewById(R.id.txt_pin_digitos)).setText(SessionBean.getInstance().getCodeDoubleOptin());
                dialog.findViewById(R.id.btn_aceptar_envio_sms).performClick();
                break;
            }
        }
        return follow(login);
    }

    /** Runs one of the app's sync services and waits until its step counter says done (or -1). */
    public static int sync(Class<? extends Service> service, IntSupplier step, int done) {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, service));
        waitFor(service.getSimpleName(), () -> step.getAsInt() == done || step.getAsInt() == -1);
        return step.getAsInt();
    }

    /** The coordinator's data brought down by the app's own sync services, as SincronizacionActivity runs them. */
    public static void syncCoordinator() {
        SessionBean s = SessionBean.getInstance();
        String u = s.getUid();
        sync(SincDashboard.class, () -> s.getSincronizacionDashboard(u), 6);
        sync(SincStencil.class, () -> s.getSincronizacionStencil(u), 3);
        sync(SincFolletos.class, () -> s.getSincronizacionFolletos(u), 4);
        sync(SincCobranza.class, () -> s.getSincronizacionCobranza(u), 11);
        sync(SincEntregas.class, () -> s.getSincronizacionEntregas(u), 4);
        sync(SincContactos.class, () -> s.getSincronizacionContactos(u), 2);
    }

    /** The manager's data brought down by the app's own sync services, as ManagerSyncActivity runs them. */
    public static void syncManager() {
        SessionBean s = SessionBean.getInstance();
        String u = s.getUid();
        sync(SyncManagerDashboard.class, () -> s.getSyncManagerDashboard(u), 2);
        sync(SyncManagerStencil.class, () -> s.getSyncManagerStencil(u), 2);
        sync(SyncManagerOrders.class, () -> s.getSyncManagerOrders(u), 3);
        sync(SyncManagerCreditNotes.class, () -> s.getSyncManagerCreditNotes(u), 3);
        sync(SyncManagerChanges.class, () -> s.getSyncManagerChanges(u), 4);
    }

    /** Starts the app from its launcher activity, as the phone does. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The activity as the phone gives it back after a turn: a new one, built from the state the old one saved. */
    public static Activity recreate(Activity activity) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        return Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /**
     * Follows the activities that the app starts from the given one, printing each screen, until
     * it rests on one that starts no other for a while; returns that one.
     */
    public static Activity follow(Activity activity) {
        System.out.println(screen(activity));
        long quiet = System.currentTimeMillis() + REST_MS;
        while (System.currentTimeMillis() < quiet) {
            idle();
            runStartedServices();
            Activity next = nextActivity(activity);
            if (next != null) {
                activity = next;
                System.out.println(screen(activity));
                quiet = System.currentTimeMillis() + REST_MS;
            }
        }
        return activity;
    }

    /** Taps the item of Home's drawer; returns the screen it opens, or null. */
    public static Activity section(Activity home, int item) {
        home.findViewById(R.id.home_navigation_items).findViewWithTag(item).performClick();
        idle();
        return nextActivity(home);
    }

    /** Accepts the app's dialog shown. */
    public static void accept() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        idle();
    }

    /** The screen as a person sees it: the activity, its title and its visible texts. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                sb.append("\n   ").append(text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The page at that position of the activity's ViewPager with that id, shown. */
    public static View page(Activity activity, int pager, int position) {
        ViewPager viewPager = activity.findViewById(pager);
        viewPager.setCurrentItem(position);
        idle();
        return ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, position)).getView();
    }

    /** The views under root that show the text. */
    public static ArrayList<View> views(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** A payment of an order (transaction type 3) queued on the phone, as the collection screens queue it. */
    public static TransaccionesPendientes pendingPayment(int fullerette, int order, int campaign, double amount, String date) {
        OperacionPagoAplicado pago = new OperacionPagoAplicado();
        pago.setAnoFiscal(2024);
        pago.setCampana(campaign);
        pago.setZona(101);
        pago.setNumeroFullerette(fullerette);
        pago.setNumeroPedido(order);
        pago.setAnoPedido(2024);
        pago.setCampanaPedido(campaign);
        pago.setImporteFacturado(amount);
        pago.setImporteCobrado(amount);
        TransaccionesPendientes t = new TransaccionesPendientes();
        t.setTipoTransaccion(3);
        t.setAno(2024);
        t.setCampana(campaign);
        t.setNumeroFullerette(fullerette);
        t.setFechaTransaccion(date);
        t.setPeticion(new Gson().toJson(pago));
        return t;
    }

    /**
     * The phone's gallery (register it with Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY)):
     * the picture with id N, content://media/external/images/media/N, is the file pictures holds under N.
     */
    public static class Gallery extends ContentProvider {
        public static final Map<String, String> pictures = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            String id = args == null ? uri.getLastPathSegment() : args[0];
            if (pictures.containsKey(id)) {
                cursor.addRow(new Object[]{"image:" + id, pictures.get(id)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
