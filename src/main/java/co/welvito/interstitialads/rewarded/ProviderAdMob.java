/*
 * Wraps the AdMob rewarded-video SDK as one interstitial provider and reports its events to the
 * InterstitialProviderBase hooks. init gets or reuses the SDK's rewarded instance for the current
 * activity, then calls loadNextAd to send a targeted request if nothing is ready. showAd plays the
 * loaded video, and the shared listener turns SDK callbacks into the base's success, fail, start,
 * close, reward and click calls. stop destroys the instance, so the next init builds a new one.
 * The loading flag and mLock are shared by the request path, the listener and stop.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class ProviderAdMob extends InterstitialProviderBase
{

    /**
     * Null until the first init and again after stop; showAd, isAvailable and updateProviderSDK
     * treat null as having no ad.
     */
    private RewardedVideoAd mRewardedAd;
    /**
     * Guarded by mLock. It is set when a request is sent and cleared by the loaded or failed
     * callbacks, or by stop, whose destroy drops them; so at most one load is pending at a time.
     */
    private boolean mIsRewardedVideoLoading;
    /**
     * Lock object used only to guard reads and writes of mIsRewardedVideoLoading.
     */
    private final Object mLock = new Object();
    /**
     * Held weakly so this provider does not keep an activity alive; init compares the held
     * activity with the new one to decide whether to rebuild.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public ProviderAdMob(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Probes for the SDK class by name, so it returns false rather than failing when the AdMob
     * library is not on the classpath.
     */
    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }


    @Override
    public void showAd()
    {
        // With no instance, for example after stop or before init, the base is told the show
        // failed instead of waiting for SDK callbacks.
        if(mRewardedAd == null)
        {
            super.showFailed();
            return;
        }
        mRewardedAd.show();
    }

    @Override
    public boolean isAvailable()
    {
        // Requires the base's own check as well as an SDK instance that reports a finished load.
        return super.isAvailable() && mRewardedAd != null && mRewardedAd.isLoaded();
    }

    @Override
    protected void init(Activity activity)
    {
        Activity oldActivity = mActivity.get();
        // Rebuilds when the held activity was collected, when a different activity is passed, or
        // when stop cleared the instance; the same live activity reuses the existing instance and
        // listener.
        if(oldActivity == null || !oldActivity.equals(activity) || mRewardedAd == null)
        {
            mActivity = new WeakReference<Activity>(activity);
            mRewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedAd.setRewardedVideoAdListener(adListener);
        }

        // Skips the request when a video is already loaded, so a repeated init does not discard a
        // ready ad.
        if(!isAvailable())
        {
            loadNextAd();
        }
    }

    private void loadNextAd()
    {
        synchronized (mLock)
        {
            // The check and the set happen inside one synchronized block, so two callers cannot
            // both send a request.
            if(!mIsRewardedVideoLoading)
            {
                mIsRewardedVideoLoading = true;
                if(mRewardedAd != null)
                {
                    WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
                    String birthday = welviToContext.getTargetingParam("birthday");
                    String gender = welviToContext.getTargetingParam("gender");
                    String latitude = welviToContext.getTargetingParam("latitude");
                    String longitude = welviToContext.getTargetingParam("longitude");

                    AdRequest.Builder builder = new AdRequest.Builder();
                    // A birthday that TargetingParam cannot turn into a Date gives null and is
                    // left off the request.
                    Date date = TargetingParam.birthdayToDate(birthday);
                    if (date != null)
                    {
                        builder.setBirthday(date);
                    }

                    // Only the exact lowercase strings "female" and "male" set a gender; any other
                    // value, or null, sends no gender.
                    if(gender != null && gender.equals("female"))
                    {
                        builder.setGender(AdRequest.GENDER_FEMALE);
                    }
                    else if(gender != null && gender.equals("male"))
                    {
                        builder.setGender(AdRequest.GENDER_MALE);
                    }

                    // Location is added only when TargetingParam builds one from the latitude and
                    // longitude strings.
                    Location location = TargetingParam.getLocation(latitude, longitude);

                    if(location!=null)
                    {
                        builder.setLocation(location);
                    }

                    //Allow customizing the standard ad request by adding network extras from this mediation adapter.
                    Bundle mediationExtras = new Bundle();
                    mediationExtras.putBoolean("_noRefresh", true);
                    AdRequest request = builder.addNetworkExtrasBundle(AdMobAdapter.class, mediationExtras).build();
                    // The provider's app id is passed as the ad unit id argument of loadAd.
                    mRewardedAd.loadAd(getProvider().getAppId(), request);
                }
            }
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        // Lifecycle events that arrive before init or after stop are ignored.
        if(mRewardedAd == null)
        {
            return;
        }
        // Only RESUME does anything; PAUSE and any other action fall through with no effect.
        switch (action)
        {
            case RESUME:
                initializeProviderSDK(activity);
                break;
            case PAUSE:
                break;
        }
    }

    @Override
    public void stop()
    {
        if(mRewardedAd != null)
        {
            // stop destroys the ad with the context from WelviToContext, not the stored activity.
            // Clearing the field makes the next init create a fresh instance.
            mRewardedAd.destroy(interstitialAdsManager.getWelviToContext().getContext());
            mRewardedAd = null;
            // Clearing the flag lets the first load after the next init go out, since destroy
            // drops any callback that would have cleared it.
            synchronized (mLock)
            {
                mIsRewardedVideoLoading = false;
            }
        }
    }

    /**
     * One listener object serves every instance that init creates. ProviderAdMob.super calls the
     * base methods directly and skips any override in this class.
     */
    private RewardedVideoAdListener adListener = new RewardedVideoAdListener()
    {
        @Override
        public void onRewardedVideoAdLoaded()
        {
            // The flag is cleared before the base hears of the load, so a load requested while
            // that report is handled is not blocked by the guard.
            synchronized (mLock)
            {
                mIsRewardedVideoLoading = false;
            }
            ProviderAdMob.super.loadSuccess();
        }

        // Opening reports nothing; start is reported when playback begins.
        @Override
        public void onRewardedVideoAdOpened()
        {

        }

        @Override
        public void onRewardedVideoStarted()
        {
            ProviderAdMob.super.start();
        }

        @Override
        public void onRewardedVideoAdClosed()
        {
            ProviderAdMob.super.close();
        }

        @Override
        public void onRewarded(RewardItem rewardItem)
        {
            ProviderAdMob.super.rewardComplete();
        }

        @Override
        public void onRewardedVideoAdLeftApplication()
        {
            // Leaving the app is reported to the base as a click.
            ProviderAdMob.super.click();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode)
        {
            synchronized (mLock)
            {
                mIsRewardedVideoLoading = false;
            }
            // The numeric SDK error code is passed to the base as its decimal string.
            ProviderAdMob.super.loadFail(String.valueOf(errorCode));
        }
    };
}
