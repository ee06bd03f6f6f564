/*
 * Stand-in for the travel backend (the real one can't be had). It answers only the paths the app
 * calls, keeps its state in memory (seeded from stubs/data/stub-data.json) and computes each answer
 * from the request and that state. Every answer is HTTP 200 with {code, message, success, data};
 * errors go through code (201 = session expired). Listens on 127.0.0.1 on a free port.
 */
package com.jalvetix.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {
    public static final ObjectMapper JSON = new ObjectMapper();

    /** A route: computes the reply's data from the request, or throws {@link ApiError}. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A refusal, answered as {code, message}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Data whose fields go at the top level of the envelope, next to code. */
    public static class TopLevel {
        public final Map<String, Object> fields;

        public TopLevel(Map<String, Object> fields) {
            this.fields = fields;
        }
    }

    /** A reply sent as it is (raw JSON text, or bytes with a content type). */
    public static class Raw {
        public final byte[] body;
        public final String contentType;

        public Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    private final HttpServer http;
    public final State state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new LinkedHashMap<>();

    public Server() throws IOException {
        state = State.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        // one handler file an area
        new AccountHandler(this).register();
        new FlightHandler(this).register();
        new I18nFlightHandler(this).register();
        new HotelHandler(this).register();
        new TrainHandler(this).register();
        new TaxiHandler(this).register();
        new ApplyHandler(this).register();
        new ReimburseHandler(this).register();
        new BudgetHandler(this).register();
        new ManageHandler(this).register();
    }

    public static Server start() throws IOException {
        Server s = new Server();
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A path that needs a logged-in session; "{x}" matches one path segment, read with req.path(i). */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    /** A path anyone may call (login, reference data, static pages). */
    public void onOpen(String path, Route route) {
        routes.put(path, route);
        open.put(path, true);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object body;
        String contentType = "application/json; charset=UTF-8";
        try {
            Req req = parse(ex);
            String key = match(req.path);
            if (key == null) {
                throw new ApiError(404, "no such path: " + req.path);
            }
            req.pattern = key;
            if (!open.containsKey(key) && req.session() == null) {
                throw new ApiError(201, "会话已过期，请重新登录");
            }
            Object data = routes.get(key).handle(req);
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                send(ex, raw.body, raw.contentType);
                return;
            }
            body = envelope(0, "", data);
            for (String cookie : req.setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
            }
        } catch (ApiError e) {
            body = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            body = envelope(500, String.valueOf(e), null);
        }
        send(ex, JSON.writeValueAsBytes(body), contentType);
    }

    private static void send(HttpExchange ex, byte[] bytes, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An answer the app reads under "data": {data: ...}. */
    static Map<String, Object> wrap(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    static Object envelope(int code, String message, Object data) {
        ObjectNode env = JSON.createObjectNode();
        env.put("code", code);
        env.put("message", message);
        env.put("msg", message);
        env.put("success", code == 0);
        if (data instanceof TopLevel) {
            for (Map.Entry<String, Object> e : ((TopLevel) data).fields.entrySet()) {
                env.set(e.getKey(), JSON.valueToTree(e.getValue()));
            }
        } else {
            env.set("data", JSON.valueToTree(data));
        }
        return env;
    }

    private String match(String path) {
        if (routes.containsKey(path)) {
            return path;
        }
        String[] got = path.split("/");
        for (String key : routes.keySet()) {
            String[] want = key.split("/");
            if (want.length != got.length || !key.contains("{")) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < want.length && ok; i++) {
                ok = want[i].startsWith("{") || want[i].equals(got[i]);
            }
            if (ok) {
                return key;
            }
        }
        return null;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(this);
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            decode(query, req.params);
        }
        try (InputStream in = ex.getRequestBody()) {
            req.raw = in.readAllBytes();
            String text = new String(req.raw, StandardCharsets.UTF_8);
            req.body = text;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = type;
            if (!text.isEmpty() && (type == null || !type.contains("multipart")) && !text.trim().startsWith("{") && !text.trim().startsWith("[")
                    && (type == null || type.contains("form") || !type.contains("json") || text.contains("="))) {
                decode(text, req.params);
            }
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2) {
                    req.cookies.put(kv[0], kv[1]);
                }
            }
        }
        return req;
    }

    private static void decode(String text, List<String[]> out) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            out.add(new String[] {
                URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : ""});
        }
    }

    /** Runs the stand-in on its own: prints its URL and serves until stopped. */
    public static void main(String[] args) throws Exception {
        Server s = start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
