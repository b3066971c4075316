/*
 * Keeps the application context that onCreate saves and shares one Volley request queue that is
 * built on first use. serverUrl rewrites a URL's scheme and host from a system property.
 * requestQueue relies on onCreate having run first, because it builds the queue from appContext.
 */
package application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationClass extends Application {

    public static Context appContext;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // requestQueue reads this static, so it must be set before the first queue is built.
        appContext = getApplicationContext();
    }

    // The app's one request queue, built on first use from the application context.
    public static synchronized RequestQueue requestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(appContext);
        return requestQueue;
    }

    // Puts the backend's scheme and host from the "server.url" system property (e.g. http://127.0.0.1:8080)
    // in place of the written ones. Unset, the URL stays as written.
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) return url;
        return url.replaceFirst("^https?://[^/]+", server);
    }
}
