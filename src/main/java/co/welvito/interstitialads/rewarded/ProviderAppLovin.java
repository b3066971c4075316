/*
 * Wraps the AppLovin incentivized interstitial as a rewarded provider, and the class itself acts
 * as the SDK's load, display, playback and reward listener. init sets up the SDK and creates the
 * interstitial for the current activity, then preloads if nothing is ready. showAd plays it on the
 * weakly held activity. Load results, playback start, full-view reward and hiding are forwarded to
 * the base class hooks. stop only drops the interstitial, so the next init creates it again.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderAppLovin extends InterstitialProviderBase implements AppLovinAdDisplayListener,
        AppLovinAdLoadListener,
        AppLovinAdRewardListener,
        AppLovinAdVideoPlaybackListener
{
    /**
     * Null before init and after stop; null means no ad for isAvailable, showAd, updateProviderSDK
     * and dismiss.
     */
    private AppLovinIncentivizedInterstitial mInterstitialAd;

    /**
     * Weak so the provider does not keep the activity alive; showAd needs it to still exist to
     * display.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public ProviderAppLovin(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Returns false instead of throwing when the AppLovin SDK classes are absent.
     */
    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }

    @Override
    protected void init(Activity activity)
    {
        Activity oldActivity = mActivity.get();
        // The SDK and interstitial are set up again only for a new or collected activity, or after
        // stop cleared the interstitial.
        if(oldActivity == null || !oldActivity.equals(activity) || mInterstitialAd == null)
        {
            mActivity = new WeakReference<Activity>(activity);
            // Fully qualified because it calls the same-named provider class in the parent
            // package, not this one.
            co.welvito.interstitialads.ProviderAppLovin.checkKey(activity);
            AppLovinSdk.initializeSdk(activity);
            mInterstitialAd = AppLovinIncentivizedInterstitial.create(activity);
        }
        // Preload is requested only when nothing is ready; the result comes back through
        // adReceived or failedToReceiveAd.
        if(!isAvailable())
        {
            mInterstitialAd.preload(this);
        }
    }

    @Override
    public boolean isAvailable()
    {
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isAdReadyToDisplay();
    }

    @Override
    public void showAd()
    {
        if(mInterstitialAd == null)
        {
            super.showFailed();
            return;
        }
        // If the activity has been collected since init, show is reported as failed rather than
        // attempted.
        Activity activity = mActivity.get();
        if(activity != null)
        {
            // This object is passed as the reward, playback and display listener in one call.
            mInterstitialAd.show(activity, this, this, this);
        }
        else
        {
            super.showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        if(mInterstitialAd == null)
        {
            return;
        }
        // RESUME calls the base's initializeProviderSDK with the new activity; PAUSE and other
        // actions do nothing.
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
        // Only the reference is dropped; nothing is released in the SDK here.
        mInterstitialAd = null;
    }

    //AppLovinAdRewardListener
    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map)
    {

    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map)
    {

    }

    /**
     * The four reward-validation callbacks report nothing; the reward is reported from
     * videoPlaybackEnded instead.
     */
    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode)
    {

    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map)
    {

    }

    //AppLovinAdLoadListener
    @Override
    public void adReceived(AppLovinAd appLovinAd)
    {
        super.loadSuccess();
    }

    @Override
    public void failedToReceiveAd(int errorCode)
    {
        // The numeric error code goes to the base as a decimal string.
        super.loadFail(String.valueOf(errorCode));
    }

    //AppLovinAdVideoPlaybackListener
    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd)
    {
        super.start();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean wasFullyWatched)
    {
        // A reward is reported only for a full view; a partial view, at any percentViewed, reports
        // nothing.
        if(wasFullyWatched)
        {
            super.rewardComplete();
        }
    }

    //AppLovinAdDisplayListener
    @Override
    public void adDisplayed(AppLovinAd appLovinAd)
    {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd)
    {
        // Hiding the ad is the only path that reports close to the base.
        super.close();
    }

    @Override
    public void dismiss()
    {
        // Does nothing when no interstitial exists.
        if(mInterstitialAd!=null)
        {
            mInterstitialAd.dismiss();
        }
    }

    /**
     * Declining reports neither close nor a show failure to the base.
     */
    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd)
    {

    }
}
