// Stand-in for the InMobi SDK's interstitial: show reports displayed, then dismissed.
package com.inmobi.ads;

import android.app.Activity;

import java.util.Map;

import adnetworks.StandIn;

public class InMobiInterstitial {
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiInterstitial interstitial);

        void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards);

        void onAdDisplayed(InMobiInterstitial interstitial);

        void onAdDismissed(InMobiInterstitial interstitial);

        void onUserLeftApplication(InMobiInterstitial interstitial);

        void onAdDisplayFailed(InMobiInterstitial interstitial);

        void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params);

        void onAdReceived(InMobiInterstitial interstitial);

        void onAdWillDisplay(InMobiInterstitial interstitial);
    }

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        StandIn.load("InMobi", () -> { ready = true; listener.onAdReceived(this); listener.onAdLoadSucceeded(this); },
                () -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL)));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        // All three callbacks fire at once; the real interstitial reports dismissal only when the
        // user closes it.
        StandIn.post(() -> {
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this);
            listener.onAdDismissed(this);
        });
    }
}
