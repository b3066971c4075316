// Stand-in for Google Mobile Ads' rewarded video: show reports opened, started, rewarded, closed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import adnetworks.StandIn;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        StandIn.load("AdMob", () -> { loaded = true; if (listener != null) listener.onRewardedVideoAdLoaded(); },
                () -> { if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // The whole sequence fires at once; the real ad spreads it over playback and rewards only
        // after the video is watched.
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        });
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
