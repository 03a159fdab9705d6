// Stand-in for the app's backend server, which can't be had here: a small in-memory replacement
// that answers the app's "api" actions so the client can be run and tested against something real.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side: one endpoint, /api, that reads the "api" field and every other field from the
 * query string, an urlencoded body or a multipart body (GET or POST), runs the action registered
 * for that "api" value and answers with the JSON envelope; plus GET /uploads/&lt;name&gt; for
 * uploaded files. Binds 127.0.0.1.
 *
 * <p>Add actions with {@link #on(String, Action)}; see {@link AccountActions} for an example.
 */
public final class BackendServer {

    /** Handles one "api" value. Return a {@link Reply}; throw {@link Reply.Failure} to fail. */
    @FunctionalInterface
    public interface Action {
        Reply handle(Request req);
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Action> actions = new HashMap<>();
    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Seed.load(store, baseUrl);
        new AccountActions(store).registerInto(this);
        new HomeActions(store).registerInto(this);
        new DynamicActions(store).registerInto(this);
        new PublishActions(store).registerInto(this);
        new TradeActions(store).registerInto(this);
    }

    /** Starts a server on 127.0.0.1, on any free port. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start backend", e);
        }
    }

    /** e.g. "http://127.0.0.1:8080/" (with the trailing slash Retrofit needs). */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers (or replaces) the handler for one "api" value. */
    public synchronized BackendServer on(String api, Action action) {
        actions.put(api, action);
        return this;
    }

    /** The handler registered for one "api" value, or null. */
    public synchronized Action action(String api) {
        return actions.get(api);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api") || path.equals("/api/")) {
                serveApi(ex);
            } else if (path.startsWith("/uploads/") && ex.getRequestMethod().matches("GET|HEAD")) {
                serveUpload(ex, path.substring("/uploads/".length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void serveApi(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        int httpStatus = 200;
        Map<String, Object> envelope;
        String api = "";
        try {
            Request req = Request.parse(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, baseUrl);
            api = req.api();
            Action action = action(api);
            if (action == null) throw Reply.fail("unknown api");
            synchronized (store) {     // one action at a time sees and changes the data
                req.setUser(store.loggedIn(req.get("loginuid"), req.get("logintoken")));
                Reply reply = action.handle(req);
                envelope = envelope(200, "success", reply.info, reply.result);
            }
        } catch (Reply.Failure f) {
            envelope = envelope(400, "error", f.getMessage(), null);
        } catch (RuntimeException e) {
            // A bug in the backend itself, not an answer: make it visible.
            e.printStackTrace();
            httpStatus = 500;
            envelope = envelope(500, "error", "server error: " + e, null);
        }
        String json = gson.toJson(envelope);
        send(ex, httpStatus, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Request.FilePart f = store.upload(name);
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = f.contentType;
        if (type.isEmpty() || type.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(name);
            type = guessed != null ? guessed : "application/octet-stream";
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, f.bytes);
    }

    private static Map<String, Object> envelope(int code, String status, String info, Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("status", status);
        m.put("info", info == null ? "" : info);
        m.put("result", result);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
