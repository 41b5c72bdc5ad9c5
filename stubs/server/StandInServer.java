// The stand-in for the app's own server (not to be had): a small HTTP server on this machine,
// written from the app's request builders and answer parsers. It serves the XML service commands
// (POST .../services/), the REST API under the online-view address (the root) and the issue
// activation and files, all from the data it is given (catalog.json, users.json, files/).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class StandInServer {
    public final int port;
    public final Catalog catalog;
    public final Accounts accounts;
    public final XmlCommands xmlCommands;
    public final RestApi restApi;
    /** Each request it got, in order. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer httpServer;
    private ExecutorService executor;

    public StandInServer(int port, File dataDir) throws IOException {
        this.port = port;
        this.catalog = Catalog.load(dataDir);
        this.accounts = Accounts.load(dataDir);
        this.xmlCommands = new XmlCommands(this);
        this.restApi = new RestApi(this);
    }

    public synchronized void start() throws IOException {
        if (httpServer != null) {
            return;
        }
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    public synchronized void stop() {
        if (httpServer == null) {
            return;
        }
        httpServer.stop(0);
        executor.shutdownNow();
        httpServer = null;
        executor = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        System.err.println("stand-in server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            Request request = new Request(exchange);
            requests.add(request);
            Response response;
            if (request.path.equals("services/") || request.path.equals("services")) {
                response = xmlCommands.handle(request);
            } else {
                response = restApi.handle(request);
            }
            if (response == null) {
                response = Response.text(404, "Not served by the stand-in server: " + request.method + " /" + request.path);
            }
            send(exchange, response);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, Response.text(500, "Stand-in server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Response response) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        if (response.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    /** One request: method, path under the root without its leading slash, query, body and caller's address. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        public final String baseUrl;
        public final String authorization;
        /** The XML command's type, for a services/ request. */
        public String command;
        private final String line;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            line = method + " " + exchange.getRequestURI();
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = bytes.toString(StandardCharsets.UTF_8);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        @Override
        public String toString() {
            return command == null ? line : line + " " + command;
        }

        public String param(String name) {
            return query.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = query.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String xml) {
            return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
