/*
 * Stand-in backend (stubs/server): one small HTTP server on loopback, started in-process by the
 * tests and by the start command (or on its own through main). It answers the maker's account,
 * config and pay API (AccountApi), the audio content API (AudioApi) and the book content API
 * (BookApi), computed from the catalogues in stubs/server/data. Not part of the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class LocalBackend {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;

    private LocalBackend(HttpServer server) {
        this.server = server;
    }

    /** Starts the backend on 127.0.0.1; port 0 picks a free port. */
    public static LocalBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        LocalBackend backend = new LocalBackend(server);
        AccountApi.register(server);
        AudioApi.register(server);
        BookApi.register(server);
        server.start();
        return backend;
    }

    private static LocalBackend shared;

    /**
     * One backend for the whole test run (and the start command), with the app's settings
     * (APIConfig, the account client, the audio client) pointed at it.
     */
    public static synchronized LocalBackend shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        com.nornenix.book.constant.APIConfig.setDomainPort(shared.port());
        com.xxoo.net.net.HttpUtils.setBaseUrl(shared.baseUrl() + "/");
        com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest.setBaseUrl(shared.baseUrl());
        return shared;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in backend at " + backend.baseUrl());
    }

    // ---- helpers shared by the API classes ----

    /** Query string and (form-encoded) body parameters of a request. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parseInto(map, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parseInto(map, body(ex));
        }
        return map;
    }

    private static void parseInto(Map<String, String> map, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The request body as text (read once). */
    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=utf-8",
                (value instanceof String ? (String) value : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A data file of stubs/server/data as text. */
    public static String data(String name) {
        try {
            return new String(Files.readAllBytes(new File("stubs/server/data", name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + name, e);
        }
    }
}
