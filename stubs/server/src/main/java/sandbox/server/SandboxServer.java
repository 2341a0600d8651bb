/*
 * Stand-in for the app's REST backend (the "REST", "CRM" and web roots of InstanceModel). It listens on
 * 127.0.0.1 on a free port, keeps its state in memory, seeded from stubs/server/seed.json, and answers the
 * endpoints of the app as the app calls them. Replies are JSON in UTF-8; errors carry {"code","message"}.
 * POST with "X-HTTP-Method-Override: PATCH|DELETE" is taken as that method (the JVM's HttpURLConnection
 * refuses PATCH, and Volley's stack sends no DELETE body).
 */
package sandbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SandboxServer {

    /** Thrown by a route to answer with an HTTP error and a {"code","message"} body. */
    public static class Failure extends RuntimeException {
        final int status;
        final int code;

        public Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        public Failure(int status, String message) {
            this(status, status, message);
        }
    }

    /** One call as a route sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query;
        public final Map<String, String> headers;
        public final byte[] raw;
        final List<String> groups = new ArrayList<>();
        private final Store store;

        Call(String method, String path, Map<String, List<String>> query, Map<String, String> headers, byte[] raw,
             Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.raw = raw;
            this.store = store;
        }

        public String group(int i) {
            return groups.get(i - 1);
        }

        public int intGroup(int i) {
            return Integer.parseInt(group(i));
        }

        public String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Values of "name[]" (or "name") in the query. */
        public List<String> params(String name) {
            List<String> values = new ArrayList<>();
            for (String key : new String[]{name + "[]", name}) {
                if (query.containsKey(key)) {
                    values.addAll(query.get(key));
                }
            }
            return values;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public JsonElement body() {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }

        public JsonObject object() {
            JsonElement body = body();
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public JsonArray array() {
            JsonElement body = body();
            return body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        }

        /** The signed-in user of this call; 401 when the Authorization header names no live session. */
        public JsonObject user() {
            JsonObject user = store.userForAuthorization(header("Authorization"));
            if (user == null) {
                throw new Failure(401, "Not signed in");
            }
            return user;
        }

        public int userId() {
            return user().get("id").getAsInt();
        }

        /** The signed-in user, or null for a guest (routes that guests may use). */
        public JsonObject viewer() {
            return store.userForAuthorization(header("Authorization"));
        }

        /** Numeric values of "name[]" (or "name") in the query; others are skipped. */
        public List<Integer> intParams(String name) {
            List<Integer> values = new ArrayList<>();
            for (String value : params(name)) {
                try {
                    values.add(Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
            return values;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    public SandboxServer(Store store) {
        this.store = store;
        Routes.register(this, store);
    }

    public Store getStore() {
        return store;
    }

    /**
     * Adds a route; {path} parts of the pattern match one segment and are read with call.group(n), as do
     * regex groups such as (\d+). The first route whose pattern and method match answers.
     */
    public void on(String method, String pattern, Handler handler) {
        String regex = pattern.replaceAll("\\{[a-z_]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /** Starts on 127.0.0.1 and the given port (0 for a free one); returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String method = exchange.getRequestMethod();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            String override = headers.get("x-http-method-override");
            if ("POST".equals(method) && override != null) {
                method = override.toUpperCase();
            }
            Call call = new Call(method, exchange.getRequestURI().getRawPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), headers,
                    readAll(exchange.getRequestBody()), store);
            reply = dispatch(call);
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("message", String.valueOf(e));
            reply = error;
        }
        byte[] bytes;
        String type;
        if (reply instanceof Page) {
            bytes = ((Page) reply).bytes;
            type = ((Page) reply).type;
        } else {
            // Seeded URLs name this server as {base}.
            bytes = String.valueOf(reply).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Call call) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(call.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(call.method)) {
                continue;
            }
            for (int i = 1; i <= m.groupCount(); i++) {
                call.groups.add(decode(m.group(i)));
            }
            Object reply;
            synchronized (store) {
                reply = route.handler.handle(call);
            }
            return reply == null ? new JsonObject() : reply;
        }
        throw pathKnown ? new Failure(405, "Method not allowed") : new Failure(404, "Not found: " + call.path);
    }

    /** A non-JSON reply (a web page or a file). */
    public static class Page {
        final byte[] bytes;
        final String type;

        public Page(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java sandbox.server.SandboxServer [port]. */
    public static void main(String[] args) throws Exception {
        SandboxServer server = new SandboxServer(Store.seeded());
        String base = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stubs/server listening on " + base);
    }
}
