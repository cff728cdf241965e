/*
 * Stand-in for the app's update server (the host behind http://archive.example/source/speeches/maj.json,
 * which main's menu "Test Json" downloads): a local HTTP server on 127.0.0.1 serving maj.json at
 * /source/speeches/maj.json for any host. A run reaches it by pointing the JVM's http.proxyHost /
 * http.proxyPort at it (a proxy request carries the absolute URL; the server answers by path).
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

public class UpdateServer {
    static final String PATH = "/source/speeches/maj.json";

    private HttpServer server;

    /** Starts on the given port (0: any free port) and returns the port bound. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        int status;
        if (PATH.equals(exchange.getRequestURI().getPath())) {
            try (InputStream in = UpdateServer.class.getResourceAsStream("maj.json")) {
                body = in.readAllBytes();
            }
            status = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = "not found".getBytes("UTF-8");
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves on the port given as argument (default: any free port) until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = new UpdateServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Update server on 127.0.0.1:" + port + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
        new CountDownLatch(1).await();
    }
}
