// Stand-in for Audience Network's rewarded video listener.
package com.facebook.ads;

public interface s {
    void onRewardedVideoCompleted();

    void onError(a_2 ad, c_2 error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);

    void onRewardedVideoClosed();
}
