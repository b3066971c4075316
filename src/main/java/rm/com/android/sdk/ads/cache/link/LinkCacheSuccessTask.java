package rm.com.android.sdk.ads.cache.link;

import rm.com.android.sdk.listeners.AdListener;

/**
 * Delivers the Link success callback when run on the main looper.
 */
class LinkCacheSuccessTask implements Runnable {

    final AdListener callback;

    LinkCacheSuccessTask(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRmAdReceived();
    }
}
