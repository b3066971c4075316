// Stand-in for the Avocarrot SDK's interstitial callback.
package com.avocarrot.sdk.interstitial.listeners;

import com.avocarrot.sdk.interstitial.InterstitialAd;
import com.avocarrot.sdk.mediation.ResponseStatus;

public interface InterstitialAdCallback {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailed(InterstitialAd ad, ResponseStatus status);

    void onAdOpened(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onAdClosed(InterstitialAd ad);
}
