package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once a day on Wi-Fi, when the last sync is not today's, the manager's home reminds her of the
 * changes still to send.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerHomeReminderTest {

    private final SessionBean session = SessionBean.getInstance();

    @Test
    public void onWifiWithChangesToSendTheHomeRemindsOnceADay() throws Exception {
        home();
        ConnectivityManager connectivity = (ConnectivityManager) session.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // her last sync was days ago, and a contact she added in a zone's view is not sent yet
        session.setManagerSyncDate(session.getUid(), "01-Mar-2024");
        Candidata contacto = new Candidata();
        contacto.setName("Rosa Torres Gil");
        contacto.setUser(session.getUid());
        new CandidatasDao(session.getContext()).insert(contacto, -1);

        Activity home = Host.follow(Host.launch());
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("Sincronización necesaria", reminder.getTitulo());
        reminder.findViewById(R.id.d_btn_cancel).performClick();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), session.getSincronizacionFechaAviso(session.getUid()));

        Host.follow(Host.launch());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        session.setSincronizacionFechaAviso(session.getUid(), "01-Mar-2024");
        home = Host.follow(Host.launch());
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        assertEquals(ManagerSyncActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
