/*
 * Data of the stand-in for the company's backend server (see FullerServer): the rows read from
 * /backend/datos.json, kept in memory with every save the app sends, and the sums and balances the
 * lists and totals are computed from. Keys starting with "_" are known only to this server and are
 * never sent; "{base}" in a text is replaced by the server's address.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Datos {

    private static final Gson GSON = new Gson();

    final JsonObject raiz;
    /** Uploaded photos and generated images by path ("/fotos/...", "/folletos/..."). */
    final Map<String, byte[]> archivos = new HashMap<>();
    String base = "";

    Datos() {
        try (InputStream in = Datos.class.getResourceAsStream("/backend/datos.json")) {
            if (in == null) {
                throw new IllegalStateException("No se encontró /backend/datos.json en el classpath");
            }
            raiz = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reading values -------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) Math.round(d(o, k));
    }

    static long l(JsonObject o, String k) {
        return Math.round(d(o, k));
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** An object from name/value pairs (numbers, texts, booleans or JSON). */
    static JsonObject o(Object... nv) {
        return pon(new JsonObject(), nv);
    }

    static JsonObject pon(JsonObject o, Object... nv) {
        for (int k = 0; k + 1 < nv.length; k += 2) {
            o.add((String) nv[k], nv[k + 1] instanceof JsonElement ? (JsonElement) nv[k + 1] : GSON.toJsonTree(nv[k + 1]));
        }
        return o;
    }

    /** Copies b's members into a. */
    static JsonObject junta(JsonObject a, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        return a;
    }

    static String dinero(double v) {
        return String.format(Locale.US, "$%,.2f", v);
    }

    static double redondea(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- tables ---------------------------------------------------------------------------

    JsonArray tabla(String nombre) {
        if (!raiz.has(nombre)) {
            raiz.add(nombre, new JsonArray());
        }
        return raiz.getAsJsonArray(nombre);
    }

    List<JsonObject> filas(String tabla, Predicate<JsonObject> filtro) {
        return tabla(tabla).asList().stream().map(JsonElement::getAsJsonObject)
                .filter(f -> filtro == null || filtro.test(f)).collect(Collectors.toList());
    }

    JsonObject fila(String tabla, Predicate<JsonObject> filtro) {
        List<JsonObject> r = filas(tabla, filtro);
        return r.isEmpty() ? null : r.get(0);
    }

    boolean borra(String tabla, Predicate<JsonObject> filtro) {
        return tabla(tabla).asList().removeIf(e -> filtro.test(e.getAsJsonObject()));
    }

    long siguienteId(String tabla, String clave) {
        return filas(tabla, null).stream().mapToLong(o -> l(o, clave)).max().orElse(0) + 1;
    }

    /** The detail rows ("detalles") of changes or credit notes. */
    static Stream<JsonObject> detalles(List<JsonObject> documentos) {
        return documentos.stream().flatMap(x -> arr(x, "detalles").asList().stream()).map(JsonElement::getAsJsonObject);
    }

    /** Copy of a row as sent: without the "_" keys, with "{base}" replaced. */
    JsonObject pub(JsonObject fila) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : fila.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue;
            }
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains("{base}")) {
                v = new JsonPrimitive(v.getAsString().replace("{base}", base));
            }
            o.add(e.getKey(), v.deepCopy());
        }
        return o;
    }

    // ---- campaigns ------------------------------------------------------------------------

    int campanaActual() {
        return i(raiz, "campana");
    }

    int anoActual() {
        return i(raiz, "anoFiscal");
    }

    /** {year, campaign} n campaigns before the one given. */
    int[] anterior(int ano, int campana, int n) {
        int porAno = Math.max(1, i(raiz, "campanasPorAno"));
        int lineal = ano * porAno + (campana - 1) - n;
        return new int[]{lineal / porAno, lineal % porAno + 1};
    }

    // ---- users, zones, fullerettes --------------------------------------------------------

    JsonObject usuario(String nombre) {
        return nombre == null ? null : fila("usuarios", u -> nombre.trim().equalsIgnoreCase(s(u, "UserName")));
    }

    JsonObject zona(int zona) {
        return fila("zonas", z -> i(z, "zona") == zona);
    }

    List<Integer> zonasDistrito(int distrito) {
        return filas("zonas", z -> i(z, "distrito") == distrito).stream().map(z -> i(z, "zona")).collect(Collectors.toList());
    }

    JsonObject coordinadoraDeZona(int zona) {
        return fila("usuarios", u -> i(u, "Zona") == zona && !"1".equals(s(u, "esGerente")));
    }

    JsonObject fullerette(int numero) {
        return fila("fullerettes", f -> i(f, "numero_fullerette") == numero);
    }

    /** Fullerettes of a zone; activa null = all. */
    List<JsonObject> fullerettes(int zona, Boolean activa) {
        return filas("fullerettes", f -> i(f, "zona") == zona && (activa == null || b(f, "_activa") == activa));
    }

    int zonaDeFullerette(int numero) {
        JsonObject f = fullerette(numero);
        if (f != null) {
            return i(f, "zona");
        }
        JsonObject c = fila("contratos", k -> i(k, "NumeroFullerette") == numero);
        return c == null ? 0 : i(c, "_zona");
    }

    String nombre(int numero) {
        JsonObject f = fullerette(numero);
        if (f != null) {
            return (s(f, "nombre") + " " + s(f, "apaterno") + " " + s(f, "amaterno")).trim();
        }
        JsonObject c = fila("contratos", k -> i(k, "NumeroFullerette") == numero);
        return c == null ? "" : (s(c, "Nombre") + " " + s(c, "ApellidoPaterno") + " " + s(c, "ApellidoMaterno")).trim();
    }

    // ---- orders ---------------------------------------------------------------------------

    /** Orders (not cancelled) of a zone in a campaign (campana 0 = any). */
    List<JsonObject> pedidos(int zona, int ano, int campana) {
        return filas("pedidos", p -> !b(p, "_cancelado") && i(p, "Zona") == zona
                && (campana == 0 || (i(p, "_ano") == ano && i(p, "_campana") == campana)));
    }

    List<JsonObject> pedidosDe(int numero, int ano, int campana) {
        return filas("pedidos", p -> !b(p, "_cancelado") && i(p, "NumeroFullerette") == numero
                && (campana == 0 || (i(p, "_ano") == ano && i(p, "_campana") == campana)));
    }

    double venta(List<JsonObject> pedidos) {
        return pedidos.stream().mapToDouble(p -> d(p, "TotalFull")).sum();
    }

    /** {year, campaign} of the fullerette's last order up to the one given, or {0, 0}. */
    int[] ultimoPedido(int numero, int ano, int campana) {
        int mejor = 0;
        int[] r = {0, 0};
        for (JsonObject p : pedidosDe(numero, 0, 0)) {
            int clave = i(p, "_ano") * 100 + i(p, "_campana");
            if (clave <= ano * 100 + campana && clave > mejor) {
                mejor = clave;
                r = new int[]{i(p, "_ano"), i(p, "_campana")};
            }
        }
        return r;
    }

    /** Campaigns in a row, ending with the one given, without an order (0..6). */
    int campanasSinPedido(int numero, int ano, int campana) {
        int n = 0;
        while (n < 6) {
            int[] c = anterior(ano, campana, n);
            if (!pedidosDe(numero, c[0], c[1]).isEmpty()) {
                break;
            }
            n++;
        }
        return n;
    }

    // ---- collections ----------------------------------------------------------------------

    List<JsonObject> saldos(int zona) {
        return filas("saldos", r -> !b(r, "_cancelada") && zonaDeFullerette(i(r, "NumeroFullerette")) == zona);
    }

    /** What the fullerette still owes on billed orders (movements 1, 3 and 5); campana 0 = all. */
    double saldoDe(int numero, int ano, int campana) {
        return redondea(filas("saldos", r -> !b(r, "_cancelada") && i(r, "NumeroFullerette") == numero
                && !"6".equals(s(r, "TipoMovimiento").trim())
                && (campana == 0 || (i(r, "AnoPedido") == ano && i(r, "CampanaPedido") == campana)))
                .stream().mapToDouble(r -> d(r, "ImporteCobrado")).sum());
    }

    // ---- invoices, changes and credit notes -----------------------------------------------

    JsonObject articulo(String clave) {
        return clave == null ? null : fila("articulos", a -> clave.equalsIgnoreCase(s(a, "clave_articulo")));
    }

    List<JsonObject> facturas(int numero, int ano, int campana) {
        return filas("facturas", f -> i(f, "NumeroFullerette") == numero && i(f, "AnoFiscal") == ano && i(f, "Campana") == campana);
    }

    int facturado(int numero, int ano, int campana, String clave) {
        return facturas(numero, ano, campana).stream().filter(f -> clave.equalsIgnoreCase(s(f, "ClaveArticulo")))
                .mapToInt(f -> i(f, "Cantidad")).sum();
    }

    /** Pieces of an invoiced article returned through changes (except cambioId). */
    int devueltoEnCambios(int numero, int ano, int campana, String clave, long sinCambio) {
        return detalles(filas("cambios", c -> i(c, "NumeroFullerette") == numero && i(c, "AnoPedido") == ano
                && i(c, "CampanaPedido") == campana && l(c, "CambioId") != sinCambio))
                .filter(det -> clave.equalsIgnoreCase(s(det, "ClaveArticuloDevuelto"))).mapToInt(det -> i(det, "CantidadDevuelta")).sum();
    }

    /** Pieces of an invoiced article in credit notes (except notaId); devuelto 0 = both kinds. */
    int enNotas(int numero, int ano, int campana, String clave, long sinNota, int devuelto) {
        return detalles(filas("notasCredito", n -> i(n, "NumeroFullerette") == numero && i(n, "AnoVenta") == ano
                && i(n, "CampanaVenta") == campana && l(n, "NotaCreditoId") != sinNota))
                .filter(det -> clave.equalsIgnoreCase(s(det, "ClaveArticulo")) && (devuelto == 0 || i(det, "Devuelto") == devuelto))
                .mapToInt(det -> i(det, "Cantidad")).sum();
    }

    int disponible(int numero, int ano, int campana, String clave, long sinCambio, long sinNota) {
        return facturado(numero, ano, campana, clave) - devueltoEnCambios(numero, ano, campana, clave, sinCambio)
                - enNotas(numero, ano, campana, clave, sinNota, 0);
    }

    /** An order as sent (Pedido): the stored keys plus the ones computed here. */
    JsonObject pedidoOut(JsonObject p) {
        JsonObject coord = coordinadoraDeZona(i(p, "Zona"));
        double minimo = coord == null ? 0 : d(coord, "MontoMinimoPedido");
        JsonObject o = junta(o("ZonaTraspaso", 0, "UltimaModificacion",
                String.format("%d-%02d-01 10:00:00", i(p, "_ano"), i(p, "_campana"))), pub(p));
        return pon(o, "UltimaModificacionNull", "", "EsMenorQueElMinimo", d(p, "TotalFull") < minimo,
                "TipoPedidoOpiMovil", i(p, "TipoPedido"), "Nombre", nombre(i(p, "NumeroFullerette")));
    }

    static int fechaHoy() {
        return Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    }

    static int horaAhora() {
        return Integer.parseInt(new java.text.SimpleDateFormat("HHmm").format(new java.util.Date()));
    }

    /** Adds the generation and transmission stamps the stencil rows carry. */
    static JsonObject sellos(JsonObject o, int ano, int campana, int zona) {
        return pon(o, "anoProcesos", ano, "camProcesos", campana, "zona", zona, "fechaGeneracion", fechaHoy(),
                "horaGeneracion", horaAhora(), "fechaTransmision", fechaHoy(), "horaTransmision", horaAhora());
    }

    double totalNota(JsonObject nota, int devuelto) {
        return redondea(detalles(List.of(nota)).filter(det -> devuelto == 0 || i(det, "Devuelto") == devuelto)
                .mapToDouble(det -> d(det, "ImporteFacturado")).sum());
    }
}
