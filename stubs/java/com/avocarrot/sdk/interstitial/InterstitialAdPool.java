// Stand-in for the Avocarrot SDK's interstitial pool: a load starts at once.
package com.avocarrot.sdk.interstitial;

import android.app.Activity;

import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;

public class InterstitialAdPool {
    /**
     * Ignores the ad unit, unlike Avocarrot's SDK.
     */
    public static InterstitialAd load(Activity activity, String adUnitId, InterstitialAdCallback callback) {
        InterstitialAd ad = new InterstitialAd(callback);
        ad.reloadAd();
        return ad;
    }
}
