package com.galsalia.oficinavirtual.dao;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.impl.CobranzaSaldoDao;
import com.galsalia.oficinavirtual.dao.impl.DetalleCambioOpiDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleCambio;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database rules that the jobs rest on, on the app's own SessionBean and a real SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    private static final String USER = "coord1";

    private SessionBean session;

    @Before
    public void setUp() {
        session = SessionBean.getInstance();
        session.setUid(USER);
    }

    private static TransaccionesPendientes transaccion(int fullerette, int tipo) {
        TransaccionesPendientes t = new TransaccionesPendientes();
        t.setNumeroFullerette(fullerette);
        t.setCampana(5);
        t.setAno(2026);
        t.setTipoTransaccion(tipo);
        t.setFechaTransaccion("2026-12-10 10:00:00");
        return t;
    }

    @Test
    public void pendingQueueKeepsOneTransactionPerFulleretteCampaignAndType() {
        TransaccionesPendientesDao dao = new TransaccionesPendientesDao(session.getContext());
        TransaccionesPendientes pago = transaccion(101, 1);
        pago.setIntentos(3);
        assertTrue(dao.insert(pago, USER));
        assertEquals(1, dao.getTransaccionPendientesCountError(USER));

        // the same payment again replaces the queued one and starts its attempts over
        assertTrue(dao.insert(transaccion(101, 1), USER));
        assertTrue(dao.insert(transaccion(101, 2), USER));
        assertTrue(dao.insert(transaccion(102, 1), USER));

        assertEquals(3, dao.getTransaccionPendientesCount(USER));
        assertEquals(2, dao.getTransaccionPendientesCount(USER, 1).size());
        assertEquals(1, dao.getTransaccionPendientesCount(USER, 2).size());
        assertEquals(0, dao.getTransaccionPendientesCountError(USER));
        assertEquals(0, dao.getTransaccionPendientesCount("otra"));

        assertTrue(dao.delete(dao.getTransaccionPendiente("101", 2)));
        assertEquals(0, dao.getTransaccionPendientesCount(USER, 2).size());
    }

    private static DetalleCambioOPI cambio(String devuelto, String solicitado) {
        DetalleCambioOPI d = new DetalleCambioOPI();
        d.setCampana(4);
        d.setClaveArticuloDevuelto(devuelto);
        d.setConsecutivoDevuelto(1);
        d.setClaveArticuloSolicitado(solicitado);
        d.setConsecutivoSolicitado(2);
        d.setCantidadSolicitada(1);
        d.setMotivoDevolucion(1);
        return d;
    }

    @Test
    public void aSecondChangeJoinsTheQueuedRequestWithTheArticleItAsksFor() {
        DetalleCambioOpiDao dao = new DetalleCambioOpiDao(session.getContext());
        ResumenArticuloCambios facturado = new ResumenArticuloCambios();
        facturado.setClaveArticulo("A200");
        facturado.setConsecutivo(1);
        facturado.setCantidad(3);
        dao.hacerCambioLocal(USER, cambio("A100", "B100"), 1002, 4, 2024, "A100", 0, facturado, 1, null);
        dao.hacerCambioLocal(USER, cambio("A200", "B200"), 1002, 4, 2024, "A200", 2, facturado, 1, null);

        TransaccionesPendientesDao cola = new TransaccionesPendientesDao(session.getContext());
        assertEquals(1, cola.getTransaccionPendientesCount(USER, 7).size());
        List<DetalleCambio> detalles = new Gson().fromJson(cola.getTransaccionPendiente("1002", 7).getPeticion(), GuardarCambioOV.class).getDetalles();
        DetalleCambio segundo = detalles.get(1);
        assertEquals("A200 1 -> B200 2, 1", segundo.getClaveArticuloDevuelto() + " " + segundo.getCantidadDevuelta()
                + " -> " + segundo.getClaveArticuloSolicitado() + " " + segundo.getConsecutivoSolicitado() + ", " + segundo.getCantidadSolicitada());
    }

    private static CobranzaSaldo saldo(int fullerette, long pedido, double importe) {
        CobranzaSaldo c = new CobranzaSaldo();
        c.setNumeroFullerette(fullerette);
        c.setNumeroPedido(pedido);
        c.setAnoPedido(2026);
        c.setCampanaPedido(5);
        c.setTipoMovimiento("3");
        c.setImporteFacturado(importe);
        c.setAplicado("0");
        return c;
    }

    @Test
    public void collectionBalanceIsFoundByOrderAndItsPendingSwitchUpdatesInPlace() throws Exception {
        CobranzaSaldoDao dao = new CobranzaSaldoDao(session.getContext());
        assertTrue(dao.saveList(Arrays.asList(saldo(101, 1, 500.0), saldo(102, 2, 300.0)), USER, true, false));

        CobranzaSaldo balance = dao.getCobranzaSaldo("101", 2026, 5, "3");
        assertNotNull(balance);
        assertEquals(500.0, balance.getImporteFacturado(), 0.001);
        assertFalse(balance.isModificacionOffLine());

        long id = dao.switchTransaccionPendiente(balance, true);
        assertEquals(balance.get_id(), id);
        assertTrue(dao.getCobranzaSaldo(id).isModificacionOffLine());
        assertEquals(2, dao.getCobranzaSaldoLista("101").size() + dao.getCobranzaSaldoLista("102").size());

        assertTrue(dao.updateAplicado(dao.getCobranzaSaldo(id)));
        assertEquals("1", dao.getCobranzaSaldo(id).getAplicado());
        assertTrue(dao.updateAplicado(dao.getCobranzaSaldo(id)));
        assertEquals("0", dao.getCobranzaSaldo(id).getAplicado());

        // a new sync with cleanup replaces the user's rows
        assertTrue(dao.saveList(Arrays.asList(saldo(103, 3, 100.0)), USER, true, false));
        assertEquals(0, dao.getCobranzaSaldoLista("101").size());
        assertEquals(1, dao.getCobranzaSaldoLista("103").size());
    }

    private static Fullerette fullerette(int numero) {
        Fullerette f = new Fullerette();
        f.setNumero_fullerette(numero);
        f.setZona(17);
        f.setNombre("F" + numero);
        return f;
    }

    private static List<Integer> numeros(List<Fullerette> lista) {
        List<Integer> numeros = new ArrayList<>();
        for (Fullerette f : lista) {
            numeros.add(f.getNumero_fullerette());
        }
        return numeros;
    }

    @Test
    public void sectorOrderPlacesShiftsAndRemovesFullerettes() {
        FullerettesDao dao = new FullerettesDao(session.getContext());
        assertTrue(dao.saveList(Arrays.asList(fullerette(1), fullerette(2), fullerette(3)), USER, true));
        assertEquals(Arrays.asList(1, 2, 3), numeros(dao.getListaSinSector(USER)));

        // with no order given, each one goes last in its sector
        assertTrue(dao.updateSector(1, "1", 0));
        assertTrue(dao.updateSector(2, "1", 0));
        assertEquals(Arrays.asList(1, 2), numeros(dao.getListaSector(USER, "1")));
        assertEquals(2, dao.getListaSector(USER, "1").get(1).getOrden());

        // making room at the top moves the others down, and 3 takes the first place
        assertEquals(2, dao.updateOrdenMayor(USER, "1", 1));
        assertTrue(dao.updateSector(3, "1", 1));
        assertEquals(Arrays.asList(3, 1, 2), numeros(dao.getListaSector(USER, "1")));

        // taking 3 out closes the gap
        assertTrue(dao.borrarSector(3));
        assertEquals(2, dao.updateOrdenMenor(USER, "1", 2));
        List<Fullerette> sector = dao.getListaSector(USER, "1");
        assertEquals(Arrays.asList(1, 2), numeros(sector));
        assertEquals(1, sector.get(0).getOrden());
        assertEquals(Arrays.asList(3), numeros(dao.getListaSinSector(USER)));

        // every move is pending upload
        assertEquals(3, dao.getListaNoSinc(USER).size());

        // another coordinator's fullerettes with no sector stay out of hers
        Fullerette otra = fullerette(4);
        otra.setSector("");
        assertTrue(dao.saveList(Arrays.asList(otra), "coord2", true));
        assertEquals(Arrays.asList(3), numeros(dao.getListaSinSector(USER)));
        assertEquals(Arrays.asList("3"), dao.getListaSectorFullerettes(USER, ""));
    }
}
