/*
 * Holds a rewarded ad's video URL and placement, read once from the server's ad JSON.
 */
package rm.com.android.sdk.ads.model;

import org.json.JSONObject;

import rm.com.android.sdk.cache.JsonUtils;

/**
 * A rewarded video as the server sent it (the "ad" object of a fetch response).
 */
public class VideoAdModel {

    private final String video;
    private final String videoPlacement;

    public VideoAdModel(JSONObject ad, String siteId) {
        // Null when "video" is missing or is JSON null.
        video = JsonUtils.getString(ad, "video");
        // A missing or null placement falls back to the site id.
        videoPlacement = ad.isNull("placement") ? siteId : ad.optString("placement");
    }

    public String getVideo() {
        return video;
    }

    public String getVideoPlacement() {
        return videoPlacement;
    }
}
