/*
 * Turns the raw native response into an AdModel, applies the response settings to AdConfig, stores
 * the model in AdCache by site id and reports that the ad was received. How the model is stored
 * depends on the ad's fields. An html field wins over a title field. An ad with neither is not
 * stored, which the cacher later sees as a failure.
 */
package rm.com.android.sdk.ads.cache.nativead;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.cache.AdConfig;
import rm.com.android.sdk.cache.JsonUtils;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;
import rm.com.android.sdk.ads.report.AdReporter;

public class NativeResponseParser {

    private Context context;

    private final String parseErrorMessage  = "Error parsing response body into JSONObject";
    private final String nullResponseMessage= "Native fetch response cannot be null";
    private final String noMediaMessage     = "No image or html was received";

    public NativeResponseParser(Context context) {
        this.context = context;
    }

    /**
     * Malformed JSON is sent as an error report with its own origin tag and rethrown as
     * SdkException. The cacher then turns it into its error text.
     */
    public void parseAndStore(String response, String siteId, AdListener callback) throws SdkException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.NATIVE)
                .origin("createAndStoreModel4")
                .siteId(siteId)
                .build()
                .send();
            throw new SdkException(parseErrorMessage);
        }

        // The received event is reported even when parseNativeAd stored nothing, because reporting
        // does not check the cache.
        AdModel model = parseNativeAd(json, siteId);
        reportReceived(siteId, model.getPlacement());
    }

    private AdModel parseNativeAd(JSONObject json, String siteId) throws SdkException {

        JSONObject ad       = JsonUtils.getJsonObject(json, "ad");
        JSONObject settings = JsonUtils.getJsonObject(json, "settings");
        // Settings are applied before the model is built, so config changes take effect even if
        // the ad is then not stored.
        AdConfig.applyConfig(settings);

        AdModel model = new AdModel(ad, siteId);

        // Example: an ad holding both html and title is stored only as an html native.
        if (ad.has("html")) {
            AdCache.getInstance().storeHtmlNative(siteId, model);
        } else if (ad.has("title")) {
            AdCache.getInstance().storeTitleNative(siteId, model);
        }

        return model;
    }

    /**
     * AdReporter sends the event on a background thread, so parsing does not wait for it.
     */
    private void reportReceived(String siteId, String placement) {
        new AdReporter().reportEvent(context, AdNetwork.NATIVE, siteId, placement, ReportEvent.AD_RECEIVED);
    }

}
