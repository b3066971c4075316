// Stand-in for the Yandex Mobile Ads app install ad.
package com.yandex.mobile.ads.nativeads;

public class NativeAppInstallAd implements NativeGenericAd {
    @Override
    public NativeAdAssets getAdAssets() {
        return new NativeAdAssets();
    }
}
