// Stand-in for the Smaato SDK's video interstitial: show plays it through and closes.
package com.smaato.soma.video;

import android.content.Context;

import com.smaato.soma.AdSettings;
import com.smaato.soma.internal.requests.settings.UserSettings;

import adnetworks.StandIn;

public class Video {
    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private VASTAdListener listener;

    public Video(Context context) {
    }

    public void setVastAdListener(VASTAdListener listener) {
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
     * Reports will-show then will-close in one posted task, with nothing played and no user
     * action.
     */
    public void show() {
        StandIn.post(() -> {
            listener.onWillShow();
            listener.onWillClose();
        });
    }
}
