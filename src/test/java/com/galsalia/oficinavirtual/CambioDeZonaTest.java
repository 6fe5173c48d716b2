package com.galsalia.oficinavirtual;

import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.services.SincDashboard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Resuming a stored session after the server moved the coordinator to a new campaign or zone
 * (alone in its class: the app keeps its DAOs in static fields, bound to the first test's database).
 */
@RunWith(RobolectricTestRunner.class)
public class CambioDeZonaTest {

    @BeforeClass
    public static void arrancaServidor() throws Exception {
        SesionTest.arrancaServidor();
    }

    @Test
    public void aCampaignChangeLeavesASyncPendingAndAZoneChangeWipesTheZone() throws Exception {
        SessionBean session = SessionBean.getInstance();
        Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.sync(SincDashboard.class, () -> session.getSincronizacionDashboard("coord1"), 6);
        FullerettesDao fullerettes = new FullerettesDao(RuntimeEnvironment.getApplication());
        assertEquals(3, fullerettes.getLista("coord1").size());

        SesionTest.datos().addProperty("campana", 6);
        assertEquals(Home.class, Host.follow(Host.launch()).getClass());
        assertTrue(session.isChangeSyncCampaignPending("coord1"));
        assertEquals(6, session.getChangeSyncCampaingValue("coord1"));
        assertEquals(5, session.getCoordinadoraInSession().getCampana());
        assertEquals(3, fullerettes.getLista("coord1").size());

        SesionTest.usuario("coord1").addProperty("Zona", 102);
        assertEquals(Home.class, Host.follow(Host.launch()).getClass());
        assertTrue(session.getCambioZona("coord1"));
        assertEquals(102, session.getZona());
        assertTrue(fullerettes.getLista("coord1").isEmpty());
    }
}
