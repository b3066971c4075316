// Stand-in for the Yandex Mobile Ads native ad content: fixed texts naming the network.
package com.yandex.mobile.ads.nativeads;

public class NativeAdAssets {
    public String getTitle() {
        return "Yandex ad";
    }

    public String getBody() {
        return "An ad from Yandex";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Float getRating() {
        return 4.5f;
    }
}
