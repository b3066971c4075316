// Replacement of the app's backend server: a small HTTP server on a free loopback port that answers the app's /vegetable/*.php requests and serves the pictures.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

    // seed.txt and placeholder.png, beside this file; runs start in the project directory.
    static final File DIR = new File("stubs/server/server");
    private static final String PREFIX = "/vegetable/";

    private static BackendServer instance;

    private final HttpServer http;
    private final Endpoints endpoints = new Endpoints(this);
    private final byte[] placeholder;
    private Data data;

    /** Starts the server once (later calls return it) and points the app's "server.url" setting at it. */
    public static synchronized BackendServer startOnce() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("The backend server did not start", e);
            }
        }
        System.setProperty("server.url", instance.baseUrl());
        return instance;
    }

    private BackendServer() throws Exception {
        data = Data.load(new File(DIR, "seed.txt"));
        placeholder = Files.readAllBytes(new File(DIR, "placeholder.png").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that the dispatcher thread it makes is a daemon too
        // and never keeps a finished run alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Puts the data back to the seed. */
    public synchronized void reset() {
        try {
            data = Data.load(new File(DIR, "seed.txt"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server holds now, for tests that check what the app sent. */
    public synchronized Data data() {
        return data;
    }

    String placeholderUrl() {
        return baseUrl() + PREFIX + "images/placeholder.png";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Endpoints.Handler handler = path.startsWith(PREFIX) ? endpoints.routes.get(path.substring(PREFIX.length())) : null;
            if (path.equals(PREFIX + "images/placeholder.png")) {
                send(exchange, 200, "image/png", placeholder);
            } else if (path.startsWith(PREFIX + "buyer/images/")) {
                byte[] picture;
                synchronized (this) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    Data.Buyer buyer = name.matches("[0-9]{1,9}\\.jpg") ? data.buyers.get(Integer.valueOf(name.substring(0, name.length() - 4))) : null;
                    picture = buyer == null ? null : buyer.image;
                }
                if (picture == null) send(exchange, 404, "text/plain", new byte[0]);
                else send(exchange, 200, "image/jpeg", picture);
            } else if (handler == null) {
                send(exchange, 404, "text/plain", ("No such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object reply;
                synchronized (this) {
                    if (data.down.contains(path.substring(PREFIX.length()))) throw new IOException("down: " + path);
                    reply = handler.handle(form(body), body);
                }
                String type = reply instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
                send(exchange, 200, type, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (body.startsWith("{")) return params;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
