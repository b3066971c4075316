// Stand-in for the AppLovin SDK's rewarded video: show reports displayed, playback, reward, then hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

import adnetworks.StandIn;

public class AppLovinIncentivizedInterstitial {
    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        StandIn.load("AppLovin", () -> {
            ready = true;
            listener.adReceived(new AppLovinAd(AppLovinAdType.INCENTIVIZED));
        }, () -> listener.failedToReceiveAd(204));
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /**
     * No video plays here: all callbacks fire in one posted task, the reward with an empty map,
     * while the AppLovin SDK plays the video first.
     */
    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        ready = false;
        AppLovinAd ad = new AppLovinAd(AppLovinAdType.INCENTIVIZED);
        StandIn.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }

    public void dismiss() {
    }
}
