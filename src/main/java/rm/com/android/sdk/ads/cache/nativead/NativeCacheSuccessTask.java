/*
 * Runnable that the native cacher posts to the main looper, so the listener's success callback
 * runs on the main thread.
 */
package rm.com.android.sdk.ads.cache.nativead;

import rm.com.android.sdk.listeners.AdListener;

class NativeCacheSuccessTask implements Runnable {

    final NativeAdCacher nativeAdCacher;
    final AdListener callback;

    NativeCacheSuccessTask(NativeAdCacher nativeAdCacher, AdListener callback) {
        this.nativeAdCacher = nativeAdCacher;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRmAdReceived();
    }
    
}
