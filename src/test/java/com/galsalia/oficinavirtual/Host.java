package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galsalia.oficinavirtual.networking.AppSpiceService;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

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
     * phone's part, which Robolectric leaves null).
     */
    public static class App extends SessionBean {
        @Override
        public void onCreate() {
            startServer();
            ServiceController<AppSpiceService> service = Robolectric.buildService(AppSpiceService.class);
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, AppSpiceService.class),
                    service.get().onBind(new Intent(this, AppSpiceService.class)));
            service.create();
            super.onCreate();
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
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
