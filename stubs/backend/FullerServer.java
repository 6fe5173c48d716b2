/*
 * Stand-in for the company's backend server, which can't be had here: one small HTTP server (the
 * JDK's com.sun.net.httpserver, answers in JSON through Gson) that answers every endpoint the app
 * calls (the portal's /wsOficinavirtual-1.1.1/rest/..., the catalogue and brochure services under
 * /ws-1.1.6/rest/..., /listNotificaciones.action, the push registration /pushAWS/rest/app/..., and
 * the brochure and photo images). It routes on the path only, so every host of the app can be
 * pointed at it. Its data come from /backend/datos.json; logins check the users held there, lists
 * are filtered by the parameters sent, and saves are kept in memory and show in later lists.
 *
 * Run alone: java -cp <classpath> backend.FullerServer 8080
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullerServer {

    static final String JSON = "application/json; charset=UTF-8";

    private final int puertoPedido;
    private final Datos datos;
    private final Servicios servicios;
    private HttpServer servidor;
    private ExecutorService hilos;
    private boolean traza;

    public FullerServer(int port) {
        this.puertoPedido = port;
        this.datos = new Datos();
        this.servicios = new Servicios(datos);
    }

    public synchronized void start() {
        if (servidor != null) {
            return;
        }
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puertoPedido), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        hilos = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fuller-server");
            t.setDaemon(true);
            return t;
        });
        datos.base = getBaseAddress();
        servidor.setExecutor(hilos);
        servidor.createContext("/", this::atiende);
        servidor.start();
    }

    public synchronized void stop() {
        if (servidor != null) {
            servidor.stop(0);
            hilos.shutdownNow();
            servidor = null;
        }
    }

    public int getPort() {
        HttpServer s = servidor;
        return s == null ? puertoPedido : s.getAddress().getPort();
    }

    public String getBaseAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) {
        FullerServer server = new FullerServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.traza = true;
        server.start();
        System.out.println("FullerServer escuchando en " + server.getBaseAddress());
    }

    private void atiende(HttpExchange ex) {
        try {
            Respuesta r;
            try {
                Peticion p = new Peticion(ex);
                synchronized (datos) {
                    r = servicios.atiende(p);
                }
            } catch (RuntimeException e) {
                r = new Respuesta(500, JSON, Servicios.fallo("Error del servidor: " + e).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (traza) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.codigo);
            }
            ex.getResponseHeaders().set("Content-Type", r.tipo);
            ex.sendResponseHeaders(r.codigo, r.cuerpo.length == 0 ? -1 : r.cuerpo.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.cuerpo);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** What the server answers: HTTP code, content type and body. */
    static class Respuesta {
        final int codigo;
        final String tipo;
        final byte[] cuerpo;

        Respuesta(int codigo, String tipo, byte[] cuerpo) {
            this.codigo = codigo;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }

        static Respuesta json(JsonElement e) {
            return new Respuesta(200, JSON, new Gson().toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request as the services read it: path, query values, USER/TOKEN headers and body. */
    static class Peticion {
        final String ruta;
        final String usuario;
        final String token;
        final Map<String, String> params = new HashMap<>();
        final byte[] cuerpo;
        final String tipoContenido;
        private Map<String, byte[]> partes;

        Peticion(HttpExchange ex) throws IOException {
            ruta = ex.getRequestURI().getRawPath();
            usuario = ex.getRequestHeaders().getFirst("USER");
            token = ex.getRequestHeaders().getFirst("TOKEN");
            tipoContenido = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            try (InputStream in = ex.getRequestBody()) {
                cuerpo = in.readAllBytes();
            }
            leeValores(ex.getRequestURI().getRawQuery());
            if (tipoContenido.startsWith("application/x-www-form-urlencoded")) {
                leeValores(new String(cuerpo, StandardCharsets.UTF_8));
            }
        }

        private void leeValores(String texto) {
            if (texto == null) {
                return;
            }
            for (String par : texto.split("&")) {
                if (par.isEmpty()) {
                    continue;
                }
                int k = par.indexOf('=');
                String nombre = k < 0 ? par : par.substring(0, k);
                String valor = k < 0 ? "" : par.substring(k + 1);
                params.put(decodifica(nombre), decodifica(valor));
            }
        }

        private static String decodifica(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The first non-empty value among the names given, or null. */
        String param(String... nombres) {
            for (String n : nombres) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }

        int entero(int omision, String... nombres) {
            String v = param(nombres);
            try {
                return v == null ? omision : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return omision;
            }
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(cuerpo, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The parts of a multipart/form-data body by name; a part's own content is never split again. */
        Map<String, byte[]> partes() {
            if (partes == null) {
                partes = new HashMap<>();
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(tipoContenido);
                // ISO-8859-1 keeps one char per byte, so the file parts come back unchanged
                String texto = new String(cuerpo, StandardCharsets.ISO_8859_1);
                String sep = m.find() ? "--" + m.group(1) : null;
                int pos = sep == null ? -1 : texto.indexOf(sep);
                while (pos >= 0 && !texto.startsWith("--", pos + sep.length())) {
                    int siguiente = texto.indexOf("\r\n" + sep, pos + sep.length());
                    int datos = texto.indexOf("\r\n\r\n", pos);
                    if (siguiente < 0 || datos < 0 || datos > siguiente) {
                        break;
                    }
                    String cabeceras = texto.substring(pos, datos);
                    Matcher nombre = Pattern.compile(" name=\"([^\"]*)\"").matcher(cabeceras);
                    if (nombre.find()) {
                        partes.put(nombre.group(1), texto.substring(datos + 4, siguiente).getBytes(StandardCharsets.ISO_8859_1));
                    }
                    pos = siguiente + 2;
                }
            }
            return partes;
        }

        /** A part's value as text (Retrofit sends numbers as JSON, e.g. 7001). */
        String parte(String nombre) {
            byte[] p = partes().get(nombre);
            return p == null ? null : new String(p, StandardCharsets.UTF_8).trim();
        }
    }
}
