// Stand-in for the InMobi SDK's native ad: fixed texts naming the network.
package com.inmobi.ads;

import android.app.Activity;

import adnetworks.StandIn;

public class InMobiNative {
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdImpressed(InMobiNative ad);

        void onAdClicked(InMobiNative ad);

        void onAdFullScreenDismissed(InMobiNative ad);

        void onAdFullScreenDisplayed(InMobiNative ad);

        void onAdFullScreenWillDisplay(InMobiNative ad);

        void onAdStatusChanged(InMobiNative ad);

        void onUserWillLeaveApplication(InMobiNative ad);

        void onMediaPlaybackComplete(InMobiNative ad);
    }

    public InMobiNative(Activity activity, long placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        StandIn.load("InMobi", () -> listener.onAdLoadSucceeded(this),
                () -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL)));
    }

    /**
     * Fixed texts here; the real getters return the loaded ad's content.
     */
    public String getAdTitle() {
        return "InMobi ad";
    }

    public String getAdDescription() {
        return "An ad from InMobi";
    }

    public String getAdIconUrl() {
        return "icon.png";
    }

    public String getAdCtaText() {
        return "Open";
    }

    public String getAdLandingPageUrl() {
        return "https://inmobi.invalid/landing";
    }

    public float getAdRating() {
        return 4.5f;
    }

    /** Reports the click of the ad. */
    public void reportAdClickAndOpenLandingPage() {
        // Only the click callback fires here; the real method also opens the landing page.
        listener.onAdClicked(this);
    }
}
