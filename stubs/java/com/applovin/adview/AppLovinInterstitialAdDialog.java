// Stand-in for the AppLovin SDK's interstitial: loads once a load listener is set; show reports displayed, then hidden.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;

import adnetworks.StandIn;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private boolean showing;

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        StandIn.load("AppLovin", () -> {
            AppLovinInterstitialAd.ready = true;
            listener.adReceived(new AppLovinAd(AppLovinAdType.REGULAR));
        }, () -> listener.failedToReceiveAd(204));
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The listener is dropped, so adClicked never fires, unlike AppLovin on a tap.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * No ad appears here, unlike AppLovin's full-screen ad.
     */
    public void show() {
        AppLovinInterstitialAd.ready = false;
        showing = true;
        AppLovinAd ad = new AppLovinAd(AppLovinAdType.REGULAR);
        StandIn.post(() -> {
            displayListener.adDisplayed(ad);
            showing = false;
            displayListener.adHidden(ad);
        });
    }

    public void dismiss() {
        showing = false;
    }
}
