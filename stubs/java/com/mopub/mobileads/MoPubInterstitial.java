// Stand-in for the MoPub SDK's interstitial: show reports shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;

import adnetworks.StandIn;

public class MoPubInterstitial {
    private InterstitialAdListener listener;
    private boolean ready;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    /**
     * Keywords are dropped here.
     */
    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.load("MoPub", () -> { ready = true; if (listener != null) listener.onInterstitialLoaded(this); },
                () -> { if (listener != null) listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL); });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always returns true and reports shown, then dismissed, in one posted task with no user
     * action, unlike the SDK.
     */
    public boolean show() {
        ready = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
