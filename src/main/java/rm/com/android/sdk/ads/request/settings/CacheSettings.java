/*
 * Holds, as one shared instance, the number of seconds during which AdLogger counts a placement as
 * cached.
 */
package rm.com.android.sdk.ads.request.settings;

/**
 * How long, in seconds, a finished cache attempt keeps its placement counted as cached (see
 * AdLogger). 0, the default, turns that off.
 */
public class CacheSettings {

    private static final CacheSettings instance = new CacheSettings();
    /**
     * Volatile, so a timeout set on one thread is seen by AdLogger checks on other threads.
     * Negative values are not rejected.
     */
    private volatile int timeout;

    public static CacheSettings getInstance() {
        return instance;
    }

    public void setTimeout(int seconds) {
        this.timeout = seconds;
    }

    public int getTimeout() {
        return timeout;
    }
}
