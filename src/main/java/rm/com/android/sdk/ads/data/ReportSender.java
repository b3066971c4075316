/*
 * Sends JSON by HTTP POST to one configured server, ad requests to /ads and errors to /errors.
 * Every failure surfaces as SdkException, so callers handle a single type.
 */
package rm.com.android.sdk.ads.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rm.com.android.sdk.cache.exceptions.SdkException;

/**
 * Posts JSON bodies to the ad server. The "rm.server.url" system property, read at init, puts
 * another server (e.g. http://127.0.0.1:8080) in place of the SDK's own.
 */
public class ReportSender {

    /**
     * Volatile, so a server set by init on one thread is seen by requests on other threads. The
     * default stays until init runs.
     */
    private static volatile String server = "https://adsdk.example";

    public static void init(Context context) {
        // The property is read only here, so setting it later has no effect until init runs again.
        server = System.getProperty("rm.server.url", server);
    }

    /**
     * Returns the response body.
     */
    public static String send(String body) throws SdkException {
        return post("/ads", body);
    }

    /**
     * The response body is read in full and then dropped.
     */
    public static void sendError(String body) throws SdkException {
        post("/errors", body);
    }

    /**
     * Both timeouts are ten seconds. Any status other than 200, even another 2xx code, throws
     * SdkException carrying the code. An I/O failure becomes SdkException carrying its message.
     */
    private static String post(String path, String body) throws SdkException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is encoded as UTF-8, matching the charset declared in the Content-Type
            // header.
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new SdkException("Server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new SdkException("Request failed: " + e.getMessage());
        }
    }
}
