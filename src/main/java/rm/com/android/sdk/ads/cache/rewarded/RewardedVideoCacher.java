/*
 * Fetches a rewarded video response for a site, parses and stores it, and then reports success or
 * failure to the listener. The outcome depends on whether AdCache holds a rewarded ad for that
 * site. Exceptions from either step only set the error text; the cache check alone picks the
 * outcome.
 */
package rm.com.android.sdk.ads.cache.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rm.com.android.sdk.ads.store.AdLogger;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.cache.SdkLog;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;

public class RewardedVideoCacher {

    private final String cachingMessage    = "Caching RewardedVideo ad...";
    private final String failedMessage     = "Caching RewardedVideo failed for unkown reason";

    public RewardedVideoCacher() {

    }

    /**
     * error starts null, so a run that ends without an exception but stores nothing hands null to
     * the listener's not-received callback. An SdkException contributes its toString, which puts
     * the exception class name before the message.
     */
    public void cacheRewardedVideo(Context context, String siteId, AdListener callback) {
        SdkLog.info(cachingMessage);
        String error = null;
        try {
            String response = new RewardedVideoFetcher().fetchRewardedData(context, AdNetwork.REWARDED_VIDEO, siteId);
            RewardedResponseParser parser = new RewardedResponseParser(context);
            parser.parseAndStore(response, siteId, callback);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            // Other exceptions are also sent as an error report, tagged with the rewarded network,
            // the "cache" origin and the site id.
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.REWARDED_VIDEO)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = failedMessage;
        }
        onCacheResult(siteId, error, callback);
    }

    /**
     * The rewarded logger is called on every outcome, before the cache check.
     */
    private void onCacheResult(String siteId, String error, AdListener callback) {
        AdLogger.logRewardedVideo(siteId);
        if (AdCache.getInstance().hasRewarded(siteId)) {
            if (callback != null) {
                // Success is posted to the main looper, while failure below is called directly on
                // the calling thread. SLOT3 is recorded only when a listener exists.
                new Handler(Looper.getMainLooper()).post(new RewardedCacheSuccessTask(this, callback));
                AdMetricsStore.recordMetric(AdNetwork.REWARDED_VIDEO, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info("RewardedVideo successfully cached");
        } else {
            if (callback != null) {
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }

}
