package rm.com.android.sdk.ads.cache.banner;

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
 * Fetches, parses and stores one Banner ad for a site id, then reports the outcome to the
 * listener, as the native and rewarded cachers do.
 */
public class BannerCacher {

    private final String cachingMessage = "Caching Banner ad...";
    private final String failedMessage = "Caching Banner failed for unknown reason";

    public BannerCacher() {
    }

    public void cacheBanner(Context context, String siteId, AdListener callback) {
        SdkLog.info(cachingMessage);
        String error = null;
        try {
            String response = new BannerFetcher().fetchBannerData(context, AdNetwork.BANNER, siteId);
            new BannerResponseParser(context).parseAndStore(response, siteId);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.BANNER)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = failedMessage;
        }
        onCacheResult(siteId, error, callback);
    }

    private void onCacheResult(String siteId, String error, AdListener callback) {
        AdLogger.logBanner(siteId);
        if (AdCache.getInstance().hasBanner(siteId)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new BannerCacheSuccessTask(callback));
                AdMetricsStore.recordMetric(AdNetwork.BANNER, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info("Banner successfully cached");
        } else {
            if (callback != null) {
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }
}
