/*
 * Passes the listener from showInterstitial on to RmInterstitial, keyed by placement id, through
 * one shared instance. Only the latest listener per placement is kept.
 */
package rm.com.android.sdk.ads.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rm.com.android.sdk.AdSdkListener.InterstitialListener;

/**
 * Hands the listener of showInterstitial on to RmInterstitial, by placement id.
 */
public class InterstitialListenerStore {

    private static final InterstitialListenerStore instance = new InterstitialListenerStore();
    private final Map<String, InterstitialListener> listeners = new ConcurrentHashMap<>();

    public static InterstitialListenerStore getInstance() {
        return instance;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null listener clears the entry and later get
     * calls return null.
     */
    public void put(String placementId, InterstitialListener listener) {
        if (listener == null) {
            listeners.remove(placementId);
        } else {
            listeners.put(placementId, listener);
        }
    }

    public InterstitialListener get(String placementId) {
        return listeners.get(placementId);
    }
}
