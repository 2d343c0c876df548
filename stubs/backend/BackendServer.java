// Stand-in for the app's backend, which cannot be had: the REST API that code.network.api.Api calls
// through RestClient, served on 127.0.0.1 with its state in memory (Backend, seeded by Seed).
// A 2xx reply is the bare JSON payload (the client wraps it itself); an error is a non-2xx reply
// {"status":<http>,"code":<app code>,"message":"..."}. Endpoints that act for a user take the token
// of POST accounts as "Authorization: Bearer <token>" (401 without a known one).
// In a test: BackendServer server = BackendServer.start(0); server.url() -> "http://127.0.0.1:PORT/api/";
// server.stop(). From a shell: java -cp <classes>:<gson.jar> backend.BackendServer <port>.
package backend;

import backend.Backend.Failure;
import backend.Model.Account;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    private final HttpServer server;
    private final Backend backend = new Backend();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One dispatcher thread handles the requests one after another, so the state needs no locks.
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Serves on the port (0 = any free port) until stop(). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of the API, as RestClient takes it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/api/".length());
            reply = route(exchange, exchange.getRequestMethod(), path.split("/"), query(exchange));
        } catch (RuntimeException e) {
            Failure failure = e instanceof Failure ? (Failure) e : new Failure(500, 500, String.valueOf(e));
            status = failure.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", failure.status);
            error.addProperty("code", failure.code);
            error.addProperty("message", failure.getMessage());
            reply = error;
        }
        byte[] bytes = Backend.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange, String method, String[] p, Map<String, String> q)
            throws IOException {
        String resource = method + " " + p[0];
        int depth = p.length;
        if (p[0].startsWith("order-") || p[0].startsWith("object-")) {
            String kind = p[0].substring(p[0].indexOf('-') + 1);
            if (!kind.equals("likes") && !kind.equals("followers")) throw notFound();
            Account caller = caller(exchange);
            switch (method + " " + p[0].substring(0, p[0].indexOf('-')) + " " + depth) {
                case "GET order 1":
                    return json(backend.ordersOf(caller, kind, number(q, "page", 1), number(q, "per-page", 20)));
                case "POST order 1":
                    return backend.createOrder(caller, kind, object(exchange));
                case "PUT order 2":
                    return json(backend.setStatus(caller, kind, id(p[1]), object(exchange)));
                case "GET object 1":
                    return json(backend.next(caller, kind));
                case "POST object 3":
                    return backend.act(caller, kind, id(p[1]), p[2]);
                default:
                    throw notFound();
            }
        }
        if (resource.equals("POST accounts") && depth == 1) {
            return json(backend.createAccount(object(exchange), q.get("hash"),
                    exchange.getRequestHeaders().getFirst("Device-Id")));
        }
        if (resource.equals("POST accounts") && depth == 2 && p[1].equals("info")) {
            return backend.accountsInfo(object(exchange));
        }
        if (resource.equals("GET accounts") && depth == 2) return backend.fbAccount(p[1]);
        if (resource.equals("GET accounts") && depth == 3 && p[2].equals("answers")) {
            caller(exchange);
            return backend.answersTo(p[1]);
        }
        if (resource.equals("POST accounts") && depth == 3 && p[2].equals("answers")) {
            return backend.sendAnswer(caller(exchange), p[1], object(exchange));
        }
        if (resource.equals("POST accounts") && depth == 4 && p[2].equals("answers") && p[3].equals("fakes")) {
            caller(exchange);
            return backend.addFakes(p[1], body(exchange));
        }
        if (resource.equals("POST accounts") && depth == 5 && p[2].equals("answers") && p[4].equals("open")) {
            return backend.openAnswer(caller(exchange), p[1], (int) id(p[3]));
        }
        if (resource.equals("GET user") && depth == 1) {
            Account caller = caller(exchange);
            return q.containsKey("type") ? json(backend.user(caller, number(q, "type", 0)))
                    : backend.balance(caller, q.get("fields"));
        }
        if (resource.equals("POST user") && depth == 2 && p[1].equals("ads-bonus")) {
            return backend.adsBonus(caller(exchange));
        }
        if (resource.equals("POST purchases") && depth == 1) return backend.purchase(caller(exchange), object(exchange));
        if (resource.equals("GET offers") && depth == 1) return json(backend.offers(q.get("search[type]")));
        if (resource.equals("GET sections") && depth == 1) return json(backend.sections());
        if (resource.equals("GET app-configurations") && depth == 1) {
            return backend.configuration(exchange.getRequestHeaders().getFirst("app-version"));
        }
        if (resource.equals("GET app-configurations") && depth == 2 && p[1].equals("retention_notif")) {
            return backend.retention;
        }
        if (resource.equals("GET script") && depth == 2 && p[1].equals("init")) return backend.script;
        if (resource.equals("POST firebase-tokens") && depth == 1) {
            return backend.fcmToken(null, object(exchange), callerOrNull(exchange));
        }
        if (resource.equals("PUT firebase-tokens") && depth == 2) {
            return backend.fcmToken(decode(p[1]), object(exchange), callerOrNull(exchange));
        }
        if (resource.equals("GET objects-for-likes") && depth == 1) return backend.objectsForLikes(q.get("user"));
        if (resource.equals("GET mutual-likes") && depth == 1) return backend.mutualLikes(q.get("user"));
        throw notFound();
    }

    /** The account of the bearer token; the first known one when the header comes more than once. */
    private Account callerOrNull(HttpExchange exchange) {
        List<String> values = exchange.getRequestHeaders().get("Authorization");
        if (values == null) return null;
        for (String value : values) {
            Account account = backend.byToken(value.replaceFirst("^Bearer\\s+", "").trim());
            if (account != null) return account;
        }
        return null;
    }

    private Account caller(HttpExchange exchange) {
        Account account = callerOrNull(exchange);
        if (account == null) throw new Failure(401, 401, "missing or unknown token");
        return account;
    }

    private static JsonElement json(Object value) {
        return value == null ? JsonNull.INSTANCE : Backend.GSON.toJsonTree(value);
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        } catch (JsonParseException e) {
            throw new Failure(400, 400, "the body is not JSON");
        }
    }

    private static JsonObject object(HttpExchange exchange) throws IOException {
        JsonElement body = body(exchange);
        if (!body.isJsonObject()) throw new Failure(400, 400, "the body must be a JSON object");
        return body.getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(Map<String, String> query, String key, int fallback) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : fallback;
        } catch (NumberFormatException e) {
            throw new Failure(400, 400, key + " must be a number");
        }
    }

    private static long id(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new Failure(404, 404, "no such id " + text);
        }
    }

    private static Failure notFound() {
        return new Failure(404, 404, "no such endpoint");
    }

    /** Sets a number of the app configuration (GET app-configurations), e.g. alternative_mode 1. */
    public void setConfig(String key, int value) {
        backend.config.addProperty(key, value);
    }

    /** Sets the retention notification (GET app-configurations/retention_notif). */
    public void setRetention(String fromTime, String toTime, int numberDay, String text) {
        backend.retention.addProperty("from_time", fromTime);
        backend.retention.addProperty("to_time", toTime);
        backend.retention.addProperty("number_day", numberDay);
        backend.retention.addProperty("text", text);
    }

    /** Sets the latest version of the app and the lowest one that needs no important update. */
    public void setLatestVersion(int version, int versionMin) {
        JsonObject latest = backend.config.getAsJsonObject("latest");
        latest.addProperty("version", version);
        latest.addProperty("version_min", versionMin);
    }

    /** The push tokens that POST / PUT firebase-tokens left, each with its account's id. */
    public Map<String, String> fcmTokens() {
        return backend.fcmTokens();
    }
}
