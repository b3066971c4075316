/*
 * Requests one Facebook native ad at a time and forwards the result to the shared native-ad flow.
 * nativeAd marks a request in flight: loadAd refuses to start while it is set, and both outcome
 * callbacks clear it so the next loadAd can run. A loaded ad is wrapped in FacebookNativeAd and
 * kept in welviToNativeAd so that later click callbacks can reach it.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.AdProviderDTO;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;

public class FacebookNativeAdProvider extends NativeAdProvider implements AdListener {
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.facebook.ads.NativeAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private String placement;
    private com.facebook.ads.NativeAd nativeAd;
    private NativeAd welviToNativeAd;

    public FacebookNativeAdProvider(Context context, Integer id, AdProviderDTO adProviderDTO, NativeAdsManager relevantAdsManager, OnAdLoadListener mOnAdLoadListener) {
        super(context, id, adProviderDTO, relevantAdsManager, mOnAdLoadListener);

        // Registers these devices with AdSettings so they receive test ads.
        AdSettings.addTestDevice("56c29dbc09169a18417a80f79a6c4d88");
        AdSettings.addTestDevice("379e2ce0-4742-46e9-908e-c0246b4649db");
        AdSettings.addTestDevice("356b4fce-1560-40fd-8956-ef5403e562a8");

        placement = adProviderDTO.getAppKey();
    }

    @Override
    public void loadAd(int numberAds) {
        // numberAds is ignored. An empty or missing placement fails right away without contacting
        // Facebook.
        if (placement == null || placement.length() == 0) {
            onAdLoadListener.onLoadAdFailed("Facebook native load fail. placement is empty", this);
            return;
        }

        if (nativeAd != null) {
            onAdLoadListener.onLoadAdFailed("Facebook is already instantiated", this);
            return;
        }

        nativeAd = new com.facebook.ads.NativeAd(context, placement);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        String errorMessage = "Facebook: " + error.getErrorMessage();

        // 1001 is the "no fill" error code
        if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
            // Other errors keep Facebook's message behind a "Facebook: " prefix.
            errorMessage = "No Fill";
        }

        onAdLoadListener.onLoadAdFailed(errorMessage, this);
        nativeAd = null;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Accepts only the instance this provider requested; anything else is reported as invalid.
        if (!ad.equals(nativeAd)) {
            onAdLoadListener.onLoadAdFailed("Facebook: Invalid ad", this);
            nativeAd = null;
            return;
        }

        welviToNativeAd = new FacebookNativeAd(context, nativeAd);
        adLoadSuccess(getAds(welviToNativeAd));
        // Cleared only after wrapping, because the wrapper keeps its own reference.
        nativeAd = null;
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Only the most recently loaded ad is held, so clicks are always routed to it.
        if (welviToNativeAd != null) {
            welviToNativeAd.displayAndHandleClick(context);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
