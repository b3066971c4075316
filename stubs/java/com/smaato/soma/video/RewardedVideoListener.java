// Stand-in for the Smaato SDK's rewarded video listener.
package com.smaato.soma.video;

public interface RewardedVideoListener extends VASTAdListener {
    void onRewardedVideoStarted();

    void onFirstQuartileCompleted();

    void onSecondQuartileCompleted();

    void onThirdQuartileCompleted();

    void onRewardedVideoCompleted();
}
