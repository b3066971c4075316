// Stand-in for the AirPush SDK's ad loader: loads once created; a started interstitial reports closed.
package com.titxjod.zlnoway295250;

import android.app.Activity;

import adnetworks.StandIn;

public class Main {
    public Main(Activity activity, AdListener listener) {
        listener.onAdLoading();
        StandIn.load("AirPush", listener::onAdLoaded, () -> listener.onError(AdListener.ErrorType.NO_AD, "No ad"));
    }

    public void startInterstitialAd(AdConfig.AdType adType, AdListener listener) {
        StandIn.post(listener::onAdClosed);
    }
}
