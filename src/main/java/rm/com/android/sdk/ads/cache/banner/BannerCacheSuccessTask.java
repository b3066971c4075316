package rm.com.android.sdk.ads.cache.banner;

import rm.com.android.sdk.listeners.AdListener;

/**
 * Delivers the Banner success callback when run on the main looper.
 */
class BannerCacheSuccessTask implements Runnable {

    final AdListener callback;

    BannerCacheSuccessTask(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRmAdReceived();
    }
}
