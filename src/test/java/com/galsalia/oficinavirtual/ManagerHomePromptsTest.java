package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Spinner;

import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.impl.CoordinadoraDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the manager's home asks on its own when it shows: a zone change and a campaign change
 * lead to the coordinator's sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomePromptsTest {

    private final SessionBean session = SessionBean.getInstance();

    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void backFromAZoneNotYetSyncedTheHomeAsksForTheCoordinatorSync() {
        Activity home = home();
        ((Spinner) drawer(home, 6).findViewById(R.id.zone_selection_spinner)).setSelection(2);
        Host.idle();
        open(home, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Activity zone = Host.nextActivity(home);
        // in zone 102's view she goes back to the manager's view before syncing it
        ((DrawerLayout) zone.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        tap(zone, "Vista de gerente");
        Activity manager = Host.nextActivity(zone);
        Host.idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Cambio de zona", prompt.getTitulo());
        prompt.findViewById(R.id.d_btn_ok).performClick();
        assertEquals(".SincronizacionActivity", opened(manager));
    }

    @Test
    public void aNewCampaignAtReconnectionIsOfferedAndLeadsToTheSync() throws Exception {
        home();
        // the phone last connected in campaign 4; the stand-in is in campaign 5
        Coordinadora stored = session.getCoordinadoraInSession();
        stored.setCampana(4);
        new CoordinadoraDao(session.getContext()).insertOrUpdate(stored, session.getUid().toLowerCase());
        Activity home = Host.follow(Host.launch());
        assertEquals(ManagerHomeActivity.class, home.getClass());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Activity sinc = Host.nextActivity(home);
        assertEquals(SincronizacionActivity.class, sinc.getClass());
        Host.views(sinc.getWindow().getDecorView(), "Sincronizar").get(0).performClick();
        Host.waitFor("the coordinator sync", sinc::isFinishing);
        assertEquals(5, session.getCoordinadoraInSession().getCampana());
    }
}
