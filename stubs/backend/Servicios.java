/*
 * Endpoints of the stand-in for the company's backend server (see FullerServer): access, the
 * coordinator's lists and saves, collections, changes and credit notes, brochures, notifications,
 * push registration and the image files. The manager's endpoints are in Gerencia.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

import static backend.Datos.arr;
import static backend.Datos.b;
import static backend.Datos.d;
import static backend.Datos.i;
import static backend.Datos.l;
import static backend.Datos.o;
import static backend.Datos.obj;
import static backend.Datos.pon;
import static backend.Datos.redondea;
import static backend.Datos.s;

class Servicios {

    private final Datos datos;
    private final Gerencia gerencia;
    /** Open session per user (lower case): the device token given at login. */
    private final Map<String, String> sesiones = new HashMap<>();
    private final Map<String, JsonObject> registrosPush = new HashMap<>();

    Servicios(Datos datos) {
        this.datos = datos;
        this.gerencia = new Gerencia(datos);
    }

    FullerServer.Respuesta atiende(FullerServer.Peticion p) {
        if (p.ruta.startsWith("/folletos/") || p.ruta.startsWith("/fotos/")) {
            return archivo(p.ruta);
        }
        int k = p.ruta.indexOf("/rest/");
        String clave = k >= 0 ? p.ruta.substring(k + 6) : p.ruta.replaceFirst("^/+", "");
        switch (clave) {
            case "accesoService/loginSAM": return json(login(p, true));
            case "accesoService/login": return json(login(p, false));
            case "accesoService/doubleOptIn": return json(doubleOptIn(p));
            case "app/token.do": return json(registraPush(p));
            case "app/logoff.do": return json(bajaPush(p));
            default:
        }
        if (sesionAjena(p)) {
            return json(fallo("Tu sesión se abrió en otro dispositivo"));
        }
        if (clave.startsWith("oficinaGerentes/")) {
            JsonObject r = gerencia.atiende(clave.substring(16), p);
            return r == null ? noEncontrado(clave) : json(r);
        }
        switch (clave) {
            case "stencilService/getFullerettesActivas": return json(sobre(0, "OK", "fullerettes", publica(datos.fullerettes(zona(p), true))));
            case "stencilService/getListaPedidos": return json(listaPedidos(p));
            case "stencilService/getListaContratos": return json(listaContratos(p));
            case "stencilService/insertUpdateListaSector": return json(guardaSectores(p));
            case "stencilService/insertUpdateHistorial": return json(guardaHistorial(p));
            case "stencilService/insertUpdatePedidosEntregados": return json(guardaEntregas(p));
            case "sivciService/stencil": return json(stencilResumen(p));
            case "sivciService/stencilFullerette": return json(stencilFullerette(p));
            case "sivciService/bajas": return json(bajas(p));
            case "sivciService/stencilPedidos": return json(stencilPedidos(p));
            case "sivciService/entregaPromociones": return json(promociones(p));
            case "samService/getDoblesDomicilios": return json(domicilios(p));
            case "samService/getDashContactCandidatas": return json(contactos(p));
            case "samService/insertDashContactCandidatas": return json(guardaContactos(p));
            case "samService/cargaArchivos": return json(cargaArchivos(p));
            case "samService/cargaFotosFullerettes": return json(cargaFotoFullerette(p));
            case "samService/cargaDomiciliosDobles": return json(cargaDomicilio(p));
            case "detalleFulleretteService/getHistorial": return json(historial(p));
            case "detalleFulleretteService/listaCobranza": return json(listaCobranza(p, false));
            case "detalleFulleretteService/listaAnticipos": return json(listaCobranza(p, true));
            case "detalleFulleretteService/obtieneMotivos": return json(exito(publica(datos.filas("motivos", null))));
            case "detalleFulleretteService/listaCambios": return json(listaCambios(p));
            case "detalleFulleretteService/listaTotalesNotas": return json(listaTotalesNotas(p));
            case "detalleFulleretteService/guardarCambio": return json(guardaDocumento(p, false));
            case "detalleFulleretteService/guardarNotaCredito": return json(guardaDocumento(p, true));
            case "cobranzaService/maestroArticulosNotasCambios": return json(maestroArticulos(p));
            case "cobranzaService/listaFacturasVersionB": return json(facturas(p, false));
            case "cobranzaService/listaFacNotaCreditoVersionB": return json(facturas(p, true));
            case "cobranzaService/resumenSaldoNotas": return json(resumenSaldoNotas(p));
            case "cobranzaService/pagoPendiente": return json(pagosPendientes(p));
            case "cobranzaService/guardarCobranzaOV": return json(guardaCobranza(p));
            case "cobranzaService/guardarCancelacionOV": return json(guardaCancelacion(p));
            case "cobranzaService/eliminarNotasCredito": return json(elimina(p, "Notas", "string", "notasCredito", "NotaCreditoId"));
            case "cobranzaService/eliminarCambios": return json(elimina(p, "cambios", "long", "cambios", "CambioId"));
            case "catalogoService/getCatalogosActuales": return json(catalogos(p, "actuales", "campanas"));
            case "catalogoService/getFolletosPorZona": return json(catalogos(p, "zona", "folletos"));
            case "catalogoService/getFolletosOutlet": return json(catalogos(p, "outlet", "folletos"));
            case "catalogoService/getSpreads": return json(spreads(p, false));
            case "catalogoService/getSpreadsFolleto": return json(spreads(p, true));
            case "listNotificaciones.action": return json(notificaciones(p));
            default: return noEncontrado(clave);
        }
    }

    // ---- envelopes and parameters ---------------------------------------------------------

    static JsonObject sobre(int tipo, String mensaje, Object... nv) {
        return pon(o("tipo", tipo, "mensaje", mensaje), nv);
    }

    static JsonObject exito(JsonElement descripcion, Object... nv) {
        return pon(sobre(0, "OK", "descripcion", descripcion), nv);
    }

    /** A refusal: tipo -1, so the app keeps what it sent and tries again later. */
    static JsonObject fallo(String mensaje) {
        return sobre(-1, mensaje);
    }

    private static FullerServer.Respuesta json(JsonElement e) {
        return FullerServer.Respuesta.json(e);
    }

    private static FullerServer.Respuesta noEncontrado(String clave) {
        byte[] cuerpo = fallo("Servicio no encontrado: " + clave).toString().getBytes(StandardCharsets.UTF_8);
        return new FullerServer.Respuesta(404, FullerServer.JSON, cuerpo);
    }

    JsonArray publica(List<JsonObject> filas) {
        JsonArray a = new JsonArray();
        filas.forEach(f -> a.add(datos.pub(f)));
        return a;
    }

    int zona(FullerServer.Peticion p) {
        int z = p.entero(0, "zona");
        JsonObject u = datos.usuario(p.usuario);
        return z > 0 || u == null ? z : i(u, "Zona");
    }

    int ano(FullerServer.Peticion p) {
        return p.entero(datos.anoActual(), "ano", "anio", "anioFiscal", "anoFiscal", "ano_fiscal");
    }

    int campana(FullerServer.Peticion p) {
        return p.entero(datos.campanaActual(), "campana");
    }

    /** True when the request's user has since opened the session on another device. */
    private boolean sesionAjena(FullerServer.Peticion p) {
        if (p.usuario == null || p.token == null || p.token.isEmpty()) {
            return false;
        }
        String activo = sesiones.get(p.usuario.trim().toLowerCase());
        return activo != null && !activo.equals(p.token);
    }

    // ---- access ---------------------------------------------------------------------------

    /** login checks the user, the app's version and the open session; loginSAM only the user and password. */
    private JsonObject login(FullerServer.Peticion p, boolean soloCredenciales) {
        JsonObject u = datos.usuario(p.param("coordinadora"));
        if (u == null || !Objects.equals(s(u, "_password"), p.param("password"))) {
            return fallo("Usuario o contraseña incorrectos");
        }
        if (b(u, "Bloqueado") || soloCredenciales) {
            return b(u, "Bloqueado") ? sobre(-3, "Por el momento no puedes ingresar") : sobre(0, "Credenciales correctas");
        }
        String minima = s(datos.raiz, "versionMinima");
        String version = p.param("versionApp");
        if (version != null && minima != null && comparaVersion(version, minima) < 0) {
            return sobre(-100, "Hay una versión nueva de la aplicación (" + minima + "). Actualízala para continuar.");
        }
        String clave = s(u, "UserName").toLowerCase();
        String token = Objects.toString(p.param("tokenSession"), "");
        String activo = sesiones.get(clave);
        if (activo != null && !activo.equals(token) && !"1".equals(p.param("forzar"))) {
            return sobre(-50, "Tienes una sesión abierta en otro dispositivo. ¿Deseas cerrarla y continuar aquí?");
        }
        sesiones.put(clave, token);
        if (p.param("dn") != null) {
            u.addProperty("_dn", p.param("dn"));
        }
        return sobre(0, "Bienvenida " + s(u, "Nombre"), "usuario", coordinadora(u));
    }

    /** Compares dotted versions number by number ("1.3.1" > "1.3.0"). */
    static int comparaVersion(String a, String b) {
        String[] x = (a + ".0.0.0").replaceAll("[^0-9.]", "").split("\\.");
        String[] y = (b + ".0.0.0").replaceAll("[^0-9.]", "").split("\\.");
        for (int k = 0; k < 4; k++) {
            int c = Integer.compare(x[k].isEmpty() ? 0 : Integer.parseInt(x[k]), y[k].isEmpty() ? 0 : Integer.parseInt(y[k]));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** The user as the app stores it (Coordinadora), with the campaigns in course. */
    private JsonObject coordinadora(JsonObject u) {
        int ano = datos.anoActual();
        int cam = datos.campanaActual();
        int[] ant = datos.anterior(ano, cam, 1);
        int[] ante = datos.anterior(ano, cam, 2);
        JsonObject o = Datos.junta(o("ZonaDepositoReferenciado", false, "ZonaBloqueoResumenValija", false, "MostrarColumnaSMS", false,
                "MostrarColumnaApp", true, "ExistePublicidad", 0, "OrigenUsuario", 1), datos.pub(u));
        return pon(o, "Campana", cam, "AnoFiscal", ano, "AnioFiscal", ano, "camAnterior", ant[1], "anoAnterior", ant[0],
                "camAnteAnterior", ante[1], "anoAnteAnterior", ante[0], "EnSesion", true,
                "EsFronterizo", b(u, "Fronterizo"), "EsTrendSetter", b(u, "TrendSetter"),
                "NombreCompleto", (s(u, "Nombre") + " " + s(u, "ApellidoPaterno") + " " + s(u, "ApellidoMaterno")).trim(),
                "fechaTransmite", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
    }

    private JsonObject doubleOptIn(FullerServer.Peticion p) {
        JsonObject u = datos.usuario(p.param("coordinadora"));
        if (u == null) {
            return fallo("Usuario no encontrado");
        }
        String dn = p.param("DN", "dn");
        if (dn == null || !dn.matches("\\d{8,13}")) {
            return fallo("El número de teléfono no es válido");
        }
        // the PIN the SMS would carry: derived from the user and the number
        String pin = String.format("%04d", Math.floorMod((s(u, "UserName").toLowerCase() + dn).hashCode(), 10000));
        u.addProperty("_dnPorConfirmar", dn);
        return sobre(0, "Te enviamos un SMS con tu código de confirmación", "descripcion", "Código enviado al " + dn,
                "pinConfirmacion", pin);
    }

    // ---- stencil service ------------------------------------------------------------------

    private JsonObject listaPedidos(FullerServer.Peticion p) {
        JsonArray a = new JsonArray();
        int porApp = 0;
        for (JsonObject ped : datos.pedidos(zona(p), ano(p), campana(p))) {
            a.add(datos.pedidoOut(ped));
            porApp += i(ped, "AppOrigen") == 3 && i(ped, "PedidosOContratos") == 0 ? 1 : 0;
        }
        return exito(a, "totalXApp", porApp);
    }

    /** Keys of rows whose app class is not in the sources go in both spellings (ContratoId, contratoId). */
    static JsonObject conAlias(JsonObject o) {
        for (String k : o.keySet().toArray(new String[0])) {
            String alt = Character.toLowerCase(k.charAt(0)) + k.substring(1);
            if (!o.has(alt)) {
                o.add(alt, o.get(k));
            }
        }
        return o;
    }

    private JsonObject listaContratos(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        JsonArray a = new JsonArray();
        datos.filas("contratos", c -> i(c, "_zona") == z && i(c, "_ano") == ano && i(c, "_campana") == cam)
                .forEach(c -> a.add(conAlias(datos.pub(c))));
        return exito(a);
    }

    /** Refuses the whole list when one of its fullerettes is unknown. */
    private String sinFullerette(JsonArray lista, String llave) {
        for (JsonElement e : lista) {
            int num = i(e.getAsJsonObject(), llave);
            if (datos.zonaDeFullerette(num) == 0) {
                return "La fullerette " + num + " no existe";
            }
        }
        return null;
    }

    private JsonObject guardaSectores(FullerServer.Peticion p) {
        JsonArray cambios = arr(p.json(), "cambios");
        String error = sinFullerette(cambios, "numero_fullerette");
        if (error != null) {
            return fallo(error);
        }
        for (JsonElement e : cambios) {
            JsonObject c = e.getAsJsonObject();
            JsonObject f = datos.fullerette(i(c, "numero_fullerette"));
            if (f == null) {
                continue;
            }
            pon(f, "sector", s(c, "sector"), "orden", i(c, "orden"));
            for (String k : new String[]{"latitud", "longitud"}) {
                if (s(c, k) != null && !s(c, k).isEmpty()) {
                    f.addProperty(k, s(c, k));
                }
            }
        }
        return sobre(0, "Sectores actualizados", "descripcion", "true");
    }

    private JsonObject guardaHistorial(FullerServer.Peticion p) {
        JsonArray notas = arr(p.json(), "cambios");
        String error = sinFullerette(notas, "numero_fullerette");
        if (error != null) {
            return fallo(error);
        }
        for (JsonElement e : notas) {
            JsonObject n = e.getAsJsonObject();
            long id = l(n, "id");
            JsonObject fila = id > 0 ? datos.fila("notas", x -> l(x, "id") == id) : null;
            if (fila == null) {
                fila = o("id", id > 0 ? id : datos.siguienteId("notas", "id"));
                datos.tabla("notas").add(fila);
            }
            for (String k : new String[]{"numero_fullerette", "detalle", "fecha_creacion", "ano_fiscal", "campana", "tipo"}) {
                if (n.has(k)) {
                    fila.add(k, n.get(k));
                }
            }
            fila.addProperty("coordinadora", Objects.toString(s(n, "coordinadora"), p.usuario));
        }
        return sobre(0, "Historial guardado");
    }

    private JsonObject guardaEntregas(FullerServer.Peticion p) {
        JsonArray cambios = arr(p.json(), "cambios");
        JsonObject[] pedidos = new JsonObject[cambios.size()];
        for (int k = 0; k < cambios.size(); k++) {
            JsonObject c = cambios.get(k).getAsJsonObject();
            List<JsonObject> hay = datos.pedidosDe(i(c, "numero_fullerette"), i(c, "ano_pedido"), i(c, "campana_pedido"));
            if (hay.isEmpty()) {
                return fallo("No existe pedido de la fullerette " + i(c, "numero_fullerette") + " en "
                        + i(c, "ano_pedido") + "/" + i(c, "campana_pedido"));
            }
            pedidos[k] = hay.get(0);
        }
        for (int k = 0; k < pedidos.length; k++) {
            pedidos[k].addProperty("_entregado", i(cambios.get(k).getAsJsonObject(), "estatus") == 1);
        }
        return sobre(0, "Entregas actualizadas", "descripcion", "true");
    }

    // ---- sivci / sam services -------------------------------------------------------------

    private JsonObject stencilResumen(FullerServer.Peticion p) {
        return exito(gerencia.stencilResumen(zona(p), ano(p), campana(p)));
    }

    private JsonObject stencilFullerette(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        int[] ant = datos.anterior(ano, cam, 1);
        int[] ante = datos.anterior(ano, cam, 2);
        double[] umbral = {0, 500, 1000, 1500};
        JsonArray a = new JsonArray();
        for (JsonObject f : datos.fullerettes(z, true)) {
            int num = i(f, "numero_fullerette");
            int nivel = Math.max(0, Math.min(3, i(f, "nivel")));
            int[] ultimo = datos.ultimoPedido(num, ano, cam);
            int sin = datos.campanasSinPedido(num, ano, cam);
            double monto = datos.venta(datos.pedidosDe(num, ano, cam));
            a.add(Datos.sellos(o("fullerette", num, "nombreFullerette", datos.nombre(num), "anoUltimoPedido", ultimo[0],
                    "camUltimoPedido", ultimo[1], "montoFacturado", monto, "nivelCirculoTriunfadoras", String.valueOf(nivel),
                    "bajaPotencial", sin > 0 ? String.valueOf(sin) : "", "totalPuntosFull", i(f, "_puntos"),
                    "prospectoNivel", nivel < 3 && monto >= umbral[nivel + 1] ? nivel + 1 : 0,
                    "montoCampAnterior", datos.venta(datos.pedidosDe(num, ant[0], ant[1])),
                    "montoCampAnteAnterior", datos.venta(datos.pedidosDe(num, ante[0], ante[1]))), ano, cam, z));
        }
        return exito(a);
    }

    private JsonObject bajas(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        JsonArray a = new JsonArray();
        for (JsonObject f : datos.fullerettes(z, false)) {
            int num = i(f, "numero_fullerette");
            int[] ultimo = datos.ultimoPedido(num, ano, cam);
            a.add(Datos.sellos(o("fullerette", num, "nombreFullerette", datos.nombre(num), "sector", s(f, "sector"),
                    "orden", i(f, "orden"), "anoUltimoPedido", ultimo[0], "camUltimoPedido", ultimo[1],
                    "saldoPendiente", datos.saldoDe(num, 0, 0), "calle", s(f, "domicilio"), "colonia", s(f, "colonia"),
                    "codigo_postal", s(f, "_cp"), "entidad", s(f, "_entidad"), "telefono", s(f, "telefono"),
                    "puntos", d(f, "_puntos")), ano, cam, z));
        }
        return exito(a);
    }

    /** The orders of the campaign in course and of the two before it (deliveries, credit notes and changes read those). */
    private JsonObject stencilPedidos(FullerServer.Peticion p) {
        int z = zona(p);
        JsonArray a = new JsonArray();
        for (int n = 0; n <= 2; n++) {
            int[] c = datos.anterior(ano(p), campana(p), n);
            int ano = c[0], cam = c[1];
            for (JsonObject ped : datos.pedidos(z, ano, cam)) {
                int num = i(ped, "NumeroFullerette");
                JsonObject f = datos.fullerette(num);
                boolean promo = datos.fila("promociones", x -> i(x, "fullerette") == num && i(x, "anoPromocion") == ano
                        && i(x, "camPromocion") == cam) != null;
                a.add(Datos.sellos(o("metaStencil", f != null && b(f, "_activa") ? 1 : 0, "fullerette", num, "anoPedido", ano,
                        "camPedido", cam, "marcaPedido", "X", "montoFacturadoPedido", d(ped, "TotalFull"),
                        "marcaPromocion", promo ? "X" : "", "entregado", b(ped, "_entregado"), "nombre", datos.nombre(num)), ano(p), campana(p), z));
            }
        }
        return exito(a);
    }

    /** The promotions of the orders that stencilPedidos gives. */
    private JsonObject promociones(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        int[] ante = datos.anterior(ano, cam, 2);
        JsonArray a = new JsonArray();
        datos.filas("promociones", x -> i(x, "zona") == z && i(x, "anoPromocion") * 100 + i(x, "camPromocion") <= ano * 100 + cam
                && i(x, "anoPromocion") * 100 + i(x, "camPromocion") >= ante[0] * 100 + ante[1])
                .forEach(x -> a.add(Datos.sellos(datos.pub(x), ano, cam, z)));
        return exito(a);
    }

    private JsonObject domicilios(FullerServer.Peticion p) {
        int z = zona(p);
        return exito(publica(datos.filas("direcciones", x -> i(x, "zona") == z)));
    }

    private JsonObject contactos(FullerServer.Peticion p) {
        JsonObject u = datos.usuario(p.usuario);
        if (u == null) {
            return fallo("Usuario desconocido");
        }
        JsonArray a = new JsonArray();
        datos.filas("candidatas", c -> s(u, "UserName").equalsIgnoreCase(s(c, "_user")))
                .forEach(c -> a.add(pon(datos.pub(c), "isSync", true)));
        return exito(a);
    }

    private JsonObject guardaContactos(FullerServer.Peticion p) {
        JsonObject u = datos.usuario(p.usuario);
        if (u == null) {
            return fallo("Usuario desconocido");
        }
        String usuario = s(u, "UserName");
        JsonArray lista = arr(p.json(), "candidatas");
        for (JsonElement e : lista) {
            if (Objects.toString(s(e.getAsJsonObject(), "name"), "").trim().isEmpty()) {
                return fallo("Hay un contacto sin nombre");
            }
        }
        for (JsonElement e : lista) {
            JsonObject c = e.getAsJsonObject();
            String nombre = s(c, "name").trim();
            JsonObject fila = datos.fila("candidatas", x -> usuario.equalsIgnoreCase(s(x, "_user")) && nombre.equalsIgnoreCase(s(x, "name")));
            if (fila == null) {
                fila = o("_user", usuario);
                datos.tabla("candidatas").add(fila);
            }
            pon(fila, "name", nombre, "address", s(c, "address"), "phone", s(c, "phone"), "alarm", Objects.toString(s(c, "alarm"), ""),
                    "type", i(c, "type"), "zona", Objects.toString(s(c, "zona"), String.valueOf(i(u, "Zona"))));
        }
        return sobre(0, "Contactos guardados", "descripcion", "true");
    }

    /** Checks an upload: the named document type is known and the file came. */
    private String fotoInvalida(FullerServer.Peticion p, Map<String, String> campos) {
        String tipo = p.parte("tipo");
        if (tipo == null || !campos.containsKey(tipo)) {
            return "Tipo de documento no válido: " + tipo;
        }
        byte[] archivo = p.partes().get("archivo");
        return archivo == null || archivo.length == 0 ? "No se recibió el archivo" : null;
    }

    private JsonObject cargaArchivos(FullerServer.Peticion p) {
        long id = numeroLargo(p.parte("contrato_id"));
        JsonObject c = datos.fila("contratos", x -> l(x, "ContratoId") == id);
        Map<String, String> campos = Map.of("INE", "FotoINE", "INEB", "FotoINEB", "Domicilio", "FotoDomicilio");
        String error = c == null ? "El contrato " + id + " no existe" : fotoInvalida(p, campos);
        if (error != null) {
            return fallo(error);
        }
        String tipo = p.parte("tipo");
        String ruta = "/fotos/contratos/" + id + "_" + tipo + ".jpg";
        datos.archivos.put(ruta, p.partes().get("archivo"));
        c.addProperty(campos.get(tipo), "{base}" + ruta);
        if (p.parte("referencia") != null && !p.parte("referencia").isEmpty()) {
            c.addProperty("Referencia", p.parte("referencia"));
        }
        return sobre(0, tipo, "contradoId", id, "descripcion", datos.base + ruta);
    }

    private JsonObject cargaFotoFullerette(FullerServer.Peticion p) {
        int num = (int) numeroLargo(p.parte("num_fullerette"));
        JsonObject f = datos.fullerette(num);
        Map<String, String> campos = Map.of("INE", "path_ine_url", "INEB", "path_ine_b_url", "Domicilio", "path_domicilio_url",
                "Casa", "path_casa_url");
        String error = f == null ? "La fullerette " + num + " no existe" : fotoInvalida(p, campos);
        if (error != null) {
            return fallo(error);
        }
        String tipo = p.parte("tipo");
        String ruta = "/fotos/fullerettes/" + num + "_" + tipo + ".jpg";
        datos.archivos.put(ruta, p.partes().get("archivo"));
        f.addProperty(campos.get(tipo), "{base}" + ruta);
        return sobre(0, tipo, "contradoId", String.valueOf(num), "descripcion", datos.base + ruta);
    }

    private JsonObject cargaDomicilio(FullerServer.Peticion p) {
        JsonObject dto;
        try {
            dto = JsonParser.parseString(String.valueOf(p.parte("direccionDTO"))).getAsJsonObject();
        } catch (RuntimeException e) {
            return fallo("La dirección no es válida");
        }
        int num = i(dto, "numeroFullerette");
        int tipo = i(dto, "tipo");
        int z = datos.zonaDeFullerette(num);
        byte[] archivo = p.partes().get("archivo");
        if (z == 0 || archivo == null || archivo.length == 0) {
            return fallo(z == 0 ? "La fullerette " + num + " no existe" : "No se recibió el archivo");
        }
        datos.borra("direcciones", x -> i(x, "numeroFullerette") == num && i(x, "tipo") == tipo);
        JsonObject fila = new JsonObject();
        for (Map.Entry<String, JsonElement> e : dto.entrySet()) {
            if (!List.of("_id", "user", "sincronizado", "localPhotoPath").contains(e.getKey())) {
                fila.add(e.getKey(), e.getValue());
            }
        }
        String ruta = "/fotos/domicilios/" + num + "_" + tipo + ".jpg";
        datos.archivos.put(ruta, archivo);
        datos.tabla("direcciones").add(pon(fila, "zona", z, "foto", "{base}" + ruta));
        return sobre(0, "Domicilio guardado", "descripcion", o("url", datos.base + ruta, "numeroFullerette", num, "tipo", tipo));
    }

    private static long numeroLargo(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.replace("\"", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- detail of a fullerette: notes, collections, changes, credit notes ----------------

    private JsonObject historial(FullerServer.Peticion p) {
        int z = zona(p);
        return exito(publica(datos.filas("notas", n -> datos.zonaDeFullerette(i(n, "numero_fullerette")) == z)));
    }

    private JsonObject listaCobranza(FullerServer.Peticion p, boolean anticipos) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        JsonArray a = new JsonArray();
        for (JsonObject r : datos.saldos(z)) {
            boolean pedidoEnCurso = "6".equals(s(r, "TipoMovimiento").trim());
            if (anticipos && !(pedidoEnCurso && i(r, "AnoPedido") == ano && i(r, "CampanaPedido") == cam)) {
                continue;
            }
            int num = i(r, "NumeroFullerette");
            JsonObject f = datos.fullerette(num);
            a.add(pon(datos.pub(r), "Zona", z, "DigitoVerificador", f == null ? 0 : i(f, "digitoVerificador"),
                    "AnoFiscal", ano, "Campana", cam, "AnoCobrar", ano, "CampanaCobrar", cam, "ClaveCaptura", "0",
                    "ClaveTransito", "", "ClaveAplicado", "", "Diferencia", redondea(d(r, "ImporteFacturado") - d(r, "ImporteAplicado")),
                    "NombreCompleto", datos.nombre(num), "anticipo", anticipos));
        }
        return exito(a);
    }

    private JsonObject listaCambios(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        JsonArray detalles = new JsonArray();
        JsonArray resumen = new JsonArray();
        for (JsonObject c : datos.filas("cambios", c -> i(c, "Zona") == z && i(c, "AnoFiscal") == ano && i(c, "CampanaVenta") == cam)) {
            int devuelto = 0;
            int solicitado = 0;
            for (JsonElement e : arr(c, "detalles")) {
                JsonObject det = datos.pub(e.getAsJsonObject());
                JsonObject motivo = datos.fila("motivos", m -> i(m, "value") == i(det, "MotivoDevolucion"));
                detalles.add(pon(det, "CambioId", l(c, "CambioId"), "numeroFullerette", i(c, "NumeroFullerette"),
                        "campana", i(c, "CampanaPedido"), "anoFiscal", i(c, "AnoPedido"),
                        "motivoString", motivo == null ? "" : s(motivo, "text")));
                devuelto += i(det, "CantidadDevuelta");
                solicitado += i(det, "CantidadSolicitada");
            }
            resumen.add(o("CambioId", l(c, "CambioId"), "NumeroFullerette", i(c, "NumeroFullerette"),
                    "CampanaPedido", i(c, "CampanaPedido"), "Devuelto", devuelto, "Solicitado", solicitado));
        }
        return exito(o("detalles", detalles, "resumenCambio", resumen));
    }

    private JsonObject listaTotalesNotas(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        JsonArray a = new JsonArray();
        for (JsonObject n : datos.filas("notasCredito", n -> i(n, "Zona") == z && i(n, "AnoFiscal") == ano && i(n, "Campana") == cam)) {
            for (int devuelto = 1; devuelto <= 2; devuelto++) {
                int dev = devuelto;
                if (arr(n, "detalles").asList().stream().anyMatch(e -> i(e.getAsJsonObject(), "Devuelto") == dev)) {
                    a.add(o("NotaCreditoId", l(n, "NotaCreditoId"), "NumeroFullerette", i(n, "NumeroFullerette"),
                            "CampanaVenta", i(n, "CampanaVenta"), "Devuelto", String.valueOf(devuelto), "Total", datos.totalNota(n, devuelto)));
                }
            }
        }
        return exito(a);
    }

    /**
     * Checks a change or credit note against the invoice: every article billed to the fullerette in
     * that campaign, and no more pieces than remain. Gives the refusal message, or null.
     */
    private String revisaPiezas(int num, int ano, int cam, JsonArray dets, String llave, String cantidad, long cambio, long nota) {
        Map<String, Integer> piezas = new LinkedHashMap<>();
        for (JsonElement e : dets) {
            JsonObject det = e.getAsJsonObject();
            String clave = s(det, llave);
            if (clave == null || datos.facturado(num, ano, cam, clave) == 0) {
                return "El artículo " + clave + " no está facturado a la fullerette " + num + " en " + ano + "/" + cam;
            }
            String pide = s(det, "ClaveArticuloSolicitado");
            if (pide != null && !pide.isEmpty() && datos.articulo(pide) == null) {
                return "El artículo solicitado " + pide + " no existe";
            }
            piezas.merge(clave, i(det, cantidad), Integer::sum);
        }
        for (Map.Entry<String, Integer> e : piezas.entrySet()) {
            int hay = datos.disponible(num, ano, cam, e.getKey(), cambio, nota);
            if (e.getValue() > hay) {
                return "Solo quedan " + hay + " piezas de " + e.getKey();
            }
        }
        return null;
    }

    /**
     * Saves a change (tabla "cambios") or a credit note ("notasCredito"): id 0 makes a new one, an
     * existing id replaces its details, an unknown id is refused.
     */
    private JsonObject guardaDocumento(FullerServer.Peticion p, boolean esNota) {
        JsonObject cab = obj(p.json(), esNota ? "nota" : "cambio");
        JsonArray dets = arr(p.json(), "detalles");
        String tabla = esNota ? "notasCredito" : "cambios";
        String llaveId = esNota ? "NotaCreditoId" : "CambioId";
        if (cab == null || dets.size() == 0) {
            return fallo("El documento no trae detalles");
        }
        int num = i(cab, "NumeroFullerette");
        int z = datos.zonaDeFullerette(num);
        long previo = l(cab, llaveId);
        JsonObject fila = previo > 0 ? datos.fila(tabla, x -> l(x, llaveId) == previo) : null;
        String error = z == 0 ? "La fullerette " + num + " no existe" : previo > 0 && fila == null ? llaveId + " " + previo + " no existe"
                : esNota ? revisaPiezas(num, i(cab, "AnoVenta"), i(cab, "CampanaVenta"), dets, "ClaveArticulo", "Cantidad", 0, previo)
                : revisaPiezas(num, i(cab, "AnoPedido"), i(cab, "CampanaPedido"), dets, "ClaveArticuloDevuelto", "CantidadDevuelta", previo, 0);
        if (error != null) {
            return fallo(error);
        }
        long id = previo > 0 ? previo : datos.siguienteId(tabla, llaveId);
        if (fila == null) {
            fila = new JsonObject();
            datos.tabla(tabla).add(fila);
        }
        String[] campos = esNota ? new String[]{"AnoFiscal", "Campana", "AnoVenta", "CampanaVenta", "UltimaModificacionOV"}
                : new String[]{"AnoFiscal", "AnoPedido", "CampanaVenta", "CampanaPedido", "UltimaModificacionOV"};
        for (String k : campos) {
            fila.add(k, cab.has(k) ? cab.get(k) : new JsonPrimitive(""));
        }
        JsonArray guardados = new JsonArray();
        for (int k = 0; k < dets.size(); k++) {
            JsonObject det = pon(dets.get(k).getAsJsonObject().deepCopy(), llaveId, id);
            if (esNota && d(det, "ImporteFacturado") == 0) {
                det.addProperty("ImporteFacturado", redondea(i(det, "Cantidad") * d(det, "PrecioFacturado")));
            } else if (!esNota) {
                det.addProperty("DetalleCambioId", k + 1);
            }
            guardados.add(det);
        }
        pon(fila, llaveId, id, "Zona", z, "NumeroFullerette", num, "detalles", guardados);
        return esNota ? sobre(0, "Nota de crédito guardada", "descripcion", id)
                : sobre(0, "Cambio guardado", "descripcion", o("cambioId", id));
    }

    /** eliminarNotasCredito {Notas: {string: [...]}} and eliminarCambios {cambios: {long: [...]}}. */
    private JsonObject elimina(FullerServer.Peticion p, String grupo, String lista, String tabla, String llave) {
        JsonArray ids = arr(obj(p.json(), grupo), lista);
        if (ids.size() == 0) {
            return fallo("No se indicó qué eliminar");
        }
        for (JsonElement e : ids) {
            long id = numeroLargo(e.getAsString());
            if (datos.fila(tabla, x -> l(x, llave) == id) == null) {
                return fallo(llave + " " + id + " no existe");
            }
        }
        for (JsonElement e : ids) {
            long id = numeroLargo(e.getAsString());
            datos.borra(tabla, x -> l(x, llave) == id);
        }
        return sobre(0, "Eliminado", "descripcion", "true");
    }

    // ---- invoices and articles ------------------------------------------------------------

    /** The two billed campaigns before the one in course: {year, campaign} each. */
    private int[][] campanasFacturadas(FullerServer.Peticion p) {
        int[] ant = datos.anterior(ano(p), campana(p), 1);
        int[] ante = datos.anterior(ano(p), campana(p), 2);
        return new int[][]{
                {p.entero(ant[0], "anoAnterior"), p.entero(ant[1], "campanaAnterior")},
                {p.entero(ante[0], "anoAnteAnterior"), p.entero(ante[1], "campanaAnteAnterior")}};
    }

    private JsonObject maestroArticulos(FullerServer.Peticion p) {
        int[][] anteriores = campanasFacturadas(p);
        boolean fronterizo = "true".equalsIgnoreCase(p.param("esFronterizo"));
        JsonArray a = new JsonArray();
        for (int[] c : new int[][]{{ano(p), campana(p)}, anteriores[0], anteriores[1]}) {
            for (JsonObject art : datos.filas("articulos", null)) {
                JsonObject o = pon(datos.pub(art), "ano_fiscal", String.valueOf(c[0]), "campana", String.valueOf(c[1]));
                a.add(fronterizo ? pon(o, "precio_facturado", s(art, "precio_fronterizo")) : o);
            }
        }
        return exito(a);
    }

    /**
     * listaFacturasVersionB (for changes) and listaFacNotaCreditoVersionB (for credit notes): the
     * articles billed to each fullerette of the zone in the two previous campaigns, with the pieces
     * still free of changes and notes.
     */
    private JsonObject facturas(FullerServer.Peticion p, boolean paraNotas) {
        JsonArray a = new JsonArray();
        for (JsonObject f : datos.fullerettes(zona(p), null)) {
            int num = i(f, "numero_fullerette");
            for (int[] c : campanasFacturadas(p)) {
                Map<String, Integer> piezas = new LinkedHashMap<>();
                datos.facturas(num, c[0], c[1]).forEach(x -> piezas.merge(s(x, "ClaveArticulo"), i(x, "Cantidad"), Integer::sum));
                if (piezas.isEmpty()) {
                    continue;
                }
                if (!paraNotas) {
                    JsonArray arts = new JsonArray();
                    piezas.keySet().forEach(clave -> arts.add(o("numeroFullerette", num, "campana", c[1], "anoFiscal", c[0],
                            "ClaveArticulo", clave, "Descripcion", s(datos.articulo(clave), "descripcion"),
                            "Cantidad", datos.disponible(num, c[0], c[1], clave, 0, 0),
                            "PrecioFacturado", d(datos.articulo(clave), "precio_facturado"),
                            "Consecutivo", i(datos.articulo(clave), "consecutivo"),
                            "PrecioDevolucion", d(datos.articulo(clave), "precio_devolucion"),
                            "Familia", s(datos.articulo(clave), "familia"))));
                    a.add(o("numeroFullerette", num, "campana", c[1], "anoFiscal", c[0], "descripcion", arts));
                    continue;
                }
                JsonObject desc = new JsonObject();
                for (int devuelto = 1; devuelto <= 2; devuelto++) {
                    JsonArray arts = new JsonArray();
                    for (Map.Entry<String, Integer> e : piezas.entrySet()) {
                        JsonObject art = datos.articulo(e.getKey());
                        arts.add(o("numero_fullerette", num, "campana", c[1], "ano_fiscal", c[0], "ClaveArticulo", e.getKey(),
                                "Descripcion", s(art, "descripcion"),
                                "CantidadDevuelta", e.getValue() - datos.devueltoEnCambios(num, c[0], c[1], e.getKey(), 0),
                                "PrecioDevolucion", d(art, "precio_devolucion"), "Consecutivo", i(art, "consecutivo"),
                                "PrecioCuadernillo", d(art, "precio_cuadernillo"), "Familia", i(art, "familia"),
                                "Cantidad", datos.enNotas(num, c[0], c[1], e.getKey(), 0, devuelto),
                                "ImporteFacturado", redondea(e.getValue() * d(art, "precio_facturado")), "Devuelto", devuelto));
                    }
                    desc.add(devuelto == 1 ? "devueltos" : "noDevueltos", o("resumenArticuloNotasCredito", arts));
                }
                desc.addProperty("Saldo", String.format(Locale.US, "%.2f", datos.saldoDe(num, c[0], c[1])));
                a.add(sobre(0, "OK", "numero_fullerette", num, "campana", c[1], "ano_fiscal", c[0], "descripcion", desc));
            }
        }
        return exito(a);
    }

    private JsonObject resumenSaldoNotas(FullerServer.Peticion p) {
        JsonArray a = new JsonArray();
        for (JsonObject f : datos.fullerettes(zona(p), null)) {
            int num = i(f, "numero_fullerette");
            for (int[] c : campanasFacturadas(p)) {
                if (datos.facturas(num, c[0], c[1]).isEmpty()) {
                    continue;
                }
                double notas = datos.filas("notasCredito", n -> i(n, "NumeroFullerette") == num && i(n, "AnoVenta") == c[0]
                        && i(n, "CampanaVenta") == c[1]).stream().mapToDouble(n -> datos.totalNota(n, 0)).sum();
                double saldo = datos.saldoDe(num, c[0], c[1]);
                a.add(o("NumeroFullerette", num, "CampanaVenta", c[1], "Saldo", saldo, "ImporteNotas", redondea(notas),
                        "Diferencia", redondea(saldo - notas)));
            }
        }
        return exito(a);
    }

    // ---- payments -------------------------------------------------------------------------

    private JsonObject pagosPendientes(FullerServer.Peticion p) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        return exito(publica(datos.filas("pagos", x -> i(x, "Zona") == z && i(x, "AnoFiscal") == ano && i(x, "Campana") == cam)));
    }

    /** The balance row a payment goes to: fullerette, order and movement type. */
    private JsonObject filaSaldo(JsonObject op, String tipo) {
        int num = i(op, "numeroFullerette");
        long pedido = l(op, "numeroPedido");
        return datos.fila("saldos", r -> !b(r, "_cancelada") && i(r, "NumeroFullerette") == num
                && i(r, "AnoPedido") == i(op, "anoPedido") && i(r, "CampanaPedido") == i(op, "campanaPedido")
                && tipo.equals(s(r, "TipoMovimiento").trim()) && (pedido == 0 || l(r, "NumeroPedido") == pedido));
    }

    /** Records a captured payment (listed by pagoPendiente, counted in the manager's totals). */
    private void registraPago(JsonObject op, JsonObject fila, int movimiento, double importe, String clase, String fecha) {
        int num = i(fila, "NumeroFullerette");
        datos.tabla("pagos").add(o("AnoFiscal", i(op, "anoFiscal") > 0 ? i(op, "anoFiscal") : datos.anoActual(),
                "Campana", i(op, "campana") > 0 ? i(op, "campana") : datos.campanaActual(), "Zona", datos.zonaDeFullerette(num),
                "TipoMovimiento", " " + movimiento, "ClaveCaptura", Objects.toString(s(op, "claveCaptura"), "0"),
                "NumeroFullerette", num, "NumeroPedido", l(fila, "NumeroPedido"), "AnoPedido", i(fila, "AnoPedido"),
                "CampanaPedido", i(fila, "CampanaPedido"), "ClaveTransito", "", "ImporteFacturado", d(fila, "ImporteFacturado"),
                "ImporteCobrado", redondea(importe), "ClaveAplicado", "", "Aplicado", "0", "_clase", clase, "_fecha", fecha));
    }

    /** Takes an amount off a balance row. */
    private static void abona(JsonObject fila, double saldo, double importe) {
        pon(fila, "ImporteCobrado", redondea(saldo - importe), "ImporteAplicado", redondea(d(fila, "ImporteAplicado") + importe),
                "Aplicado", "1");
    }

    /** guardarCobranzaOV: movimiento 1 advance (order rows " 6"), 3 payment (" 3"), 4 bad debt (" 5"). */
    private JsonObject guardaCobranza(FullerServer.Peticion p) {
        JsonObject cuerpo = p.json();
        JsonObject op = obj(cuerpo, "operacionPagoAplicado");
        int mov = i(cuerpo, "movimiento");
        String tipo = mov == 1 ? "6" : mov == 3 ? "3" : mov == 4 ? "5" : null;
        JsonObject fila = op == null || tipo == null ? null : filaSaldo(op, tipo);
        if (fila == null) {
            return fallo(op == null || tipo == null ? "Movimiento no válido" : "No hay saldo de la fullerette "
                    + i(op, "numeroFullerette") + " para el pedido " + i(op, "anoPedido") + "/" + i(op, "campanaPedido"));
        }
        double importe = mov == 3 ? d(op, "importeCobrado") : d(op, "importeFacturado");
        double saldo = mov == 1 && !"1".equals(s(fila, "Aplicado")) ? d(fila, "ImporteFacturado") : d(fila, "ImporteCobrado");
        if (importe <= 0 || importe > saldo + 0.005) {
            return fallo("El importe debe ser mayor a cero y no mayor al saldo de " + Datos.dinero(saldo));
        }
        abona(fila, saldo, importe);
        registraPago(op, fila, mov, importe, mov == 1 ? "anticipo" : mov == 3 ? "cobranza" : "cuentaMala", s(cuerpo, "fecha"));
        return sobre(0, "Movimiento registrado", "descripcion", o("Resultado", "true"));
    }

    /** guardarCancelacionOV: cancels the order (its " 6" row and the order leave the lists) and takes the distribution payment. */
    private JsonObject guardaCancelacion(FullerServer.Peticion p) {
        JsonObject cuerpo = p.json();
        JsonObject op = obj(cuerpo, "Operacion");
        JsonObject fila = op == null ? null : filaSaldo(op, "6");
        if (fila == null) {
            return fallo("No existe el pedido a cancelar");
        }
        JsonObject dist = obj(cuerpo, "Distribucion");
        double pagoDist = dist == null ? 0 : d(dist, "importeCobrado");
        JsonObject filaDist = pagoDist > 0 ? filaSaldo(dist, "1") : null;
        if (pagoDist > 0 && (filaDist == null || pagoDist > d(filaDist, "ImporteCobrado") + 0.005)) {
            return fallo("El pago de distribución no corresponde al saldo");
        }
        fila.addProperty("_cancelada", true);
        datos.filas("pedidos", x -> l(x, "PedidoId") == l(fila, "NumeroPedido")).forEach(x -> x.addProperty("_cancelado", true));
        registraPago(op, fila, 6, d(fila, "ImporteFacturado"), "cancelacion", s(cuerpo, "fechaCancelacion"));
        if (filaDist != null) {
            abona(filaDist, d(filaDist, "ImporteCobrado"), pagoDist);
            registraPago(dist, filaDist, 1, pagoDist, "distribucion", s(cuerpo, "fechaCancelacion"));
        }
        return sobre(0, "Pedido cancelado", "descripcion", o("Resultado", "true"));
    }

    // ---- brochures and notifications ------------------------------------------------------

    private JsonObject catalogos(FullerServer.Peticion p, String grupo, String llave) {
        int z = zona(p), ano = ano(p), cam = campana(p);
        List<JsonObject> lista = datos.filas("catalogos", c -> grupo.equals(s(c, "_grupo")) && (grupo.equals("actuales")
                || (i(c, "ano_fiscal") == ano && i(c, "campana") == cam && (!grupo.equals("zona") || i(c, "_zona") == z))));
        return sobre(1, "OK", llave, publica(lista));
    }

    private JsonObject spreads(FullerServer.Peticion p, boolean deFolleto) {
        int ano = ano(p), cam = campana(p);
        String folleto = p.param("id_folleto");
        List<JsonObject> lista = datos.filas("spreads", x -> {
            if (i(x, "ano_fiscal") != ano || i(x, "campana") != cam) {
                return false;
            }
            if (deFolleto) {
                return String.valueOf(l(x, "id_folleto")).equals(folleto);
            }
            JsonObject c = datos.fila("catalogos", k -> l(k, "id_folleto") == l(x, "id_folleto"));
            return c != null && !Objects.toString(s(c, "tipo"), "").toUpperCase().startsWith("FOLLETO");
        });
        return o(deFolleto ? "spreadFolletos" : "spreads", publica(lista));
    }

    private JsonObject notificaciones(FullerServer.Peticion p) {
        String usuario = Objects.toString(p.param("usuario", "coordinadora"), p.usuario);
        JsonObject item = new JsonObject();
        for (JsonObject n : datos.filas("notificaciones", null)) {
            String para = s(n, "usuario");
            if (para == null || para.isEmpty() || para.equalsIgnoreCase(usuario)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"tipo", "mensaje", "titulo", "textoApp", "creacion", "envio", "programacion", "usuario"}) {
                    o.addProperty(k, Objects.toString(s(n, k), ""));
                }
                item.add(s(n, "id"), o);
            }
        }
        JsonArray a = new JsonArray();
        a.add(item);
        return o("Notificaciones", a);
    }

    // ---- push registration ----------------------------------------------------------------

    private JsonObject registroDe(FullerServer.Peticion p) {
        String valor = p.param("valor");
        if (valor == null) {
            return o("id_app", p.param("id_app"), "token", p.param("token"), "filtroKey", p.param("filtroKey"),
                    "platform", p.param("platform"), "mac", p.param("mac"));
        }
        try {
            return JsonParser.parseString(valor).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject registraPush(FullerServer.Peticion p) {
        JsonObject reg = registroDe(p);
        boolean completo = reg != null && !Objects.toString(s(reg, "token"), "").isEmpty();
        if (completo) {
            registrosPush.put(s(reg, "token"), reg);
        }
        return o("success", String.valueOf(completo), "mensaje", completo ? "Dispositivo registrado" : "Registro incompleto");
    }

    private JsonElement bajaPush(FullerServer.Peticion p) {
        JsonObject reg = registroDe(p);
        if (reg != null) {
            registrosPush.values().removeIf(x -> Objects.equals(s(x, "token"), s(reg, "token"))
                    || (s(reg, "mac") != null && Objects.equals(s(x, "mac"), s(reg, "mac"))));
        }
        return new JsonPrimitive("ok");
    }

    // ---- files: uploaded photos, brochure pages, covers and PDFs --------------------------

    private FullerServer.Respuesta archivo(String ruta) {
        byte[] guardado = datos.archivos.get(ruta);
        String nombre = ruta.substring(ruta.lastIndexOf('/') + 1);
        if (guardado == null && !nombrado(ruta)) {
            return noEncontrado(ruta);
        }
        if (guardado == null && nombre.endsWith(".pdf")) {
            return new FullerServer.Respuesta(200, "application/pdf", pdf(nombre.replace(".pdf", "")));
        }
        if (guardado == null && nombre.matches(".+\\.(jpg|jpeg|png)")) {
            guardado = imagen(nombre.replaceAll("\\.[a-z]+$", ""));
            datos.archivos.put(ruta, guardado);
        }
        return guardado == null ? noEncontrado(ruta) : new FullerServer.Respuesta(200, "image/jpeg", guardado);
    }

    /** True for a file the data name: a cover, PDF or photo ("{base}/..."), or a spread's page in its brochure's folder. */
    private boolean nombrado(String ruta) {
        return datos.raiz.toString().contains("\"{base}" + ruta + "\"") || datos.fila("spreads", x -> {
            JsonObject c = datos.fila("catalogos", k -> l(k, "id_folleto") == l(x, "id_folleto"));
            String carpeta = c != null && Objects.toString(s(c, "tipo"), "").startsWith("FOLLETO") ? "otros" : "nacional";
            return ruta.replace("_G.jpg", ".jpg").equals("/folletos/" + carpeta + "/" + s(x, "url_imagen") + ".jpg");
        }) != null;
    }

    /** A small JPEG showing the page's name. */
    static byte[] imagen(String texto) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(texto.hashCode(), 360) / 360f, 0.35f, 0.95f));
        g.fillRect(0, 0, 240, 160);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(4, 4, 231, 151);
        g.drawString(texto, 16, 84);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF with the brochure's name. */
    static byte[] pdf(String titulo) {
        String texto = "BT /F1 18 Tf 40 100 Td (" + titulo.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + texto.length() + " >>\nstream\n" + texto + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] posiciones = new int[objetos.length];
        for (int k = 0; k < objetos.length; k++) {
            posiciones[k] = sb.length();
            sb.append(k + 1).append(" 0 obj\n").append(objetos[k]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objetos.length + 1).append("\n0000000000 65535 f \n");
        for (int pos : posiciones) {
            sb.append(String.format("%010d 00000 n \n", pos));
        }
        sb.append("trailer\n<< /Size ").append(objetos.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
