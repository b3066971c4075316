/*
 * Runnable that the rewarded cacher posts to the main looper, so the listener's success callback
 * runs on the main thread rather than the caller's.
 */
package rm.com.android.sdk.ads.cache.rewarded;

import rm.com.android.sdk.listeners.AdListener;

class RewardedCacheSuccessTask implements Runnable {

    final RewardedVideoCacher rewardedVideoCacher;
    final AdListener callback;

    RewardedCacheSuccessTask(RewardedVideoCacher rewardedVideoCacher, AdListener callback) {
        this.rewardedVideoCacher = rewardedVideoCacher;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onRmAdReceived();
    }

}
