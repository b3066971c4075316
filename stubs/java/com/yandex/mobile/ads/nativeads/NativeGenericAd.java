// Stand-in for the Yandex Mobile Ads native ad type.
package com.yandex.mobile.ads.nativeads;

public interface NativeGenericAd {
    NativeAdAssets getAdAssets();
}
