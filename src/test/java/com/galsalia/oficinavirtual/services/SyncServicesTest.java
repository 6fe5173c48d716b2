package com.galsalia.oficinavirtual.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.galsalia.oficinavirtual.Host;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.ManagerZona;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;
import com.galsalia.oficinavirtual.dao.TransaccionesPendientes;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.FulleretteStencilDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerCreditNotesZoneDataDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerStencilDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenTotalesNotasCreditoDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleNotaCredito;
import com.galsalia.oficinavirtual.dao.respuestaServices.NotaCredito;
import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.utils.Utils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync services against the backend stand-in, after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {

    private final SessionBean session = SessionBean.getInstance();

    private String logIn(String user) {
        Host.logIn(Host.follow(Host.launch()), user, "1234");
        return session.getUid();
    }

    private static void run(Class<? extends Service> service, IntSupplier step, int done) {
        assertEquals(service.getSimpleName(), done, Host.sync(service, step, done));
    }

    @Test
    public void aCoordinatorSyncFillsHerZoneOnly() {
        String user = logIn("coord1");
        run(SincDashboard.class, () -> session.getSincronizacionDashboard(user), 6);
        run(SincStencil.class, () -> session.getSincronizacionStencil(user), 3);
        run(SincFolletos.class, () -> session.getSincronizacionFolletos(user), 4);
        run(SincCobranza.class, () -> session.getSincronizacionCobranza(user), 11);

        Context context = session.getContext();
        List<Integer> numeros = new ArrayList<>();
        for (Fullerette f : new FullerettesDao(context).getLista(user)) {
            numeros.add(f.getNumero_fullerette());
        }
        Collections.sort(numeros);
        assertEquals(Arrays.asList(1001, 1002, 1003), numeros);
        List<Pedido> pedidos = new PedidosDao(context).getListaPedidos(user, false);
        assertFalse(pedidos.isEmpty());
        for (Pedido p : pedidos) {
            assertEquals(101, p.getZona());
        }
        assertFalse(new ContratosDao(context).getLista(user).isEmpty());
        assertNotNull(new FulleretteStencilDao(context).getFulleretteStencil("1001"));
        assertNull(new FulleretteStencilDao(context).getFulleretteStencil("2001"));
        assertFalse(new CobranzaSaldoDao(context).getCobranzaSaldoLista("1003").isEmpty());
        assertTrue(new CobranzaSaldoDao(context).getCobranzaSaldoLista("2002").isEmpty());
        assertFalse(new CatalogoDao(context).getList(true).isEmpty());
    }

    private static TransaccionesPendientes notaCredito(int fullerette, String articulo, int cantidad, String fecha) {
        NotaCredito nota = new NotaCredito();
        nota.setAnoFiscal(2024);
        nota.setCampana(5);
        nota.setAnoVenta(2024);
        nota.setCampanaVenta(4);
        nota.setZona(101);
        nota.setNumeroFullerette(fullerette);
        nota.setUltimaModificacion(fecha + ".000");
        DetalleNotaCredito detalle = new DetalleNotaCredito();
        detalle.setConsecutivo(1);
        detalle.setClaveArticulo(articulo);
        detalle.setCantidad(cantidad);
        detalle.setPrecioFacturado(100.0);
        detalle.setImporteFacturado(100.0 * cantidad);
        detalle.setDevuelto((short) 1);
        GuardarNotaDeCreditoOV ov = new GuardarNotaDeCreditoOV();
        ov.setNota(nota);
        ov.setDetalles(Collections.singletonList(detalle));
        TransaccionesPendientes t = new TransaccionesPendientes();
        t.setTipoTransaccion(5);
        t.setAno(2024);
        t.setCampana(5);
        t.setNumeroFullerette(fullerette);
        t.setFechaTransaccion(fecha);
        t.setPeticion(new Gson().toJson(ov));
        return t;
    }

    @Test
    public void pendingPaymentsAndCreditNotesAreSentAndARefusedOneStaysQueued() {
        String user = logIn("coord1");
        Context context = session.getContext();
        // a full sync has run on this phone before, so SincPagos keeps the current campaign's queue
        FullerPreferencesSingleton.getInstance(context).setIfDataRemovedForFix(true);
        TransaccionesPendientesDao queue = new TransaccionesPendientesDao(context);
        assertTrue(queue.insert(Host.pendingPayment(1003, 40013, 4, 300.0, "2024-03-10 10:00:00"), user));
        assertTrue(queue.insert(notaCredito(1001, "A100", 1, "2024-03-10 10:05:00"), user));
        assertTrue(queue.insert(Host.pendingPayment(1004, 99999, 3, 50.0, "2024-03-10 10:10:00"), user));

        Context app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, SincPagos.class));
        Host.waitFor("the queue to be sent", () -> queue.getTransaccionPendientesCount(user) == 1
                && queue.getTransaccionPendientesCountError(user) == 1);
        TransaccionesPendientes refused = queue.getTransaccionPendientes(user).get(0);
        assertEquals(1004, refused.getNumeroFullerette());
        assertEquals(-1, session.getSincronizacionPagos(user));

        run(SincCobranza.class, () -> session.getSincronizacionCobranza(user), 11);
        CobranzaSaldo pagado = new CobranzaSaldoDao(context).getCobranzaSaldo("1003", 2024, 4, "%3");
        assertEquals(900.0, pagado.getImporteCobrado(), 0.001);
        assertEquals(300.0, pagado.getImporteAplicado(), 0.001);
        boolean notaEnviada = false;
        for (ResumenTotalesNotasCredito nota : new ResumenTotalesNotasCreditoDao(context).getAllResumenTotalesNotasCredito(user)) {
            notaEnviada |= nota.getNumeroFullerette() == 1001 && nota.getTotal() == 100.0 && nota.getNotaCreditoId() > 0;
        }
        assertTrue(notaEnviada);
    }

    @Test
    public void aManagerSyncFillsTheManagerTablesWithTheDistrictTotals() {
        String user = logIn("gerente1");
        run(SyncManagerDashboard.class, () -> session.getSyncManagerDashboard(user), 2);
        run(SyncManagerStencil.class, () -> session.getSyncManagerStencil(user), 2);
        run(SyncManagerOrders.class, () -> session.getSyncManagerOrders(user), 3);
        run(SyncManagerCreditNotes.class, () -> session.getSyncManagerCreditNotes(user), 3);
        run(SyncManagerChanges.class, () -> session.getSyncManagerChanges(user), 4);
        Context context = session.getContext();
        // the stand-in's district holds zones 101 (plan 6000, 3 active fullerettes) and 102 (plan 4000, 2 active)
        List<Integer> zonas = new ArrayList<>();
        for (ManagerZona zona : new ManagerZonaDao(context).getLista(user)) {
            zonas.add(zona.getZona());
        }
        assertEquals(Arrays.asList(101, 102), zonas);
        ManagerStencilDao stencil = new ManagerStencilDao(context);
        assertEquals(3, stencil.getStencil(user, 101).getTotalFullerettes());
        assertEquals(2, stencil.getStencil(user, 102).getTotalFullerettes());
        assertEquals(10000.0, Utils.parseMoney(new ManagerDashboardDao(context).getManagerDashboard(user, "planVenta", 1).getAmount()), 0.001);
        assertEquals(250.0, new ManagerCreditNotesZoneDataDao(context).getTotalAmountOfCreditNotes(user), 0.001);
    }
}
