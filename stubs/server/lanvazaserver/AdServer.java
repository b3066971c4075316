// Stand-in of the ad server the com.lanvaza pingers talk to: answers ad requests from its ad units, logs every request (impression and tracking pings too).
package lanvazaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {

    // Settings every ad unit's ads get.
    public static final int WIDTH = 320, HEIGHT = 50, REFRESH_SECONDS = 30, TIMEOUT_SECONDS = 10, TTL_SECONDS = 600;

    private final HttpServer server;
    private final Map<String, String[]> units = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * An ad unit served by the adapter of the given name, with that adapter's "fill" parameter,
     * and the ad unit to fall back on (or null).
     */
    public void addUnit(String adUnitId, String adapterName, String fill, String fallbackUnit) {
        units.put(adUnitId, new String[]{adapterName, fill, fallbackUnit});
    }

    /** How many requests went to the path. */
    public synchronized int count(String path) {
        int n = 0;
        for (String entry : log) {
            if (entry.equals(path) || entry.startsWith(path + "?")) n++;
        }
        return n;
    }

    /** The query parameters of the last request to the path. */
    public synchronized Map<String, String> last(String path) {
        Map<String, String> query = new HashMap<>();
        for (String entry : log) {
            if (entry.startsWith(path + "?")) query = parse(entry.substring(path.length() + 1));
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            log.add(rawQuery == null ? path : path + "?" + rawQuery);
        }
        String body;
        int status = 200;
        try {
            if (path.equals("/ad")) {
                body = ad(parse(rawQuery).get("adUnitId")).toString();
            } else if (path.equals("/impression") || path.equals("/track")) {
                body = "";
            } else {
                status = 404;
                body = "";
            }
        } catch (JSONException e) {
            status = 500;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // An unknown ad unit gets an ad without adapter: no fill.
    private JSONObject ad(String adUnitId) throws JSONException {
        String id = adUnitId + "-" + nextId.getAndIncrement();
        JSONObject ad = new JSONObject().put("id", id);
        String[] unit = adUnitId == null ? null : units.get(adUnitId);
        if (unit == null) return ad;
        ad.put("adapterName", unit[0])
                .put("adapterParams", new JSONObject().put("fill", unit[1]))
                .put("width", WIDTH).put("height", HEIGHT)
                .put("refreshInterval", REFRESH_SECONDS)
                .put("timeoutSeconds", TIMEOUT_SECONDS)
                .put("expirationTime", System.currentTimeMillis() + TTL_SECONDS * 1000L)
                .put("impressionUrl", url() + "/impression?id=" + id);
        if (unit[2] != null) ad.put("fallbackUrl", url() + "/ad?adUnitId=" + unit[2]);
        return ad;
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return query;
    }
}
