package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.Map;

/**
 * Chartboost reports events through one static delegate. Events therefore reach this provider
 * through the shared ListenerAdapter, not through the SDK directly.
 */
public class ProviderChartBoost extends InterstitialProviderBase implements SingleListenerAdapterBase.OnSingleListenerLoadEvents, SingleListenerAdapterBase.OnSingleListenerShowEvents
{
    /**
     * Check if provider library is installed.
     *
     * @return Flag that indicates if provider library is installed.
     */
    protected static boolean isProviderInstalled()
    {
        try {
            // The SDK class is probed by name so a build without the Chartboost library can skip
            // this provider.
            Class.forName("com.chartboost.sdk.Chartboost");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Create instance of ProviderChartBoost.
     *
     * @param adType Ad type this provider serves.
     * @param provider The network's settings for every ad type.
     * @param interstitialAdsManager Instance of class that manages interstitial ads.
     */
    protected ProviderChartBoost(final String adType, final Map<String, AdProviderDTO> provider, final InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Initialize provider's singleton.
     *
     * @param activity Current activity.
     */
    @Override
    protected void init(final Activity activity)
    {
        // The provider must be registered for load events before caching starts at the end of this
        // method, or the cache result has no receiver.
        ListenerAdapter listenerAdapter = SingleListenerAdapterBase.getInstance(ListenerAdapter.class);
        listenerAdapter.addLoadEventsListener(this);
        Chartboost.startWithAppId(activity, this.getProvider().getAppId(), this.getProvider().getAppKey());
        // The delegate has to be in place before cacheInterstitial is called, because the cache
        // result is reported through it.
        Chartboost.setDelegate(listenerAdapter.getAdListener());
        // onCreate and onStart follow the activity lifecycle order before the first cache request.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.cacheInterstitial(getAdLocation());
    }

    /**
     * Check if ad is available.
     */
    @Override
    public boolean isAvailable()
    {
        // The SDK must hold a cached interstitial for the same location that init cached and
        // showAd shows.
        return super.isAvailable() && Chartboost.hasInterstitial(getAdLocation());
    }

    /**
     * Show interstitial ad.
     */
    @Override
    public void showAd()
    {
        // If any Chartboost view is already on screen, a failed show is reported instead of
        // requesting another one.
        if (Chartboost.isAnyViewVisible())
        {
            showFailed();
        }
        else
        {
            // Registering as the show listener first routes the display, click and close events
            // from the shared delegate to this provider.
            ListenerAdapter.getInstance(ListenerAdapter.class).show(this);
            Chartboost.showInterstitial(getAdLocation());
        }
    }

    /**
     * Update Chartboost SDK when any activity state change occurs.
     *
     * @param action   The update action performed that called this method.
     * @param activity Activity that called this method.
     */
    @Override
    public void updateProviderSDK(final ProviderUpdateAction action, final Activity activity)
    {
        // Do not update provider if it has not been initialized.
        if (this.initializationState == 0)
            return;

        // PAUSE runs onPause then onStop, and RESUME runs onStart then onResume, matching the
        // Android lifecycle order. Other actions are ignored.
        switch (action)
        {
            case PAUSE:
                Chartboost.onPause(activity);
                Chartboost.onStop(activity);
                break;
            case RESUME:
                Chartboost.onStart(activity);
                Chartboost.onResume(activity);
                break;
            case DESTROY:
                Chartboost.onDestroy(activity);
                break;
        }
    }

    /**
     * Fully stops providers SDK.
     */
    @Override
    public void stop()
    {
        // The pause, stop and destroy steps run in lifecycle order against the context's current
        // activity.
        Activity activity = interstitialAdsManager.getWelviToContext().getActivity();
        Chartboost.onPause(activity);
        Chartboost.onStop(activity);
        Chartboost.onDestroy(activity);
    }

    /**
     * Gets Chartboost ad location dependent on type of interstitial selected.
     *
     * @return Full screen ad location.
     */
    private String getAdLocation()
    {
        // A missing manager or the "interstitial" type maps to "Default". Any other type uses
        // mAdType as the location, so "reward" becomes location "reward".
        return interstitialAdsManager == null || interstitialAdsManager.getAdType().equals("interstitial") ? "Default" : mAdType;
    }

    /**
     * Called when interstitial ad was successfully cached.
     * In another words, this is succesfully loaded ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onLoadSuccess()
    {
        loadSuccess();
    }

    /**
     * Called when loading of interstitial advertisement failed.
     * In another words, this is failed loading ad's
     * event handler which is automatically forwarded and processed.
     *
     * @param error Error description.
     */
    @Override
    public void onLoadFail(String error)
    {
        loadFail(error);
    }

    /**
     * Called when advertisement is shown on screen.
     * In another words, this is shown ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onStart()
    {
        start();
    }

    /**
     * Called when ad is closed.
     * In another words, this is closed ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onClose()
    {
        close();
    }

    /**
     * Called when ad is clicked.
     * In another words, this is clicked ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onClick()
    {
        click();
    }

    /**
     * Called when reward (video) ad is watched.
     * In another words, this is fully watched video ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onRewardComplete()
    {
        rewardComplete();
    }

    /**
     * Called when show action on ad failed.
     * In another words, this is show failed ad's
     * event handler which is automatically forwarded and processed.
     */
    @Override
    public void onShowFailed() {
        showFailed();
    }

    @Override
    public int getMinAndroidApiVer()
    {
        // This is the lowest Android API level reported for this provider.
        return 9;
    }

    /**
     * Listener adapter handles multiple providers events.
     * Chartboost uses a single delegate, so its events are split
     * between the interstitial providers through this adapter.
     */
    public static class ListenerAdapter extends SingleListenerAdapterBase
    {
        /**
         * One adapter instance is shared by every provider that calls
         * getInstance(ListenerAdapter.class).
         */
        protected static SingleListenerAdapterBase instance;

        /**
         * Rewarded videos may display only after rewardedInit() has run. Until then
         * shouldDisplayRewardedVideo returns false.
         */
        boolean isRewardedInitialized = false;

        /**
         * Set specific ad event listener to its instance.
         */
        private ChartboostDelegate adListener = new ChartboostDelegate()
        {
            // The location argument is not used to route any callback in this delegate.
            @Override
            public void didCacheInterstitial(String location)
            {
                loadSuccess();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
            {
                loadFail(error.toString());
            }

            @Override
            public void didCloseInterstitial(String location)
            {
                close();
            }

            @Override
            public void didClickInterstitial(String location)
            {
                click();
            }

            @Override
            public void didDisplayInterstitial(String location)
            {
                start();
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                return isRewardedInitialized;
            }

            @Override
            public void didCacheRewardedVideo(String location)
            {
                loadSuccess();
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
            {
                loadFail(error.toString());
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                close();
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                rewardComplete();
            }

            // Rewarded video clicks are not forwarded.
            @Override
            public void didClickRewardedVideo(String location) {

            }

            // The close is reported once, through didDismissRewardedVideo, so nothing is forwarded
            // here.
            @Override
            public void didCloseRewardedVideo(String location) {

            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                start();
            }
        };

        /**
         * Instances come only through SingleListenerAdapterBase.getInstance.
         */
        protected ListenerAdapter()
        {
            super();
        }

        public void rewardedInit() {
            this.isRewardedInitialized = true;
        }

        public ChartboostDelegate getAdListener()
        {
            return adListener;
        }
    }
}
