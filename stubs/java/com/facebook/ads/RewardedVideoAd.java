// Stand-in for Audience Network's rewarded video: a show reports shown, the reward, then closed.
package com.facebook.ads;

import android.content.Context;

import adnetworks.StandIn;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placement) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
        // All three callbacks fire at once; the real ad reports completion and close only as the
        // user watches and closes the video.
        StandIn.post(() -> {
            if (listener != null) listener.onLoggingImpression(this);
            if (listener != null) listener.onRewardedVideoCompleted();
            if (listener != null) listener.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
