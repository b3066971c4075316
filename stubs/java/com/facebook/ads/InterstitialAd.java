// Stand-in for Audience Network's interstitial: a show reports shown, then closed.
package com.facebook.ads;

import android.content.Context;

import adnetworks.StandIn;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placement) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load("Facebook", () -> { loaded = true; if (listener != null) listener.onAdLoaded(this); },
                () -> { if (listener != null) listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")); });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // Both callbacks come at once here; the real interstitial reports dismissal only when the
        // user closes it.
        StandIn.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
            if (listener != null) listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
