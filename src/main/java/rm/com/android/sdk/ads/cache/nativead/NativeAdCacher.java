/*
 * Fetches a native ad for a site id, parses and stores it, and then tells the listener whether the
 * cache now holds an ad of the requested type. The fetch and parse steps run on the calling
 * thread. An SdkException or any other exception only changes the error text. The final verdict
 * comes from AdCache, not from whether an exception was thrown.
 */
package rm.com.android.sdk.ads.cache.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rm.com.android.sdk.ads.store.AdLogger;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.AdSdk.AdType;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.SdkLog;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;

public class NativeAdCacher {

    private final String cachingMessage    = "Caching Native ad...";
    private final String failedMessage     = "Caching Native failed for unknown reason";

    public NativeAdCacher() {};

    /**
     * Runs fetch, then parse-and-store; a failure in either skips the rest. error starts as the
     * generic message, so a run with no exception but no stored ad still reports text. Example: an
     * empty server response makes the fetcher throw SdkException, so error becomes that
     * exception's toString. onCacheResult then reports failure unless the cache already holds a
     * native ad of that type for the site.
     */
    public void cacheNativeAd(Context context, AdType adType, String siteId, Integer number, Integer size, AdListener callback) {
        SdkLog.info(cachingMessage);
        String error = failedMessage;
        try {
            String response = new NativeAdFetcher().fetchNativeData(context, adType, AdNetwork.NATIVE, siteId, number, size);
            NativeResponseParser parser = new NativeResponseParser(context);
            parser.parseAndStore(response, siteId, callback);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            // Unexpected exceptions are also sent as an error report, tagged with the native
            // network, the "cache" origin and the site id, before error falls back to the generic
            // message.
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.NATIVE)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = failedMessage;
        }
        onCacheResult(adType, siteId, error, callback);
    }

    /**
     * Decides success only by asking AdCache whether an ad of the requested type exists for the
     * site. Any adType other than the two native types logs nothing and always takes the failure
     * branch.
     */
    private void onCacheResult(AdType adType, String siteId, String error, AdListener callback) {

        if (AdType.NATIVE_AD_CUSTOM.equals(adType)) {
            AdLogger.logNativeCustom(siteId);
        }

        if (AdType.NATIVE_AD_STANDARD.equals(adType)) {
            AdLogger.logNativeStandard(siteId);
        }

        if (
            (AdType.NATIVE_AD_CUSTOM.equals(adType) && AdCache.getInstance().hasNativeCustom(siteId)) ||
            (AdType.NATIVE_AD_STANDARD.equals(adType) && AdCache.getInstance().hasNativeStandard(siteId))) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new NativeCacheSuccessTask(this, callback));
                // SLOT3 is recorded only when there is a listener to notify.
                AdMetricsStore.recordMetric(AdNetwork.NATIVE, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info("Native successfully cached");
        } else {
            if (callback != null) {
                // Failure is delivered directly on the calling thread, while success is posted to
                // the main looper.
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }

}
