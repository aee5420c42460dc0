// Stand-in for the app's server (not the product's code): a process-local HTTP server (JDK
// com.sun.net.httpserver on 127.0.0.1) over an in-memory Store; every reply is computed by the
// Route registered for (last path segment, action).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class StandInServer {
    private static HttpServer server;
    private static Store store;
    private static Routes routes;

    /** Starts the server (port 0: any free port) and returns the bound port; a second call reuses it. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        store = new Store();
        routes = new Routes();
        AccountApi.register(routes);
        FeedApi.register(routes);
        MessageApi.register(routes);
        ShopApi.register(routes);
        MemberApi.register(routes);
        PublishApi.register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    /** The live store (tests arrange rows through it). */
    public static synchronized Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            Request req = new Request(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Route route = routes.find(req.file, req.action);
            if (route == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "no route: " + req.file + (req.action == null ? "" : " action=" + req.action);
            } else {
                Object reply = route.handle(req, store);
                body = reply instanceof String ? (String) reply : new Gson().toJson(reply);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e);
            e.printStackTrace();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
