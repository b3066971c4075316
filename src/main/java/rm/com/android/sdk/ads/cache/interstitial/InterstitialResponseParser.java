package rm.com.android.sdk.ads.cache.interstitial;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.cache.AdConfig2;
import rm.com.android.sdk.cache.JsonUtils;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.core.model.AdModel;

/**
 * Turns a Interstitial fetch response into an AdModel, stores it in AdCache and reports it as received.
 */
class InterstitialResponseParser {

    private final Context context;

    InterstitialResponseParser(Context context) {
        this.context = context;
    }

    void parseAndStore(String response, String siteId) throws SdkException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.INTERSTITIAL)
                .origin("createAndStoreModelInterstitial")
                .siteId(siteId)
                .build()
                .send();
            throw new SdkException("Error parsing response body into JSONObject");
        }
        AdConfig2.applyConfig(JsonUtils.getJsonObject(json, "settings"));
        AdModel model = new AdModel(JsonUtils.getJsonObject(json, "ad"), siteId);
        AdCache.getInstance().storeInterstitial(siteId, model);
        new AdReporter().reportEvent(context, AdNetwork.INTERSTITIAL, siteId, model.getPlacement(), ReportEvent.AD_RECEIVED);
    }
}
