// Stand-in for the AdColony SDK's interstitial: show reports opened, then closed.
package com.adcolony.sdk;

import adnetworks.StandIn;

public class AdColonyInterstitial {
    private AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * No ad appears here; opened and closed fire in one posted task.
     */
    public boolean show() {
        expired = true;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onOpened(this);
            listener.onClosed(this);
        });
        return true;
    }

    public boolean cancel() {
        return true;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
