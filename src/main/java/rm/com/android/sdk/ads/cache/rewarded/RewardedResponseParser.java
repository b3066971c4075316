/*
 * Parses the rewarded video response, applies its settings and requests a download for each asset
 * URL it names. It then stores a VideoAdModel in AdCache and reports receipt. The cacher later
 * checks AdCache to decide success, so storing is the step that makes a fetch count. Malformed
 * top-level JSON becomes an SdkException. A JSONException raised while reading the parsed object
 * is printed and not rethrown, so the cacher sees only the cache state.
 */
package rm.com.android.sdk.ads.cache.rewarded;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.ads.cache.AssetCacher;
import rm.com.android.sdk.ads.model.VideoAdModel;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.cache.AdConfig;
import rm.com.android.sdk.cache.JsonUtils;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.StringUtils;
import rm.com.android.sdk.cache.exceptions.SdkException;
import rm.com.android.sdk.cache.errors.ErrorReportBuilder;

public class RewardedResponseParser {

    private Context context;

    private final String parseErrorMessage  = "Error parsing response body into JSONObject";
    private final String nullResponseMessage= "Fullscreen fetch response cannot be null";
    private final String noImageMessage     = "No image or html was received";
    private final String noVideoMessage     = "No video or image was received";

    public RewardedResponseParser(Context context) {
        this.context = context;
    }

    /**
     * Parse failures are sent as an error report tagged with the rewarded network and their own
     * origin before being rethrown as SdkException.
     */
    public void parseAndStore(String response, String siteId, AdListener callback) throws SdkException {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportBuilder(e)
                .adNetwork(AdNetwork.REWARDED_VIDEO)
                .origin("createAndStoreModel5")
                .siteId(siteId)
                .build()
                .send();
            throw new SdkException(parseErrorMessage);
        }
        // A JSONException from here is printed and not passed on. If nothing was stored, the
        // cacher then reports failure with a null error text.
        try {
            parseRewardedAd(json, siteId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads seven asset fields from the ad object and caches each one that StringUtils.isEmpty
     * does not reject, using a fresh AssetCacher. The six images go first and the video last.
     * Storing and reporting happen inside this method, after all the download calls return.
     */
    private VideoAdModel parseRewardedAd(JSONObject json, String siteId) throws SdkException, JSONException {

        JSONObject settings = JsonUtils.getJsonObject(json, "settings");
        // Settings are applied before the model is built and before any asset is requested.
        AdConfig.applyConfig(settings);

        JSONObject ad = JsonUtils.getJsonObject(json, "ad");

        String imageLandscape   = JsonUtils.getString(ad, "imageLandscape");
        String imagePortrait    = JsonUtils.getString(ad, "imagePortrait");
        String video            = JsonUtils.getString(ad, "video");
        String replayButton     = JsonUtils.getString(ad, "replayButton");
        String soundOn          = JsonUtils.getString(ad, "soundOn");
        String soundOff         = JsonUtils.getString(ad, "soundOff");
        String closeButton      = JsonUtils.getString(ad, "closeButton");

        // The model is built from the same ad object, whether or not any asset download happens.
        VideoAdModel model = new VideoAdModel(ad, siteId);
        
        if(!StringUtils.isEmpty(imageLandscape)){
            new AssetCacher(context).cacheImage(imageLandscape);
        }
        
        if(!StringUtils.isEmpty(imagePortrait)){
            new AssetCacher(context).cacheImage(imagePortrait);
        }
        
        if(!StringUtils.isEmpty(replayButton)){
            new AssetCacher(context).cacheImage(replayButton);
        }
        
        if(!StringUtils.isEmpty(soundOff)){
            new AssetCacher(context).cacheImage(soundOff);
        }
        
        if(!StringUtils.isEmpty(soundOn)){
            new AssetCacher(context).cacheImage(soundOn);
        }
        
        if(!StringUtils.isEmpty(closeButton)){
            new AssetCacher(context).cacheImage(closeButton);
        }
        
        if(!StringUtils.isEmpty(video)){
            new AssetCacher(context).cacheVideo(video);
        }

        Log.e("videovideo", model.getVideo());
        // Storing comes after every download call has returned, and the received report follows
        // storing using the video placement.
        AdCache.getInstance().storeRewardedVideo(siteId, model);
        reportReceived(siteId, model.getVideoPlacement());
        return model;
    }

    /**
     * Reports AD_RECEIVED for the rewarded network on a background thread started by AdReporter.
     */
    private void reportReceived(String siteId, String placement) {
        new AdReporter().reportEvent(context, AdNetwork.REWARDED_VIDEO, siteId, placement, ReportEvent.AD_RECEIVED);
    }

}
