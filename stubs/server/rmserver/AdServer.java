// Plain stand-in of the rm.com.android.sdk ad server: answers fetches from the ads put into it, serves their assets, and logs every report, error and tracking hit.
package rmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {

    private final HttpServer server;
    private final Map<String, JSONObject> ads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> assets = new ConcurrentHashMap<>();
    /** The "settings" object sent with every ad. */
    public volatile JSONObject settings = new JSONObject();
    /** Bodies posted to /ads that were not fetches (events, full-info reports), in arrival order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Bodies posted to /errors. */
    public final List<JSONObject> errors = new CopyOnWriteArrayList<>();
    /** Fetch bodies. */
    public final List<JSONObject> fetches = new CopyOnWriteArrayList<>();
    /** Paths of GET requests (assets and tracking URLs). */
    public final List<String> hits = new CopyOnWriteArrayList<>();

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ad answered to fetches of this ad unit (e.g. "NATIVE") and site id. */
    public void putAd(String adUnit, String siteId, JSONObject ad) {
        ads.put(adUnit + "/" + siteId, ad);
    }

    /** A file served at url() + path. */
    public void putAsset(String path, byte[] content) {
        assets.put(path, content);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                hits.add(exchange.getRequestURI().toString());
                byte[] asset = assets.get(path);
                answer(exchange, 200, asset != null ? asset : new byte[0]);
                return;
            }
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            if (path.equals("/errors")) {
                errors.add(body);
                answer(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject route = body.getJSONObject("route");
            if (!"FETCH".equals(route.optString("event"))) {
                reports.add(body);
                answer(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            fetches.add(body);
            JSONObject ad = ads.get(route.optString("adUnit") + "/" + route.optString("siteId"));
            if (ad == null) {
                answer(exchange, 404, "no ad".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject response = new JSONObject().put("ad", ad).put("settings", settings);
            answer(exchange, 200, response.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
