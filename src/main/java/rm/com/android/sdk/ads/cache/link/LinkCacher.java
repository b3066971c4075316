package rm.com.android.sdk.ads.cache.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.ads.store.AdLogger;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.SdkLog;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.listeners.AdListener;

/**
 * Fetches, parses and stores one Link ad for a site id, then reports the outcome to the
 * listener, as the native and rewarded cachers do.
 */
public class LinkCacher {

    private final String cachingMessage = "Caching Link ad...";
    private final String failedMessage = "Caching Link failed for unknown reason";

    public LinkCacher() {
    }

    public void cacheLink(Context context, String siteId, AdListener callback) {
        SdkLog.info(cachingMessage);
        String error = null;
        try {
            String response = new LinkFetcher().fetchLinkData(context, AdNetwork.LINK, siteId);
            new LinkResponseParser(context).parseAndStore(response, siteId);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.LINK)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = failedMessage;
        }
        onCacheResult(siteId, error, callback);
    }

    private void onCacheResult(String siteId, String error, AdListener callback) {
        AdLogger.logLink(siteId);
        if (AdCache.getInstance().hasLink(siteId)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new LinkCacheSuccessTask(callback));
                AdMetricsStore.recordMetric(AdNetwork.LINK, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info("Link successfully cached");
        } else {
            if (callback != null) {
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }
}
