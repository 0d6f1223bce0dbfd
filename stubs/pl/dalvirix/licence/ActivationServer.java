/*
 * Stand-in for the activation (licence) server that AuthenticationWebService sends codes to: a
 * small local HTTP server that always refuses. Every request is answered {"result":102} (invalid
 * code); it never accepts a code. Tests start it in-process at the address of the app's
 * activation_server_url setting and stop it afterwards.
 */
package pl.dalvirix.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public final class ActivationServer {

    private static final byte[] REFUSAL = "{\"result\":102}".getBytes();

    private static HttpServer server;

    private ActivationServer() {
    }

    /**
     * Listens on the host and port of the url and answers requests to its path; a running server
     * is stopped first.
     */
    public static synchronized void start(String url) throws IOException {
        stop();
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, REFUSAL.length);
                OutputStream body = exchange.getResponseBody();
                body.write(REFUSAL);
                body.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
