package rm.com.android.sdk.ads.cache.interstitial;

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
 * Fetches, parses and stores one Interstitial ad for a site id, then reports the outcome to the
 * listener, as the native and rewarded cachers do.
 */
public class InterstitialCacher {

    private final String cachingMessage = "Caching Interstitial ad...";
    private final String failedMessage = "Caching Interstitial failed for unknown reason";

    public InterstitialCacher() {
    }

    public void cacheInterstitial(Context context, String siteId, AdListener callback) {
        SdkLog.info(cachingMessage);
        String error = null;
        try {
            String response = new InterstitialFetcher().fetchInterstitialData(context, AdNetwork.INTERSTITIAL, siteId);
            new InterstitialResponseParser(context).parseAndStore(response, siteId);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.INTERSTITIAL)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = failedMessage;
        }
        onCacheResult(siteId, error, callback);
    }

    private void onCacheResult(String siteId, String error, AdListener callback) {
        AdLogger.logInterstitial(siteId);
        if (AdCache.getInstance().hasInterstitial(siteId)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new InterstitialCacheSuccessTask(callback));
                AdMetricsStore.recordMetric(AdNetwork.INTERSTITIAL, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info("Interstitial successfully cached");
        } else {
            if (callback != null) {
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }
}
