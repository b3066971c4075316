// Stand-in for Google Mobile Ads' entry point: one rewarded video instance per context.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new instance on each call; the real method returns a shared singleton.
        return new RewardedVideoAd();
    }
}
