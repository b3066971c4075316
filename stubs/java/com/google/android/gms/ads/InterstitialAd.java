// Stand-in for Google Mobile Ads' interstitial: loads on the main looper; show reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

import adnetworks.StandIn;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here; the real interstitial must have one set before loadAd, or it throws.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load("AdMob", () -> { loaded = true; listener.onAdLoaded(); },
                () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        StandIn.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
