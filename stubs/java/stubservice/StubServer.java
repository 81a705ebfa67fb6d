// Stand-in for the app's HTTP service: a local HTTP server (JDK com.sun.net.httpserver) serving the
// JSON endpoints under /xym/, generated pictures (/xym/pic/<name>.png), uploaded avatars
// (/xym/upload/...) and topic pages (/xym/topic/detail?id=..). State is per instance, seeded from seed.txt.
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Pics pics = new Pics();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.api = new Api(store);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-service");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server with freshly seeded state on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            Store store = Store.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer s = new StubServer(http, store);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/xym/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued to this mobile (as printed on the console), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSms.get(mobile);
        }
    }

    /** The feedback kept so far, one "uid|seconds|content" line each. */
    public List<String> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in service running at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/xym/")) {
                send(ex, 404, "text/plain; charset=utf-8", bytes("Not found: " + path));
                return;
            }
            path = path.substring("/xym/".length());
            Req r = new Req(ex, baseUrl());
            synchronized (store) {
                String page = path.equals("topic/detail") ? api.topicPage(r) : null;
                if (api.has(path)) {
                    send(ex, 200, "application/json; charset=utf-8", bytes(Json.write(api.call(path, r))));
                } else if (path.matches("pic/[A-Za-z0-9_-]+\\.png")) {
                    send(ex, 200, "image/png", pics.png(path.substring(4, path.length() - 4)));
                } else if (store.uploads.containsKey(path)) {
                    Store.Upload u = store.uploads.get(path);
                    send(ex, 200, u.type, u.bytes);
                } else if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", bytes(page));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", bytes("Not found: /xym/" + path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", bytes("Internal error: " + e));
            } catch (IOException | RuntimeException ignored) {
                // the response had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (head) return;
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
