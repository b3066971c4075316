// Stand-in for Audience Network's interstitial listener.
package com.facebook.ads;

public interface k {
    void onInterstitialDisplayed(a_2 ad);

    void onInterstitialDismissed(a_2 ad);

    void onError(a_2 ad, c_2 error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);
}
