/*
 * Runnable that AdManager.loadNativeAd starts on a new thread. run passes the native ad type,
 * placement id, optional width and height, and listener to a new NativeAdCacher, together with the
 * static application context that AdManager.init set.
 */
package rm.com.android.sdk.cache;

class NativeAdLoadTask implements Runnable {
    final AdManager manager;
    final rm.com.android.sdk.AdSdk.AdType nativeAdType;
    final String placementId;
    /**
     * Boxed so that either size may be null; both are forwarded to the cacher as given.
     */
    final Integer width;
    final Integer height;
    final rm.com.android.sdk.listeners.AdListener listener;

    NativeAdLoadTask(AdManager adManager, final rm.com.android.sdk.AdSdk.AdType nativeAdType, final String placementId,
                     final Integer width, final Integer height, final rm.com.android.sdk.listeners.AdListener adListener) {
        this.manager = adManager;
        this.nativeAdType = nativeAdType;
        this.placementId = placementId;
        this.width = width;
        this.height = height;
        this.listener = adListener;
    }


    @Override
    public void run() {
        (new rm.com.android.sdk.ads.cache.nativead.NativeAdCacher()).cacheNativeAd(AdManager.appContext, this.nativeAdType,
                this.placementId, this.width, this.height, this.listener);
    }
}
