package rm.com.android.sdk.ads.cache.link;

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
 * Turns a Link fetch response into an AdModel, stores it in AdCache and reports it as received.
 */
class LinkResponseParser {

    private final Context context;

    LinkResponseParser(Context context) {
        this.context = context;
    }

    void parseAndStore(String response, String siteId) throws SdkException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.LINK)
                .origin("createAndStoreModelLink")
                .siteId(siteId)
                .build()
                .send();
            throw new SdkException("Error parsing response body into JSONObject");
        }
        AdConfig2.applyConfig(JsonUtils.getJsonObject(json, "settings"));
        AdModel model = new AdModel(JsonUtils.getJsonObject(json, "ad"), siteId);
        AdCache.getInstance().storeLink(siteId, model);
        new AdReporter().reportEvent(context, AdNetwork.LINK, siteId, model.getPlacement(), ReportEvent.AD_RECEIVED);
    }
}
