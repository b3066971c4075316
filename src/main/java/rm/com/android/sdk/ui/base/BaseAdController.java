/*
 * Gives ad controllers one helper that takes a cached ad, by ad type and placement, from the
 * shared AdCache instance.
 */
package rm.com.android.sdk.ui.base;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.store.AdCache;

public class BaseAdController {

    /**
     * Takes the cached ad for this placement out of the cache, or gives null.
     */
    protected Object getModel(AdNetwork adType, String placement) {
        return AdCache.getInstance().take(adType, placement);
    }
}
