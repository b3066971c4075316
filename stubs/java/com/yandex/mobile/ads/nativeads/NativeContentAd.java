// Stand-in for the Yandex Mobile Ads content ad.
package com.yandex.mobile.ads.nativeads;

public class NativeContentAd implements NativeGenericAd {
    @Override
    public NativeAdAssets getAdAssets() {
        return new NativeAdAssets();
    }
}
