/*
 * Manager's endpoints (oficinaGerentes/...) of the stand-in for the company's backend server (see
 * FullerServer), and the zone summary both the coordinator's and the manager's stencil use. Every
 * total is computed from the same rows the coordinators' lists come from, over the zones of the
 * manager's district.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import static backend.Datos.arr;
import static backend.Datos.b;
import static backend.Datos.d;
import static backend.Datos.dinero;
import static backend.Datos.i;
import static backend.Datos.l;
import static backend.Datos.o;
import static backend.Datos.pon;
import static backend.Datos.s;

class Gerencia {

    private final Datos datos;

    Gerencia(Datos datos) {
        this.datos = datos;
    }

    JsonObject atiende(String servicio, FullerServer.Peticion p) {
        int distrito = p.entero(0, "distrito");
        List<Integer> zonas = datos.zonasDistrito(distrito);
        if (zonas.isEmpty()) {
            return pon(Servicios.fallo("El distrito " + distrito + " no tiene zonas"), "descripcion", new JsonArray());
        }
        int ano = p.entero(datos.anoActual(), "anioFiscal", "anoFiscal");
        int cam = p.entero(datos.campanaActual(), "campana");
        switch (servicio) {
            case "desgloceGeneralTotales": return totales(p, zonas, ano, cam);
            case "stencil": return stencil(zonas, ano, cam);
            case "getListaPedidos": return pedidos(zonas, ano, cam);
            case "resumenTotalesCambios": return cambios(pedidas(p, zonas), ano, cam);
            case "resumenTotalesNotasCredito": return notasPorZona(zonas, ano, cam);
            case "resumenTotalesNotasCreditoDetalle": return notasDetalle(pedidas(p, zonas), ano, cam);
            default: return null;
        }
    }

    /** The zones named in "zonas" ("101|102") that belong to the district. */
    private static List<Integer> pedidas(FullerServer.Peticion p, List<Integer> delDistrito) {
        List<Integer> r = new ArrayList<>();
        for (String z : String.valueOf(p.param("zonas")).split("\\|")) {
            if (z.trim().matches("\\d+") && delDistrito.contains(Integer.parseInt(z.trim()))) {
                r.add(Integer.parseInt(z.trim()));
            }
        }
        return r;
    }

    // ---- zone summary ---------------------------------------------------------------------

    private List<JsonObject> contratos(int zona, int ano, int cam) {
        return datos.filas("contratos", c -> i(c, "_zona") == zona && i(c, "_ano") == ano && i(c, "_campana") == cam);
    }

    /** Orders of fullerettes who had left (re-entries). */
    private int reingresos(int zona, int ano, int cam) {
        return (int) datos.pedidos(zona, ano, cam).stream().filter(p -> i(p, "PedidosOContratos") == 0
                && datos.fullerette(i(p, "NumeroFullerette")) != null && !b(datos.fullerette(i(p, "NumeroFullerette")), "_activa")).count();
    }

    private int bajasConSaldo(int zona) {
        return (int) datos.fullerettes(zona, false).stream().filter(f -> datos.saldoDe(i(f, "numero_fullerette"), 0, 0) > 0).count();
    }

    /** StencilResumen of a zone in a campaign; a zone without rows gives zeros. */
    JsonObject stencilResumen(int zona, int ano, int cam) {
        JsonObject z = Objects.requireNonNullElse(datos.zona(zona), new JsonObject());
        int[] ant = datos.anterior(ano, cam, 1);
        List<JsonObject> activas = datos.fullerettes(zona, true);
        List<JsonObject> pedidos = datos.pedidos(zona, ano, cam);
        JsonObject coord = datos.coordinadoraDeZona(zona);
        int normales = 0;
        int escolares = 0;
        List<Integer> conPedido = new ArrayList<>();
        for (JsonObject p : pedidos) {
            boolean pedido = i(p, "PedidosOContratos") == 0;
            escolares += pedido && i(p, "TipoPedido") == 1 ? 1 : 0;
            normales += pedido && i(p, "TipoPedido") != 1 ? 1 : 0;
            conPedido.add(i(p, "NumeroFullerette"));
        }
        int[] niveles = new int[4];
        int[] potenciales = new int[7];
        int sinPedido = 0;
        for (JsonObject f : activas) {
            int num = i(f, "numero_fullerette");
            niveles[Math.max(0, Math.min(3, i(f, "nivel")))]++;
            potenciales[datos.campanasSinPedido(num, ano, cam)]++;
            sinPedido += conPedido.contains(num) ? 0 : 1;
        }
        int bajas = datos.fullerettes(zona, false).size();
        int conSaldo = bajasConSaldo(zona);
        JsonObject o = o("zona", zona, "distrito", i(z, "distrito"), "division", i(z, "division"), "bloque", 1,
                "nombreCoordinadora", coord == null ? "" : (s(coord, "Nombre") + " " + s(coord, "ApellidoPaterno")).trim(),
                "camActual", cam, "anoCamActual", ano, "camAnterior", ant[1], "anoCamAnterior", ant[0],
                "planVenta", i(z, "planVenta"), "planPedidos", i(z, "planPedidos"), "planContratos", i(z, "planContratos"),
                "planStencil", i(z, "planStencil"), "resultadoVenta", (int) Math.round(datos.venta(pedidos)),
                "resultadoPedidos", normales, "resultaddoPedidosEscolares", escolares,
                "resultadoContratos", contratos(zona, ano, cam).size(), "resultadoReingresos", reingresos(zona, ano, cam),
                "resultadoStencil", activas.size(), "resultadoFullSinPedido", sinPedido,
                "totalSinNivel", niveles[0], "totalPlata", niveles[1], "totalOro", niveles[2], "totalDiamante", niveles[3],
                "totalBajas", bajas, "bajasConSaldo", conSaldo, "bajasSinSaldo", bajas - conSaldo,
                "fullBasura", 0, "cuentaColectiva", 0, "nivelPrestige", i(z, "nivelPrestige"), "nvlPrestigeStr", Objects.toString(s(z, "nvlPrestigeStr"), ""), "valorZona", i(z, "planVenta"),
                "estatusZona", "ABIERTA", "estatusZonaCompl", "Campaña " + cam + " en curso",
                "fechaGeneracion", Datos.fechaHoy(), "horaGeneracion", Datos.horaAhora(),
                "fechaTansmision", Datos.fechaHoy(), "horaTransmision", Datos.horaAhora());
        for (int k = 1; k <= 6; k++) {
            o.addProperty("bajasPotenciales" + k, potenciales[k]);
        }
        return o;
    }

    // ---- oficinaGerentes/... --------------------------------------------------------------

    private JsonObject stencil(List<Integer> zonas, int ano, int cam) {
        JsonArray a = new JsonArray();
        for (int zona : zonas) {
            JsonObject z = datos.zona(zona);
            List<JsonObject> contratos = contratos(zona, ano, cam);
            int documentados = (int) contratos.stream().filter(c -> s(c, "FotoINE") != null && s(c, "FotoINEB") != null
                    && s(c, "FotoDomicilio") != null).count();
            int potenciales = (int) datos.fullerettes(zona, true).stream()
                    .filter(f -> datos.campanasSinPedido(i(f, "numero_fullerette"), ano, cam) > 0).count();
            int bajas = datos.fullerettes(zona, false).size();
            int conSaldo = bajasConSaldo(zona);
            a.add(o("zona", zona, "totalFullerettes", datos.fullerettes(zona, true).size(), "totalFullerettesMeta", i(z, "planStencil"),
                    "bajasEnPotencia", potenciales, "bajasConSaldo", conSaldo, "bajasSinSaldo", bajas - conSaldo,
                    "reingresosActivos", reingresos(zona, ano, cam), "reingresosActivosMeta", i(z, "planReingresos"),
                    "contratosActivos", contratos.size(), "contratosActivosMeta", i(z, "planContratos"),
                    "contratosConDocumentacion", documentados, "contratosSinDocumentacion", contratos.size() - documentados,
                    "ventaPorZonaMeta", i(z, "planPedidos"), "ventaPorZona",
                    (int) datos.pedidos(zona, ano, cam).stream().filter(x -> i(x, "PedidosOContratos") == 0).count()));
        }
        return Servicios.exito(a);
    }

    private JsonObject pedidos(List<Integer> zonas, int ano, int cam) {
        JsonArray a = new JsonArray();
        JsonArray porZona = new JsonArray();
        for (int zona : zonas) {
            datos.pedidos(zona, ano, cam).forEach(p -> a.add(datos.pedidoOut(p)));
            porZona.add(o("zona", zona, "fulleretesActivas", datos.fullerettes(zona, true).size()));
        }
        return Servicios.exito(a, "fullXZona", porZona);
    }

    private List<JsonObject> cambiosDe(List<Integer> zonas, int ano, int cam) {
        return datos.filas("cambios", c -> zonas.contains(i(c, "Zona")) && i(c, "AnoFiscal") == ano && i(c, "CampanaVenta") == cam);
    }

    private JsonObject cambios(List<Integer> zonas, int ano, int cam) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cambiosDe(zonas, ano, cam)) {
            for (JsonElement e : arr(c, "detalles")) {
                JsonObject det = e.getAsJsonObject();
                a.add(o("CambioId", l(c, "CambioId"), "MotivoDevolucion", i(det, "MotivoDevolucion"),
                        "ClaveArticuloSolicitado", s(det, "ClaveArticuloSolicitado"), "ConsecutivoSolicitado", i(det, "ConsecutivoSolicitado"),
                        "CantidadSolicitada", i(det, "CantidadSolicitada"), "ClaveArticuloDevuelto", s(det, "ClaveArticuloDevuelto"),
                        "ConsecutivoDevuelto", i(det, "ConsecutivoDevuelto"), "CantidadDevuelta", i(det, "CantidadDevuelta"),
                        "CodigoOrigen", i(det, "CodigoOrigen"), "numeroFullerette", i(c, "NumeroFullerette"), "zona", i(c, "Zona")));
            }
        }
        return Servicios.exito(a);
    }

    private List<JsonObject> notasDe(List<Integer> zonas, int ano, int cam) {
        return datos.filas("notasCredito", n -> zonas.contains(i(n, "Zona")) && i(n, "AnoFiscal") == ano && i(n, "Campana") == cam);
    }

    /** Credit-note totals per zone, sent as zona/totalZona/cantidadDevuelta and Zona/TotalZona/CantidadDevuelta. */
    private JsonObject notasPorZona(List<Integer> zonas, int ano, int cam) {
        JsonArray a = new JsonArray();
        for (int zona : zonas) {
            List<JsonObject> notas = notasDe(List.of(zona), ano, cam);
            double total = Datos.redondea(notas.stream().mapToDouble(n -> datos.totalNota(n, 0)).sum());
            int piezas = Datos.detalles(notas).mapToInt(det -> i(det, "Cantidad")).sum();
            if (!notas.isEmpty()) {
                a.add(o("zona", zona, "totalZona", total, "cantidadDevuelta", piezas, "Zona", zona, "TotalZona", total,
                        "CantidadDevuelta", piezas));
            }
        }
        return Servicios.exito(a);
    }

    private JsonObject notasDetalle(List<Integer> zonas, int ano, int cam) {
        JsonArray a = new JsonArray();
        for (JsonObject n : notasDe(zonas, ano, cam)) {
            JsonObject paquete = new JsonObject();
            for (int devuelto = 1; devuelto <= 2; devuelto++) {
                JsonArray arts = new JsonArray();
                for (JsonElement e : arr(n, "detalles")) {
                    JsonObject det = e.getAsJsonObject();
                    JsonObject art = datos.articulo(s(det, "ClaveArticulo"));
                    if (i(det, "Devuelto") == devuelto) {
                        arts.add(o("ClaveArticulo", s(det, "ClaveArticulo"), "Descripcion", s(art, "descripcion"),
                                "CantidadDevuelta", i(det, "Cantidad"), "PrecioDevolucion", d(art, "precio_devolucion"),
                                "Consecutivo", i(det, "Consecutivo"), "PrecioCuadernillo", d(art, "precio_cuadernillo"),
                                "Familia", i(art, "familia"), "Cantidad", datos.facturado(i(n, "NumeroFullerette"), i(n, "AnoVenta"),
                                        i(n, "CampanaVenta"), s(det, "ClaveArticulo")),
                                "ImporteFacturado", d(det, "ImporteFacturado"), "Devuelto", devuelto,
                                "numero_fullerette", i(n, "NumeroFullerette"), "campana", i(n, "CampanaVenta"),
                                "ano_fiscal", i(n, "AnoVenta"), "zona", i(n, "Zona")));
                    }
                }
                paquete.add(devuelto == 1 ? "devueltos" : "noDevueltos", o("resumenArticuloNotasCredito", arts));
            }
            a.add(o("descripcion", paquete));
        }
        return Servicios.exito(a);
    }

    // ---- dashboard ------------------------------------------------------------------------

    private static JsonObject renglon(String nombre, long id, int registros, int unidades, String importe) {
        return o("Parent", 0, "Name", nombre, "Id", id, "Records", registros, "Units", unidades, "Amount", importe, "Type", 1);
    }

    /** One detail row per order or contract kind: Normales (Id 1) and Escolares (Id 2). */
    private static JsonArray porTipo(List<JsonObject> filas, String llaveTipo, String llaveImporte) {
        JsonArray a = new JsonArray();
        for (int tipo = 0; tipo <= 1; tipo++) {
            int registros = 0;
            int piezas = 0;
            double importe = 0;
            double cuadernillo = 0;
            for (JsonObject x : filas) {
                if ((i(x, llaveTipo) == 1 ? 1 : 0) == tipo) {
                    registros++;
                    piezas += x.has("Cantidad") ? i(x, "Cantidad") : 1;
                    importe += d(x, llaveImporte);
                    cuadernillo += d(x, "TotalCuadernillo");
                }
            }
            a.add(pon(renglon(tipo == 1 ? "Escolares" : "Normales", tipo + 1, registros, piezas, dinero(importe)),
                    "Amount2", dinero(cuadernillo)));
        }
        return a;
    }

    private JsonObject totales(FullerServer.Peticion p, List<Integer> zonas, int ano, int cam) {
        int[] ant = datos.anterior(ano, cam, 1);
        int anoCerrada = p.entero(ant[0], "anoAnterior");
        int camCerrada = p.entero(ant[1], "camapanaAnterior");
        int planContratos = 0;
        int planStencil = 0;
        int planPedidos = 0;
        double planVenta = 0;
        int activas = 0;
        int cerradaPedidos = 0;
        int cerradaStencil = 0;
        double cerradaVenta = 0;
        List<JsonObject> pedidos = new ArrayList<>();
        List<JsonObject> contratos = new ArrayList<>();
        JsonArray reuniones = new JsonArray();
        JsonArray cambiosZona = new JsonArray();
        for (int zona : zonas) {
            JsonObject z = datos.zona(zona);
            planContratos += i(z, "planContratos");
            planStencil += i(z, "planStencil");
            planPedidos += i(z, "planPedidos");
            planVenta += d(z, "planVenta");
            List<JsonObject> cerrados = datos.pedidos(zona, anoCerrada, camCerrada);
            cerradaVenta += datos.venta(cerrados);
            cerradaPedidos += (int) cerrados.stream().filter(x -> i(x, "PedidosOContratos") == 0).count();
            for (JsonObject f : datos.fullerettes(zona, true)) {
                activas++;
                cerradaStencil += datos.pedidosDe(i(f, "numero_fullerette"), anoCerrada, camCerrada).isEmpty() ? 0 : 1;
            }
            datos.pedidos(zona, ano, cam).stream().filter(x -> i(x, "PedidosOContratos") == 0).forEach(pedidos::add);
            for (JsonObject c : contratos(zona, ano, cam)) {
                JsonObject pedido = datos.fila("pedidos", x -> l(x, "PedidoId") == l(c, "PedidoId"));
                contratos.add(pon(c.deepCopy(), "TotalCuadernillo", pedido == null ? 0 : d(pedido, "TotalCuadernillo")));
            }
            List<JsonObject> cambios = cambiosDe(List.of(zona), ano, cam);
            reuniones.add(o("Zona", zona));
            cambiosZona.add(o("Zona", zona, "Devuelto", Datos.detalles(cambios).mapToInt(x -> i(x, "CantidadDevuelta")).sum(),
                    "Solicitado", Datos.detalles(cambios).mapToInt(x -> i(x, "CantidadSolicitada")).sum()));
        }
        List<JsonObject> todos = new ArrayList<>();
        zonas.forEach(zona -> todos.addAll(datos.pedidos(zona, ano, cam)));
        JsonObject venta = pon(renglon("Venta:", 3, todos.size(), todos.stream().mapToInt(x -> i(x, "Cantidad")).sum(),
                dinero(datos.venta(todos))), "Description", "Venta:", "TypeItem", 1);
        JsonArray generales = new JsonArray();
        generales.add(venta);
        JsonObject resultado = o("TotalesGenerales", o("TotalGeneralPresentacion", generales),
                "DetallePedidos", o("DetallePedidoPresentacion", porTipo(pedidos, "TipoPedido", "TotalFull")),
                "DetalleContratos", o("DetalleContratoPresentacion", porTipo(contratos, "TipoContrato", "TotalCuadernillo")),
                "DetalleCobranza", o("DetalleCobranzaPresentacion", cobranza(zonas, ano, cam)),
                "DetalleReunionesMAS", o("ObtenerReunionesMAS_Result", reuniones),
                "TotalesCambiosDelDistrito", o("TotalCambiosDelDistrito", cambiosZona));
        return Servicios.exito(o("planContratos", planContratos, "planStencil", planStencil, "planPedidos", planPedidos,
                "planVenta", planVenta, "totalFullerettes", activas, "cerradaPedidosResultados", cerradaPedidos,
                "cerradaPedidosPlan", planPedidos, "cerradaStencilResultados", cerradaStencil, "cerradaStencilPlan", planStencil,
                "cerradaVentaResultados", Datos.redondea(cerradaVenta), "cerradaVentaPlan", planVenta,
                "ObtenerDesgloseGeneralTotalesResult", resultado));
    }

    /** Collection rows of the dashboard: captured moves by kind, pending balance and % paid. */
    private JsonArray cobranza(List<Integer> zonas, int ano, int cam) {
        String[][] clases = {{"cancelacion", "Cancelaciones:"}, {"distribucion", "Distribución:"}, {"anticipo", "Anticipos:"},
                {"cobranza", "Cobranza:"}, {"cuentaMala", "CuentaMala:"}};
        JsonArray a = new JsonArray();
        for (int k = 0; k < clases.length; k++) {
            String clase = clases[k][0];
            List<JsonObject> pagos = datos.filas("pagos", x -> zonas.contains(i(x, "Zona")) && i(x, "AnoFiscal") == ano
                    && i(x, "Campana") == cam && clase.equals(s(x, "_clase")));
            a.add(renglon(clases[k][1], k + 1, pagos.size(), pagos.size(), dinero(pagos.stream().mapToDouble(x -> d(x, "ImporteCobrado")).sum())));
        }
        int pendientes = 0;
        int deudas = 0;
        double pendiente = 0;
        double pagado = 0;
        for (int zona : zonas) {
            for (JsonObject r : datos.saldos(zona)) {
                if (!"6".equals(s(r, "TipoMovimiento").trim())) {
                    deudas++;
                    pendiente += d(r, "ImporteCobrado");
                    pagado += d(r, "ImporteAplicado");
                    pendientes += d(r, "ImporteCobrado") > 0 ? 1 : 0;
                }
            }
        }
        a.add(renglon("Cobranza pendiente:", 9, pendientes, pendientes, dinero(pendiente)));
        double porcentaje = pendiente + pagado <= 0 ? 100 : pagado * 100 / (pendiente + pagado);
        a.add(renglon("Porcentaje saldado:", 10, deudas, deudas, String.format(Locale.US, "%.2f%%", porcentaje)));
        return a;
    }
}
