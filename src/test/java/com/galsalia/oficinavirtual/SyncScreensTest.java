package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.dao.impl.PostalCodesDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coordinator's sync (SincronizacionActivity) and the manager's (ManagerSyncActivity), reached
 * from their homes after logging in, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncScreensTest {

    private final SessionBean session = SessionBean.getInstance();

    /** Taps the home's first-sync notice, which opens the sync screen. */
    private static Activity acceptNotice(Activity home) {
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        return Host.nextActivity(home);
    }

    private static void tapSincronizar(Activity sinc) {
        withText(sinc.getWindow().getDecorView(), "Sincronizar").performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A row shows done: its bar full and put away. */
    private static boolean done(Activity activity, int progress) {
        ProgressBar bar = (ProgressBar) activity.findViewById(progress);
        return bar.getProgress() == bar.getMax() && bar.getVisibility() == View.INVISIBLE;
    }

    /** The home takes the finished sync screen's result, as the phone hands it back. */
    private static void returnTo(Activity home, Activity sync) {
        shadowOf(home).receiveResult(new Intent(home, sync.getClass()), shadowOf(sync).getResultCode(), null);
        Host.idle();
    }

    private static void noNetwork() {
        Context app = SessionBean.getInstance();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The message of the app's alert on screen, if one shows. */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getMensaje() : null;
    }

    @Test
    public void aCoordinatorsSyncBringsHerDataDownRowByRowAndHomeShowsIt() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Activity sinc = acceptNotice(home);
        String user = session.getUid();

        sinc.findViewById(R.id.checkbox_sinc_stencil).performClick();
        Host.waitFor("the stencil row", () -> done(sinc, R.id.progress_sinc_stencil));
        assertEquals(0, session.getSincronizacionDashboard(user));

        tapSincronizar(sinc);
        Host.waitFor("the whole sync", sinc::isFinishing);
        assertTrue(done(sinc, R.id.progress_sinc_dash));
        assertTrue(done(sinc, R.id.progress_sinc_contact));
        assertNotNull(new PostalCodesDao(sinc).getPostalCode("06600"));
        assertTrue(FullerPreferencesSingleton.getInstance(sinc).isDataRemovedForFix());

        returnTo(home, sinc);
        assertFalse(session.getSincronizacionFecha(user).isEmpty());
        assertEquals(session.getSincronizacionFecha(user) + " " + session.getSincronizacionHora(user),
                text(home, R.id.txt_ultima_sincronizacion));
        assertEquals("$3,950.00", text(home, R.id.txt_total_venta));
    }

    @Test
    public void theQueueGoesFirstThenThePhotosAndARefusedItemIsDeletedFromTheList() throws Exception {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        String user = session.getUid();
        Context context = session.getContext();
        Host.syncCoordinator();
        // what the phone holds: a payment for an order of C4, one for an order the server doesn't know,
        // an ID photo of fullerette 1001, and a campaign and zone change found at the last reconnect
        TransaccionesPendientesDao queue = new TransaccionesPendientesDao(context);
        queue.insert(Host.pendingPayment(1003, 40013, 4, 300.0, "2024-03-10 10:04:00"), user);
        queue.insert(Host.pendingPayment(1004, 99999, 3, 50.0, "2024-03-10 10:03:00"), user);
        File foto = new File(context.getFilesDir(), "ine_1001.jpg");
        Files.write(foto.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0});
        FullerettesDao fullerettes = new FullerettesDao(context);
        fullerettes.updateFoto(1001, "path_ine_url", foto.getPath(), "isINESinc", true);
        session.setChangeSyncCampaignPending(user, true);
        session.setChangeSyncCampaingValue(user, 6);
        session.setCambioZona(user, true);

        Activity sinc = acceptNotice(home);
        tapSincronizar(sinc);
        Host.waitFor("the refusal", () -> queue.getTransaccionPendientesCount(user) == 1
                && alert() != null && alert().startsWith("OPI no pudo procesar"));
        assertEquals(1, fullerettes.getCountPendSincFoto(user));

        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Activity pendientes = Host.nextActivity(sinc);
        assertEquals(SincronizaPagosActivity.class, pendientes.getClass());
        RecyclerView lista = (RecyclerView) pendientes.findViewById(R.id.recycler_pendientes);
        assertEquals(1, lista.getAdapter().getItemCount());
        lista.getChildAt(0).findViewById(R.id.trash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        pendientes.onBackPressed();

        // the screen asked to wait for the queue first: the coordinator taps Sincronizar again
        tapSincronizar(sinc);
        Host.waitFor("the whole sync", sinc::isFinishing);
        assertEquals(0, queue.getTransaccionPendientesCount(user));
        assertEquals(0, fullerettes.getCountPendSincFoto(user));
        assertTrue(fullerettes.getFullerette(1001).getPath_ine_url().startsWith("http"));
        assertEquals(900.0, new CobranzaSaldoDao(context).getCobranzaSaldo("1003", 2024, 4, "%3").getImporteCobrado(), 0.001);
        assertEquals(6, session.getCoordinadoraInSession().getCampana());
        assertFalse(session.isChangeSyncCampaignPending(user));
        assertFalse(session.getCambioZona(user));
    }

    @Test
    public void aManagersSyncRunsOnItsOwnTheFirstTimeAndAgainFromTheSyncAction() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        String user = session.getUid();
        Activity sync = acceptNotice(home);
        assertEquals(View.GONE, sync.findViewById(R.id.btn_cerrar).getVisibility());
        Host.waitFor("the first manager sync", sync::isFinishing);
        for (int row : new int[]{R.id.progress_sync_dashboard, R.id.progress_sync_stencil, R.id.progress_sync_orders,
                R.id.progress_sync_credit_notes, R.id.progress_sync_changes}) {
            assertTrue(done(sync, row));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(sync).getResultCode());
        returnTo(home, sync);
        assertEquals("2", text(home, R.id.txt_zona_cord));
        assertEquals(session.getManagerSyncDate(user), text(home, R.id.txt_ultima_sincronizacion));

        shadowOf(home).clickMenuItem(R.id.action_sinc);
        Activity again = Host.nextActivity(home);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_cerrar).getVisibility());
        again.findViewById(R.id.btn_sync).performClick();
        // it ends once this run's changes are in, not on the last run's
        Host.waitFor("the manager sync", () -> again.isFinishing() && session.getSyncManagerChanges(user) == 4);
    }

    @Test
    public void withoutSignalTheCoordinatorsSyncSaysSoAndKeepsHerRows() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        String user = session.getUid();
        Host.syncCoordinator();
        TransaccionesPendientesDao queue = new TransaccionesPendientesDao(session.getContext());
        queue.insert(Host.pendingPayment(1003, 40013, 4, 300.0, "2024-03-10 10:04:00"), user);
        long pendientes = queue.getTransaccionPendientesCount(user);
        int fullerettes = new FullerettesDao(session.getContext()).getLista(user).size();
        noNetwork();

        Activity sinc = acceptNotice(home);
        tapSincronizar(sinc);
        Host.idle();
        assertEquals("Necesitas una conexión a internet para continuar", alert());
        ShadowDialog.getLatestDialog().dismiss();
        sinc.findViewById(R.id.checkbox_sinc_dash).performClick();
        Host.idle();
        Host.runStartedServices();
        assertEquals("Necesitas una conexión a internet para continuar", alert());
        assertEquals(pendientes, queue.getTransaccionPendientesCount(user));
        assertEquals(fullerettes, new FullerettesDao(sinc).getLista(user).size());
        assertEquals("", session.getSincronizacionFecha(user));

        sinc.findViewById(R.id.btn_cerrar).performClick();
        assertTrue(sinc.isFinishing());
    }

    @Test
    public void withoutSignalTheManagersSyncSaysSoAndKeepsHerRows() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        String user = session.getUid();
        Host.syncManager();
        noNetwork();

        Activity sync = acceptNotice(home);
        Host.idle();
        Host.runStartedServices();
        assertEquals(sync.getString(R.string.internet_connection_required), alert());
        assertFalse(sync.isFinishing());
        assertEquals(2, new ManagerZonaDao(sync).getLista(user).size());
        assertEquals("", session.getManagerSyncDate(user));
    }
}
