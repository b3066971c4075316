// Stand-in for the AppLovin SDK's interstitial entry: one shared ad, ready once loaded.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    static boolean ready;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return ready;
    }
}
