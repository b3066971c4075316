// Stand-in for the Smaato SDK's rewarded video: show plays it through all quartiles, rewards and closes.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

import adnetworks.StandIn;

public class RewardedVideo {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private RewardedVideoListener listener;

    public RewardedVideo(Context context) {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void asyncLoadNewBanner() {
        StandIn.load("Smaato", () -> listener.onReadyToShow(), () -> listener.onFailedToLoadAd());
    }

    /**
     * Fires every callback in one posted task with nothing played, so completion is always
     * reported after show.
     */
    public void show() {
        StandIn.post(() -> {
            listener.onWillShow();
            listener.onRewardedVideoStarted();
            listener.onFirstQuartileCompleted();
            listener.onSecondQuartileCompleted();
            listener.onThirdQuartileCompleted();
            listener.onRewardedVideoCompleted();
            listener.onWillClose();
        });
    }
}
