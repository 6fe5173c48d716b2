package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;

import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.galsalia.oficinavirtual.ManagerScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The manager's dashboard: the district of zones 101 and 102 of the backend stand-in, in
 * campaign 5 and in the closed campaign 4.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerMainFragmentTest {

    @Test
    public void theDashboardShowsTheDistrictAfterTheFirstSyncAndItsBarsOpenOrdersAndStencil() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        // before any manager sync: the prompt to sync, and zeros
        assertEquals("Bienvenida a tu oficina virtual", ((AlertDialog) ShadowDialog.getLatestDialog()).getTitulo());
        shows(home, "Ventas\n   0.00\n   0.0\n   0.0%");

        String s = shows(sync(home), "Ventas\n   $6,250.00\n   $10,000.00\n   63%");
        assertTrue(s, s.contains("Pedidos\n   5\n   7\n   71%"));
        assertTrue(s, s.contains("Contratos\n   2\n   3\n   67%"));
        assertTrue(s, s.contains("Stencil\n   5\n   7\n   71%"));
        // two zones; campaign 4: 5 of 7 fullerettes ordered, 5 orders averaging 1,014 of 5,070
        assertTrue(s, s.contains("Sofia Ortega Luna\n   5\n   2\n   Resultados de campaña 4\n   5 Fullerettes\n   5 Pedidos\n   $1,014.00"));
        assertTrue(s, s.endsWith("$5,070.00"));

        home.findViewById(R.id.progress_venta).performClick();
        shows(home, "Pedidos y ventas");
        home.onBackPressed();
        shows(home, "Plan de campaña 5");
        home.findViewById(R.id.progress_stencil).performClick();
        shows(home, "Zona 101\n   3 fullerettes");
    }
}
