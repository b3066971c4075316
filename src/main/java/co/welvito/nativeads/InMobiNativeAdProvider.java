/*
 * Loads InMobi native ads for the shared native-ad flow. Given an Activity, the constructor
 * initializes the InMobi SDK with the app id and keeps the app key as the placement id; otherwise
 * it reports failure at once. nativeAd marks a request in flight: loadAd refuses to start while it
 * is set, and both outcome callbacks clear it.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

public final class InMobiNativeAdProvider extends NativeAdProvider implements InMobiNative.NativeAdListener {

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.inmobi.ads.InMobiNative");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private String placementId;
    private InMobiNative nativeAd;

    protected InMobiNativeAdProvider(Context context, Integer id, AdProviderDTO adProviderDTO,
                                     NativeAdsManager nativeAdsManager,
                                     OnAdLoadListener onAdLoadListener) {
        super(context, id, adProviderDTO, nativeAdsManager, onAdLoadListener);

        // Returning early leaves placementId null, so every later loadAd fails with the
        // empty-placement message.
        if (!(context instanceof Activity)) {
            onAdLoadListener.onLoadAdFailed("InMobi native load fail. Need Activity", this);
            return;
        }

        InMobiSdk.init(context, adProviderDTO.getAppId());
        placementId = adProviderDTO.getAppKey();
    }

    @Override
    public void loadAd(int numberAds) {
        if (placementId == null || placementId.length() == 0) {
            onAdLoadListener.onLoadAdFailed("InMobi native load fail. PLACEMENT_ID is empty", this);
            return;
        }

        if (nativeAd != null) {
            onAdLoadListener.onLoadAdFailed("InMobi is already instantiated", this);
            return;
        }

        // The placement id must be a decimal long, or parseLong throws NumberFormatException. The
        // Activity cast holds because the constructor sets placementId only for Activity contexts.
        nativeAd = new InMobiNative((Activity) context, Long.parseLong(placementId), this);
        WelviToContext welviToContext = nativeAdsManager.getWelviToContext();
        // Keywords may be null when the context has none; the value is passed on as is.
        nativeAd.setKeywords(welviToContext.getTargetingParam("keywords"));
        nativeAd.load();
    }


    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        // Wraps the loaded ad in InMobiNativeAd and then clears the in-flight marker.
        adLoadSuccess(getAds(new InMobiNativeAd(context, inMobiNative)));
        nativeAd = null;
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        String errorMessage = "InMobi: " + inMobiAdRequestStatus.getMessage();

        // No-fill is reported as "No Fill"; any other status keeps InMobi's message behind a
        // prefix.
        if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
            errorMessage = "No Fill";
        }

        onAdLoadListener.onLoadAdFailed(errorMessage, this);
        nativeAd = null;
    }

    /**
     * Impression, click, full-screen, status and playback events need no handling in this
     * provider.
     */
    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
    }

    @Override
    public void onAdStatusChanged(InMobiNative inMobiNative) {
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
    }

    @Override
    public void onMediaPlaybackComplete(InMobiNative inMobiNative) {
    }

    @Override
    int getMinAndroidApiVer() {
        // Reports Android API level 15 as this provider's minimum.
        return 15;
    }
}
