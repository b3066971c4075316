/*
 * Keeps at most one ready ad per placement for each kind, in six concurrent maps. The cachers fill
 * the maps and take empties them. Native ads sit in two maps, one for HTML ads and one for
 * title-only ads, and take for NATIVE draws from both. Rewarded videos are stored as VideoAdModel
 * and the rest as AdModel, which is why take returns Object and callers must cast according to the
 * type they asked for.
 */
package rm.com.android.sdk.ads.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.model.VideoAdModel;
import rm.com.android.sdk.core.model.AdModel;

/**
 * Ads fetched and waiting to be shown, one per placement and type. Showing an ad takes it out.
 */
public class AdCache {

    private static final AdCache instance = new AdCache();

    /**
     * Keyed by placement id. Concurrent maps let cacher threads store while other threads check or
     * take.
     */
    private final Map<String, AdModel> banners = new ConcurrentHashMap<>();
    private final Map<String, AdModel> htmlNatives = new ConcurrentHashMap<>();
    private final Map<String, AdModel> titleNatives = new ConcurrentHashMap<>();
    private final Map<String, AdModel> links = new ConcurrentHashMap<>();
    private final Map<String, AdModel> interstitials = new ConcurrentHashMap<>();
    private final Map<String, VideoAdModel> rewardedVideos = new ConcurrentHashMap<>();

    public static AdCache getInstance() {
        return instance;
    }

    /**
     * Every store replaces any ad already held for the id, and the old ad is dropped.
     */
    public void storeBanner(String placementId, AdModel model) {
        banners.put(placementId, model);
    }

    public void storeHtmlNative(String placementId, AdModel model) {
        htmlNatives.put(placementId, model);
    }

    public void storeTitleNative(String placementId, AdModel model) {
        titleNatives.put(placementId, model);
    }

    public void storeLink(String placementId, AdModel model) {
        links.put(placementId, model);
    }

    public void storeInterstitial(String placementId, AdModel model) {
        interstitials.put(placementId, model);
    }

    public void storeRewardedVideo(String placementId, VideoAdModel model) {
        rewardedVideos.put(placementId, model);
    }

    /**
     * The has checks never remove anything. Another thread can take the ad between a has check and
     * a take, so take may still return null.
     */
    public boolean hasBanner(String placementId) {
        return banners.containsKey(placementId);
    }

    /**
     * A standard native ad is one with HTML.
     */
    public boolean hasNativeStandard(String placementId) {
        return htmlNatives.containsKey(placementId);
    }

    /**
     * A custom native ad is one with a title and no HTML.
     */
    public boolean hasNativeCustom(String placementId) {
        return titleNatives.containsKey(placementId);
    }

    public boolean hasLink(String placementId) {
        return links.containsKey(placementId);
    }

    public boolean hasInterstitial(String placementId) {
        return interstitials.containsKey(placementId);
    }

    public boolean hasRewarded(String placementId) {
        return rewardedVideos.containsKey(placementId);
    }

    /**
     * Removes and returns the ad of this type, or null. For NATIVE the HTML ad goes first.
     */
    public Object take(AdNetwork adType, String placementId) {
        switch (adType) {
            case BANNER:
                return banners.remove(placementId);
            case NATIVE:
                AdModel html = htmlNatives.remove(placementId);
                // HTML takes precedence. With both kinds stored for "p", the first take returns
                // the HTML ad, the second returns the title ad, and the third returns null.
                return html != null ? html : titleNatives.remove(placementId);
            case LINK:
                return links.remove(placementId);
            case INTERSTITIAL:
                return interstitials.remove(placementId);
            case REWARDED_VIDEO:
                return rewardedVideos.remove(placementId);
            // Any type not listed here gives null.
            default:
                return null;
        }
    }
}
