// Stand-in for the portal backend, QuantiGo and the configuration host, for tests and local runs:
// a small HTTP server on 127.0.0.1 whose state lives in memory, seeded from /portal-seed.json.
package com.veldevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PortalStandIn {

    /** A handler's answer: a JsonElement, a String (sent as is), byte[], a Reply, or null (empty 200). */
    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer with its own status. */
    static final class Reply {
        final int status; final Object body;
        Reply(int status, Object body) { this.status = status; this.body = body; }
    }

    /** Thrown by handlers; sent as the portal's error JSON (error, error_description, status). */
    static final class Fail extends RuntimeException {
        final int http; final String error; final int status;
        Fail(int http, String error, String description, int status) { super(description); this.http = http; this.error = error; this.status = status; }
        Fail(int http, String description) { this(http, http == 404 ? "NotFound" : "BadRequest", description, 0); }
    }

    private static final class Route {
        final String method; final Pattern pattern; final List<String> names; final boolean auth; final Handler handler;
        Route(String method, Pattern pattern, List<String> names, boolean auth, Handler handler) {
            this.method = method; this.pattern = pattern; this.names = names; this.auth = auth; this.handler = handler;
        }
    }

    private final HttpServer server;
    final Store store;
    private final List<Route> routes = new ArrayList<>();

    private PortalStandIn(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        DrivingRoutes.register(this);
        VehicleRoutes.register(this);
        RewardRoutes.register(this);
        TenantRoutes.register(this);
        server.start();
    }

    public static PortalStandIn start(int port) {
        try {
            return new PortalStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("portal stand-in cannot listen on port " + port, e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    /** The last one-time code "sent" to a user name (what an SMS would carry), or null. */
    public String sentCode(String username) { return store.sentCodes.get(username.toLowerCase()); }

    /** Sets a member of the served configuration's ScreenLogin, e.g. registrationOtp false: registration with a share code or policy number. */
    public void setLoginOption(String name, boolean on) {
        synchronized (store) { store.db.getAsJsonObject("configuration").getAsJsonObject("screens").getAsJsonObject("ScreenLogin").addProperty(name, on); }
    }

    public static void main(String[] args) throws InterruptedException {
        PortalStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (int i = 1; i < args.length; i++) s.setLoginOption(args[i].split("=")[0], Boolean.parseBoolean(args[i].split("=")[1])); // e.g. registrationOtp=false
        System.out.println("Portal stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * Registers routes (comma-separated methods and paths). A path is relative to the root, matched without regard to case;
     * {name} matches one path segment, {name...} the rest of the path. auth = a valid portal token is needed.
     */
    void on(String methods, String paths, boolean auth, Handler h) {
        for (String path : paths.split(",")) for (String method : methods.split(",")) route(method, path, auth, h);
    }

    private void route(String method, String path, boolean auth, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)(\\.\\.\\.)?}|[^{]+").matcher(path);
        StringBuilder re = new StringBuilder("/?");
        while (m.find()) {
            if (m.group(1) == null) { re.append(Pattern.quote(m.group())); continue; }
            names.add(m.group(1));
            re.append(m.group(2) != null ? "(.+)" : "([^/]+)");
        }
        routes.add(new Route(method, Pattern.compile(re + "/?", Pattern.CASE_INSENSITIVE), names, auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out; int status = 200;
        try {
            Req r = new Req(ex, store);
            Route route = null; Matcher match = null; boolean pathKnown = false;
            for (Route c : routes) { // the most specific match wins: fewest path values, then the longest pattern
                Matcher m = c.pattern.matcher(r.rawPath);
                if (!m.matches()) continue;
                pathKnown = true;
                if (c.method.equals(r.method) && (route == null || c.names.size() < route.names.size()
                        || (c.names.size() == route.names.size() && c.pattern.pattern().length() > route.pattern.pattern().length()))) { route = c; match = m; }
            }
            if (route == null) throw new Fail(pathKnown ? 405 : 404, "No such call: " + r.method + " /" + r.rawPath);
            for (int i = 0; i < route.names.size(); i++)
                r.path.put(route.names.get(i), URLDecoder.decode(match.group(i + 1), StandardCharsets.UTF_8));
            if (route.auth && r.user == null) throw new Fail(401, "Unauthorized", "Authorization has been denied for this request.", 0);
            synchronized (store) { out = route.handler.handle(r); }
            if (out instanceof Reply) { status = ((Reply) out).status; out = ((Reply) out).body; }
        } catch (Fail f) {
            status = f.http;
            JsonObject e = new JsonObject();
            e.addProperty("error", f.error);
            e.addProperty("error_description", f.getMessage());
            if (f.status > 0) e.addProperty("status", f.status);
            out = e;
        } catch (Exception e) {
            status = 400;
            JsonObject o = new JsonObject();
            o.addProperty("error", "BadRequest");
            o.addProperty("error_description", String.valueOf(e));
            out = o;
        }
        byte[] bytes; String type;
        if (out == null) { bytes = new byte[0]; type = "application/json"; }
        else if (out instanceof byte[]) { bytes = (byte[]) out; type = "application/octet-stream"; }
        else if (out instanceof String) { bytes = ((String) out).getBytes(StandardCharsets.UTF_8); type = "text/plain; charset=utf-8"; }
        else { bytes = Store.GSON.toJson(Store.visible((JsonElement) out)).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8); type = "application/json; charset=utf-8"; }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "max-age=0"); // later reads see earlier writes
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** One request: method, path (+ path values after matching), query, headers, body and the signed-in user. */
    static final class Req {
        final String method, rawPath, body;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> path = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final HttpExchange ex;
        final JsonObject user; // null without a valid portal token

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath().substring(1);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            user = store.userForToken(header("Authorization"));
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        String q(String name) { return query.get(name); }
        String p(String name) { return path.get(name); }
        int pi(String name) { return Integer.parseInt(path.get(name)); }
        /** The body as JSON; a JSON string holding JSON (a body sent as String) is unwrapped. */
        JsonElement json() {
            if (body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                String s = e.getAsString().trim();
                if (s.startsWith("{") || s.startsWith("[")) return JsonParser.parseString(s);
            }
            return e;
        }
        JsonObject obj() { JsonElement e = json(); return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
        /** Form fields (application/x-www-form-urlencoded body). */
        Map<String, String> form() {
            Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String kv : body.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            return m;
        }
        int userId() { return user.get("UserId").getAsInt(); }
        String userName() { return user.get("UserName").getAsString(); }
    }
}
