// Stand-in for the Avocarrot SDK's interstitial: show reports opened, then closed.
package com.avocarrot.sdk.interstitial;

import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;
import com.avocarrot.sdk.mediation.ResponseStatus;

import adnetworks.StandIn;

public class InterstitialAd {
    private final InterstitialAdCallback callback;
    private boolean ready;

    InterstitialAd(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    public void reloadAd() {
        StandIn.load("Avocarrot", () -> { ready = true; callback.onAdLoaded(this); },
                () -> callback.onAdFailed(this, ResponseStatus.NO_FILL));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No ad appears here, unlike the Avocarrot SDK's full-screen ad.
     */
    public void showAd() {
        ready = false;
        StandIn.post(() -> {
            callback.onAdOpened(this);
            callback.onAdClosed(this);
        });
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    public void onActivityDestroyed() {
    }
}
