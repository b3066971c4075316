/*
 * Binds the shared caching flow to interstitials. The site id is the key in AdCache's interstitial
 * map and in AdLogger's interstitial log, and the attempt counts as a success when AdCache holds
 * an interstitial for that id afterwards.
 */
package rm.com.android.sdk.ads.cache.interstitial;

import android.content.Context;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.cache.AdModelCacher;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.ads.store.AdLogger;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listeners.AdListener;

/**
 * Fetches, parses and stores one Interstitial ad for a site id, then reports the outcome to the
 * listener, as the native and rewarded cachers do.
 */
public class InterstitialCacher extends AdModelCacher {

    public InterstitialCacher() {
        super(AdNetwork.INTERSTITIAL, "Interstitial");
    }

    /**
     * Blocks until the whole attempt ends, and the listener is told the outcome.
     */
    public void cacheInterstitial(Context context, String siteId, AdListener callback) {
        cache(context, siteId, callback);
    }

    @Override
    protected void store(String siteId, AdModel model) {
        AdCache.getInstance().storeInterstitial(siteId, model);
    }

    @Override
    protected void log(String siteId) {
        AdLogger.logInterstitial(siteId);
    }

    @Override
    protected boolean isStored(String siteId) {
        return AdCache.getInstance().hasInterstitial(siteId);
    }
}
