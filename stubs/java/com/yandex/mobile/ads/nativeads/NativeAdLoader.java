// Stand-in for the Yandex Mobile Ads native loader: a load answers with one content ad.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;

import adnetworks.StandIn;

public class NativeAdLoader {
    private OnLoadListener listener;

    public interface OnLoadListener {
        void onAdFailedToLoad(AdRequestError error);

        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onContentAdLoaded(NativeContentAd ad);
    }

    /**
     * Drops both arguments; the SDK loads for the configuration's block id.
     */
    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load("Yandex", () -> listener.onContentAdLoaded(new NativeContentAd()),
                () -> listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No fill")));
    }
}
