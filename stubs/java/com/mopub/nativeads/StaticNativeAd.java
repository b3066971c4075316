// Stand-in for the MoPub SDK's static native ad: takes the impressions and clicks recorded on it.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {
    /**
     * Records nothing, unlike the SDK.
     */
    public void recordImpression(View view) {
    }

    public void handleClick(View view) {
    }
}
