/*
 * Binds the shared caching flow to link ads. The site id is the key in AdCache's link map and in
 * AdLogger's link log, and the attempt counts as a success when AdCache holds a link for that id
 * afterwards.
 */
package rm.com.android.sdk.ads.cache.link;

import android.content.Context;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.cache.AdModelCacher;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.ads.store.AdLogger;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listeners.AdListener;

/**
 * Fetches, parses and stores one Link ad for a site id, then reports the outcome to the
 * listener, as the native and rewarded cachers do.
 */
public class LinkCacher extends AdModelCacher {

    public LinkCacher() {
        super(AdNetwork.LINK, "Link");
    }

    /**
     * Blocks until the whole attempt ends, and the listener is told the outcome.
     */
    public void cacheLink(Context context, String siteId, AdListener callback) {
        cache(context, siteId, callback);
    }

    @Override
    protected void store(String siteId, AdModel model) {
        AdCache.getInstance().storeLink(siteId, model);
    }

    @Override
    protected void log(String siteId) {
        AdLogger.logLink(siteId);
    }

    @Override
    protected boolean isStored(String siteId) {
        return AdCache.getInstance().hasLink(siteId);
    }
}
