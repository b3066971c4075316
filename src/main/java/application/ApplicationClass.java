package application;

import android.app.Application;
import android.content.Context;

public class ApplicationClass extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    // Puts the backend's scheme and host from the "server.url" system property (e.g. http://127.0.0.1:8080)
    // in place of the written ones. Unset, the URL stays as written.
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) return url;
        return url.replaceFirst("^https?://[^/]+", server);
    }
}
