/*
 * Runs one blocking cache attempt for a site id: it fetches the response, parses it into an
 * AdModel, has the subclass store it, and then tells the listener. Subclasses supply the store,
 * log and isStored hooks, which bind one ad type to its map in AdCache and its log in AdLogger.
 * Success is judged by isStored after the attempt, not by whether parsing threw. An ad still
 * stored from an earlier attempt therefore also counts as success. onRmAdReceived is posted to the
 * main thread, while onRmAdNotReceived runs on the caller's thread.
 */
package rm.com.android.sdk.ads.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.cache.rewarded.RewardedVideoFetcher;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.cache.AdConfig;
import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.JsonUtils;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.SdkLog;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listeners.AdListener;

/**
 * Fetches, parses and stores one ad of a type kept as a plain AdModel (banner, interstitial, link)
 * for a site id, then reports the outcome to the listener, as the native and rewarded cachers do.
 */
public abstract class AdModelCacher {

    /**
     * Passed to the fetch, to error reports, to the AD_RECEIVED report and to the metric, so all
     * of them name the same ad unit.
     */
    private final AdNetwork adNetwork;
    private final String name;

    protected AdModelCacher(AdNetwork adNetwork, String name) {
        this.adNetwork = adNetwork;
        this.name = name;
    }

    protected abstract void store(String siteId, AdModel model);

    protected abstract void log(String siteId);

    protected abstract boolean isStored(String siteId);

    /**
     * An SdkException message reaches the listener through toString, so it includes the
     * exception's class name. Any other exception is also sent as an error report with origin
     * "cache", and the listener gets a generic message instead.
     */
    protected void cache(Context context, String siteId, final AdListener callback) {
        SdkLog.info("Caching " + name + " ad...");
        String error = null;
        try {
            String response = new RewardedVideoFetcher().fetchRewardedData(context, adNetwork, siteId);
            parseAndStore(context, response, siteId);
        } catch (SdkException e) {
            error = e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(adNetwork)
                .origin("cache")
                .siteId(siteId)
                .build()
                .send();
            error = "Caching " + name + " failed for unknown reason";
        }
        // The finish time is logged whether or not the attempt worked, which starts this site id's
        // AdLogger window either way.
        log(siteId);
        // When an ad from an earlier attempt is still stored, a failed attempt is reported as
        // success and its error text goes unused.
        if (isStored(siteId)) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRmAdReceived();
                    }
                });
                // SLOT3 is stamped with the time the success was posted, and only when a listener
                // exists.
                AdMetricsStore.recordMetric(adNetwork, siteId, MetricEvent.SLOT3, System.currentTimeMillis());
            }
            SdkLog.info(name + " successfully cached");
        } else {
            if (callback != null) {
                callback.onRmAdNotReceived(error);
            }
            SdkLog.error(error);
        }
    }

    /**
     * Settings are applied before the ad is built, so a response that has "settings" but no "ad"
     * still updates AdConfig. A missing object of either kind throws SdkException before anything
     * is stored.
     */
    private void parseAndStore(Context context, String response, String siteId) throws SdkException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            new ErrorReportBuilder(e)
                .adNetwork(adNetwork)
                .origin("createAndStoreModel" + name)
                .siteId(siteId)
                .build()
                .send();
            throw new SdkException("Error parsing response body into JSONObject");
        }
        AdConfig.applyConfig(JsonUtils.getJsonObject(json, "settings"));
        AdModel model = new AdModel(JsonUtils.getJsonObject(json, "ad"), siteId);
        store(siteId, model);
        // The report uses the model's placement, which falls back to the site id when the response
        // gives none.
        new AdReporter().reportEvent(context, adNetwork, siteId, model.getPlacement(), ReportEvent.AD_RECEIVED);
    }
}
