// Stand-in for myTarget's interstitial: show reports displayed, video completed, then dismissed.
package com.my.target.ads;

import android.content.Context;

import adnetworks.StandIn;

public class InterstitialAd {
    private final CustomParams customParams = new CustomParams();
    private InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.load("MyTarget", () -> { if (listener != null) listener.onLoad(this); },
                () -> { if (listener != null) listener.onNoAd("No ad", this); });
    }

    /**
     * Reports display, video completion and dismissal in one posted task, with no user action,
     * unlike myTarget.
     */
    public void show() {
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onDisplay(this);
            listener.onVideoCompleted(this);
            listener.onDismiss(this);
        });
    }

    public void dismiss() {
        if (listener != null) listener.onDismiss(this);
    }

    public void destroy() {
        listener = null;
    }
}
