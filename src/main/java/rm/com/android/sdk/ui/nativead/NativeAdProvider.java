/*
 * Hands the app a NativeAd by delegating to the controller's loadNativeAd, so the result is null
 * when the ad is unavailable.
 */
package rm.com.android.sdk.ui.nativead;

import android.app.Activity;

public class NativeAdProvider {

    Activity activity;
    NativeAdController loader;

    public NativeAdProvider(Activity activity, NativeAdController loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public NativeAd getNativeAd() {
        return loader.loadNativeAd();
    }

}
