// Stand-in for Amazon Mobile Ads' interstitial: show reports the ad collapsed, then dismissed.
package com.amazon.device.ads;

import android.app.Activity;

import adnetworks.StandIn;

public class InterstitialAd implements Ad {
    private DefaultAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        StandIn.load("Amazon", () -> { ready = true; listener.onAdLoaded(this, new AdProperties()); },
                () -> listener.onAdFailedToLoad(this, new AdError("No fill")));
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No ad appears in this stub, unlike the Amazon SDK, which shows one full screen.
     */
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        StandIn.post(() -> {
            listener.onAdCollapsed(this);
            listener.onAdDismissed(this);
        });
        return true;
    }
}
