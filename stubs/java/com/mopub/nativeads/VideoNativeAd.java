// Stand-in for the MoPub SDK's video native ad.
package com.mopub.nativeads;

public class VideoNativeAd extends BaseNativeAd {
}
