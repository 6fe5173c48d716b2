package com.galsalia.oficinavirtual;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home opens on the dashboard: before the first sync it has no plan to show; after it, the
 * figures against plan come from the synced rows and its cards open the sections.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Home home;

    private Fragment seccionTrasTocar(int id) {
        home.findViewById(id).performClick();
        Host.idle();
        return home.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SECTION");
    }

    @Test
    public void theDashboardShowsTheSyncedFiguresAgainstPlanAndItsCardsOpenTheSections() {
        home = (Home) Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        String sinPlan = Host.screen(home);
        assertTrue(sinPlan, sinPlan.contains("Ventas\n   0.00\n   0.0\n   0.0%"));

        Host.syncCoordinator();
        home.findViewById(R.id.home_navigation_items).findViewWithTag(R.id.nav_inicio).performClick();
        Host.idle();
        String dashboard = Host.screen(home);
        assertTrue(dashboard, dashboard.contains("Ventas\n   $3,380.00\n   $6,000.00\n   56%"));
        assertTrue(dashboard, dashboard.contains("Pedidos\n   3\n   4\n   75%"));
        assertTrue(dashboard, dashboard.contains("Contratos\n   1\n   2\n   50%"));
        assertTrue(dashboard, dashboard.contains("Stencil\n   3\n   4\n   75%"));
        assertTrue(dashboard, dashboard.contains("Resultados de campaña C4\n   3 Fullerettes\n   3 Pedidos"));
        assertEquals("Sincronizar", shadowOf(home).getOptionsMenu().findItem(R.id.action_sinc).getTitle());

        assertTrue(seccionTrasTocar(R.id.progress_venta) instanceof Home.SectorPagesFragment);
        home.onBackPressed();
        Host.idle();
        assertTrue(seccionTrasTocar(R.id.progress_stencil) instanceof Stencil);
        home.onBackPressed();
        Host.idle();
        assertTrue(seccionTrasTocar(R.id.cardview_principal1) instanceof Miperfil);
        home.onBackPressed();
        Host.idle();
        seccionTrasTocar(R.id.progress_contratos);
        assertTrue(Host.nextActivity(home) instanceof ContratosActivity);
    }
}
