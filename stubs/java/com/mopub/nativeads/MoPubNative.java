// Stand-in for the MoPub SDK's native loader: a request answers with one static ad.
package com.mopub.nativeads;

import android.content.Context;

import adnetworks.StandIn;

public class MoPubNative {
    private MoPubNativeNetworkListener listener;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    /**
     * Parameters are ignored, and every success answers with the same StaticNativeAd, whatever
     * renderers are registered.
     */
    public void makeRequest(RequestParameters parameters) {
        StandIn.load("MoPub", () -> { if (listener != null) listener.onNativeLoad(new NativeAd(new StaticNativeAd())); },
                () -> { if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL); });
    }

    public void destroy() {
        listener = null;
    }
}
