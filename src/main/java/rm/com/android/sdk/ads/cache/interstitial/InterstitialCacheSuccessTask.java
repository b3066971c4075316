package rm.com.android.sdk.ads.cache.interstitial;

import rm.com.android.sdk.listeners.AdListener;

/**
 * Delivers the Interstitial success callback when run on the main looper.
 */
class InterstitialCacheSuccessTask implements Runnable {

    final AdListener callback;

    InterstitialCacheSuccessTask(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRmAdReceived();
    }
}
