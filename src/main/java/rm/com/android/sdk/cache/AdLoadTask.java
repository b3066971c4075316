/*
 * Runnable that AdManager.loadAd starts on a new thread to fetch and cache one ad. run picks a
 * cacher by ad network and passes it the application context stored by AdManager.init, the
 * placement id and the listener. A network without a case here, such as NATIVE, does nothing;
 * native loads go through NativeAdLoadTask instead.
 */
package rm.com.android.sdk.cache;

class AdLoadTask implements Runnable {
    final AdManager manager;
    final rm.com.android.sdk.AdSdk.AdNetwork adType;
    final String placementId;
    final rm.com.android.sdk.listeners.AdListener listener;

    AdLoadTask(AdManager adManager, final rm.com.android.sdk.AdSdk.AdNetwork adType, final String placementId,
               final rm.com.android.sdk.listeners.AdListener adListener) {
        this.manager = adManager;
        this.adType = adType;
        this.placementId = placementId;
        this.listener = adListener;
    }


    @Override
    public void run() {
        // AdManager.appContext is static and is set only in init, and loadAd returns early when
        // init has not run, so the context is set by the time this task runs.
        switch (this.adType) {
            case BANNER:
                (new rm.com.android.sdk.ads.cache.banner.BannerCacher()).cacheBanner(AdManager.appContext, this.placementId, this.listener);
                break;
            case LINK:
                (new rm.com.android.sdk.ads.cache.link.LinkCacher()).cacheLink(AdManager.appContext, this.placementId, this.listener);
                break;
            case INTERSTITIAL:
                (new rm.com.android.sdk.ads.cache.interstitial.InterstitialCacher()).cacheInterstitial(AdManager.appContext, this.placementId, this.listener);
                break;
            case REWARDED_VIDEO:
                (new rm.com.android.sdk.ads.cache.rewarded.RewardedVideoCacher()).cacheRewardedVideo(AdManager.appContext, this.placementId,
                        this.listener);

        }


    }
}
