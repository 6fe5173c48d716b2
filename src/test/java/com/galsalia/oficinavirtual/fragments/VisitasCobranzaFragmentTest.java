package com.galsalia.oficinavirtual.fragments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalia.oficinavirtual.CambiosActivity;
import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.NotasDeCreditoActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dialogs.CuentaMalaDialog;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.SincCobranza;
import com.galsalia.oficinavirtual.services.SincPagos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Home's collection lists and what their rows open; the payments, advances, order cancellations
 * and bad debts captured there, queued, and sent to the backend stand-in on the next payments sync.
 * The tests share the stand-in's data: each uses rows that the others leave in place.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitasCobranzaFragmentTest {

    private final SessionBean session = SessionBean.getInstance();
    private Activity home;

    private void logIn() {
        home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        Host.syncCoordinator();
        // a full sync has run on this phone before, so SincPagos keeps the current campaign's queue
        FullerPreferencesSingleton.getInstance(home).setIfDataRemovedForFix(true);
    }

    private static RecyclerView lista(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    /** Taps an item of Home's drawer and (posicion >= 0) a row of its list; returns the screen that opens, if any. */
    private Activity fila(int seccion, int posicion) {
        Activity abierta = Host.section(home, seccion);
        if (posicion < 0) {
            return abierta;
        }
        lista(home).findViewHolderForAdapterPosition(posicion).itemView.performClick();
        Host.idle();
        return Host.nextActivity(home);
    }

    private void abreDetalle(int seccion, int posicion, String fullerette) {
        Activity detalle = fila(seccion, posicion);
        assertEquals(fullerette + " 2", detalle.getIntent().getStringExtra("no_fullerette") + " " + detalle.getIntent().getIntExtra("paginaInicial", 0));
        assertTrue(Host.screen(detalle).contains("Número de fullerette : " + fullerette));
    }

    /** Types the amount in the dialog shown (field 0: none) and accepts it. */
    private static void acepta(int campo, String importe) {
        Host.idle();
        if (campo != 0) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(campo)).setText(importe);
        }
        Host.accept();
    }

    private List<String> cola() {
        List<String> tipos = new ArrayList<>();
        for (TransaccionesPendientes t : new TransaccionesPendientesDao(home).getTransaccionPendientes(session.getUid())) {
            tipos.add(t.getTipoTransaccion() + ":" + t.getNumeroFullerette());
        }
        Collections.sort(tipos);
        return tipos;
    }

    private void sincroniza() {
        String u = session.getUid();
        assertEquals(2, Host.sync(SincPagos.class, () -> session.getSincronizacionPagos(u), 2));
        assertTrue(cola().isEmpty());
        session.setSincronizacionCobranza(u, 0);
        Host.sync(SincCobranza.class, () -> session.getSincronizacionCobranza(u), 11);
    }

    private CobranzaSaldo saldo(String fullerette, int campana, String tipo) {
        return new CobranzaSaldoDao(home).getCobranzaSaldo(fullerette, 2024, campana, tipo);
    }

    @Test
    public void eachListOpensItsFulleretteOrItsCaptureScreen() {
        logIn();
        abreDetalle(R.id.nav_anticipos, 0, "1001");
        abreDetalle(R.id.nav_cancelaciones, 0, "1001");
        abreDetalle(R.id.nav_distribucion, 0, "1002");
        abreDetalle(R.id.nav_cobranza, 1, "1003");
        assertEquals(3, lista(home).getAdapter().getItemCount());
        assertNull(fila(R.id.nav_cuenta_mala, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuentaMalaDialog);
        Activity cambios = fila(R.id.nav_cambios, 1);
        assertEquals(CambiosActivity.class, cambios.getClass());
        assertTrue(Host.screen(cambios).contains("Número de fullerette : 1002"));

        Activity notas = fila(R.id.nav_notas_credito, -1);
        notas.findViewById(R.id.fab).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_monto_camp_desc).performClick();
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the notes by amount, then the fullerettes with orders and no note yet
        assertEquals(4, lista(notas).getAdapter().getItemCount());
        assertTrue(Host.screen(notas).contains("$250.00"));
        // by name, which the filter marks when opened again
        notas.findViewById(R.id.fab).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_nom_full_desc).performClick();
        Host.idle();
        assertEquals(4, lista(notas).getAdapter().getItemCount());
        notas.findViewById(R.id.fab).performClick();
        Host.idle();
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.filter_nom_full_desc)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_monto_camp_desc).performClick();
        Host.idle();
        lista(notas).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity nota = Host.nextActivity(notas);
        assertEquals(NotasDeCreditoActivity.class, nota.getClass());
        assertTrue(Host.screen(nota).contains("Número de fullerette : 1002"));
    }

    @Test
    public void paymentsAdvancesCancellationsAndBadDebtsAreQueuedAndSentOnTheNextSync() {
        logIn();
        Activity detalle = fila(R.id.nav_cobranza, 1);
        detalle.findViewById(R.id.btn_pago_cobranza).performClick();
        acepta(R.id.txt_importe, "1300");
        assertEquals("La cantidad no puede ser mayor al saldo", ShadowToast.getTextOfLatestToast());
        acepta(R.id.txt_importe, "500");
        assertEquals("[3:1003]", cola().toString());
        acepta(0, null);
        assertTrue(detalle.isFinishing());
        // an amount of 0 takes the queued payment back
        detalle = fila(R.id.nav_cobranza, 1);
        assertTrue(((TextView) detalle.findViewById(R.id.btn_pago_cobranza)).getText().toString().contains("Pendiente por enviar"));
        detalle.findViewById(R.id.btn_pago_cobranza).performClick();
        acepta(R.id.txt_importe, "0");
        assertTrue(cola().isEmpty());
        fila(R.id.nav_cobranza, 1).findViewById(R.id.btn_pago_cobranza).performClick();
        acepta(R.id.txt_importe, "300");

        fila(R.id.nav_anticipos, 0).findViewById(R.id.btn_det_full_ant_pedido).performClick();
        acepta(R.id.input_importe, "500");
        fila(R.id.nav_cancelaciones, 1).findViewById(R.id.btn_det_full_canc_pedido).performClick();
        acepta(0, null);
        // the order had a distribution payment: the dialog asks how much of it was received (none)
        acepta(0, null);
        assertNull(fila(R.id.nav_cuenta_mala, 0));
        acepta(R.id.input_importe, "100");
        assertEquals("[1:1001, 2:1002, 3:1003, 4:1003]", cola().toString());

        sincroniza();
        assertEquals(900.0, saldo("1003", 4, "%3").getImporteCobrado(), 0.001);
        assertEquals(1300.0, saldo("1001", 5, "%6").getImporteCobrado(), 0.001);
        assertNull(saldo("1002", 5, "%6"));
        assertEquals(200.0, saldo("1002", 5, "%1").getImporteCobrado(), 0.001);
        assertEquals(300.0, saldo("1003", 3, "%5").getImporteCobrado(), 0.001);
    }

    @Test
    public void anAdvanceOverTheBalanceAndACancellationOfAnOrderWithCreditNotesAreRefused() {
        logIn();
        fila(R.id.nav_anticipos, 0).findViewById(R.id.btn_det_full_ant_pedido).performClick();
        acepta(R.id.input_importe, "1900");
        assertEquals("La cantidad no puede ser mayor al saldo", ShadowToast.getTextOfLatestToast());

        ResumenTotalesNotasCredito nota = new ResumenTotalesNotasCredito();
        nota.setUser(session.getUid());
        nota.setNumeroFullerette(1001);
        nota.setCampanaVenta(5);
        new ResumenTotalesNotasCreditoDao(home).insert(nota, -1);
        fila(R.id.nav_cancelaciones, 0).findViewById(R.id.btn_det_full_canc_pedido).performClick();
        assertEquals("Nota de crédito capturada con anterioridad",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.d_txt_msg)).getText().toString());
        assertTrue(cola().isEmpty());
    }
}
