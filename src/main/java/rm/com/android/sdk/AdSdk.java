/*
 * Static facade over the AdManager singleton; it keeps no state of its own. Each method picks an
 * AdNetwork or a native AdType and forwards the caller's placement id and listener. The load calls
 * and the matching get or show calls share placement ids, and the ready checks report what
 * AdManager holds for an id.
 */
package rm.com.android.sdk;

import android.app.Activity;
import android.content.Context;

import rm.com.android.sdk.ads.request.RequestBuilder;
import rm.com.android.sdk.cache.AdManager;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.listeners.AdListener;
import rm.com.android.sdk.ui.banner.BannerView;
import rm.com.android.sdk.ui.nativead.NativeAd;

/**
 * Static entry point of the SDK; every call goes to the AdManager instance.
 */
public class AdSdk {

    /**
     * Used as the kind key for AdManager calls; RmInterstitial also reads one from its adUnit
     * extra.
     */
    public enum AdNetwork {
        BANNER, NATIVE, LINK, INTERSTITIAL, REWARDED_VIDEO
    }

    public enum AdType {
        NATIVE_AD_STANDARD, NATIVE_AD_CUSTOM
    }

    public static void setUserAge(int age) {
        // Stored through RequestBuilder's static setter, not tied to any placement.
        RequestBuilder.setUserAge(age);
    }

    public static void init(Context context, String appId) {
        AdManager.getInstance().init(context, appId);
    }

    public static void loadBanner(String placementId, AdListener listener) {
        // Banner and rewarded video differ only in the AdNetwork passed to the same loadAd.
        AdManager.getInstance().loadAd(AdNetwork.BANNER, placementId, listener);
    }

    public static BannerView getBanner(Activity activity, String placementId, AdShowListener listener) {
        return AdManager.getInstance().getAd(activity, AdNetwork.BANNER, placementId, listener);
    }

    public static void loadRewardedVideo(String placementId, AdListener listener) {
        AdManager.getInstance().loadAd(AdNetwork.REWARDED_VIDEO, placementId, listener);
    }

    public static void showRewardedVideo(Activity activity, String placementId, AdSdkListener.InterstitialListener listener) {
        // The listener type is the one whose callbacks RmInterstitial fires, including dismissal
        // and video completion.
        AdManager.getInstance().showInterstitial(activity, AdNetwork.REWARDED_VIDEO, placementId, listener);
    }

    public static void loadCustomNativeAd(String placementId, AdListener listener) {
        AdManager.getInstance().loadNativeAd(AdType.NATIVE_AD_CUSTOM, placementId, null, null, listener);
    }

    public static NativeAd getCustomNativeAd(Activity activity, String placementId, AdShowListener listener) {
        return AdManager.getInstance().getNativeAd(activity, AdType.NATIVE_AD_CUSTOM, placementId, listener);
    }

    public static boolean isBannerReady(String placementId) {
        return AdManager.getInstance().isBannerStored(placementId);
    }

    public static boolean isNativeCustomReady(String placementId) {
        return AdManager.getInstance().isNativeCustomStored(placementId);
    }

    public static boolean isNativeStandardReady(String placementId) {
        return AdManager.getInstance().isNativeStandardStored(placementId);
    }

    public static boolean isLinkReady(String placementId) {
        return AdManager.getInstance().isLinkStored(placementId);
    }

    public static boolean isInterstitialReady(String placementId) {
        return AdManager.getInstance().isInterstitialStored(placementId);
    }

    public static boolean isRewardedVideoReady(String placementId) {
        AdManager manager = AdManager.getInstance();
        // Unlike the other checks, this one first passes the id through orDefaultPlacementId and
        // checks the id that returns.
        return manager.isRewardedStored(manager.orDefaultPlacementId(placementId));
    }
}
