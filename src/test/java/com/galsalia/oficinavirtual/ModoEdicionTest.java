package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The edition mode gate: a manager who switches to a zone's coordinator view without edition
 * mode is refused each edit of a fullerette with the app's message (in its own JVM: the manager's
 * session does not follow a coordinator's in the same process).
 */
@RunWith(RobolectricTestRunner.class)
public class ModoEdicionTest {

    @Test
    public void aManagerInReadOnlyModeIsRefusedEachEdit() {
        Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        Host.syncManager();
        Activity gerente = Host.follow(Host.launch());
        ((DrawerLayout) gerente.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Host.waitFor("the drawer", () -> gerente.findViewById(R.id.zone_selection_spinner) != null);
        // zone 101, the edition box left unchecked, "Cambiar perfil" and its two confirmations
        ((Spinner) gerente.findViewById(R.id.zone_selection_spinner)).setSelection(1);
        gerente.findViewById(R.id.txt_navigation_view_simple).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        Activity home = Host.nextActivity(gerente);
        assertEquals(Home.class, home.getClass());
        Host.syncCoordinator();
        home.findViewById(R.id.home_navigation_items).findViewWithTag(R.id.nav_cobranza).performClick();
        Host.idle();
        ((RecyclerView) home.findViewById(R.id.my_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detalle = Host.nextActivity(home);
        String permiso = detalle.getString(R.string.modo_edicion_activo);

        for (int boton : new int[]{R.id.btn_det_full_ant_pedido, R.id.btn_det_full_canc_pedido}) {
            detalle.findViewById(boton).performClick();
            assertEquals(permiso, DetalleFulleretteActivityTest.dialogText());
        }
        DetalleFulleretteActivityTest.menu(detalle, "Foto");
        assertEquals(permiso, DetalleFulleretteActivityTest.dialogText());
        DetalleFulleretteActivityTest.tab(detalle, 0);
        shadowOf(detalle.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        detalle.findViewById(R.id.row_dom_domicilio).performClick();
        Activity mapa = Host.nextActivity(detalle);
        assertEquals(permiso, DetalleFulleretteActivityTest.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.d_btn_ok).performClick();
        assertTrue(mapa.isFinishing());
        DetalleFulleretteActivityTest.tab(detalle, 3);
        ListView postventa = (ListView) detalle.findViewById(R.id.lista_cobranza_post);
        for (int opcion = 0; opcion < 2; opcion++) {
            postventa.performItemClick(postventa.getChildAt(opcion), opcion, 0);
            Activity captura = Host.nextActivity(detalle);
            captura.findViewById(R.id.btn_guardar_nota).performClick();
            assertEquals(permiso, DetalleFulleretteActivityTest.dialogText());
        }
        assertTrue(new TransaccionesPendientesDao(home).getTransaccionPendientes(SessionBean.getInstance().getUid()).isEmpty());
    }
}
