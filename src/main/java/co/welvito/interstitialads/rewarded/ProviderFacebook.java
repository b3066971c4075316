/*
 * Wraps the Facebook Audience Network rewarded video as a rewarded provider, with the class as the
 * SDK's ad listener. init registers device ids with AdSettings, builds a fresh RewardedVideoAd
 * from the provider's app key and starts loading it at once. Load success or error, impression,
 * click, completion and close are forwarded to the base class hooks. stop and a DESTROY lifecycle
 * event destroy the ad object.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;

/**
 * Each init call destroys any existing ad object and builds a new one, with no activity check.
 */
public class ProviderFacebook extends InterstitialProviderBase implements RewardedVideoAdListener
{

    /**
     * Null before the first init and after stop; the null checks in showAd and updateProviderSDK
     * depend on this.
     */
    private RewardedVideoAd rewardedVideoAd;

    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.facebook.ads.RewardedVideoAd");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }

    public ProviderFacebook(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    public boolean isAvailable()
    {
        // Available only if the base allows it and the current ad object has finished loading.
        return super.isAvailable() && rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void showAd()
    {
        // With no ad object the base is told the show failed.
        if(rewardedVideoAd!=null)
        {
            rewardedVideoAd.show();
        }
        else
        {
            super.showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        // Lifecycle events before init or after stop are ignored.
        if(rewardedVideoAd == null)
        {
            return;
        }
        switch (action)
        {
            case RESUME:
                initializeProviderSDK(activity);
                break;
            // DESTROY destroys the ad but, unlike stop, leaves the field set; RESUME calls the
            // base's initializeProviderSDK.
            case DESTROY:
                rewardedVideoAd.destroy();
                break;
        }
    }

    @Override
    public void stop()
    {
        if(rewardedVideoAd!=null)
        {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    protected void init(Activity activity)
    {
        // Test devices are registered on every init call, before the ad is built.
        AdSettings.addTestDevice("5659672bc118374a2bd0c243e066382f");
        AdSettings.addTestDevice("379e2ce0-4742-46e9-908e-c0246b4649db");
        AdSettings.addTestDevice("356b4fce-1560-40fd-8956-ef5403e562a8");

        if(rewardedVideoAd != null)
        {
            rewardedVideoAd.destroy();
        }
        // The provider's app key is passed as the placement id argument.
        rewardedVideoAd = new RewardedVideoAd(activity, getProvider().getAppKey());
        rewardedVideoAd.setAdListener(this);
        // Loading starts on every init, with no availability check first.
        rewardedVideoAd.loadAd();
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        super.rewardComplete();
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        // The SDK's error message text is the failure reason given to the base.
        super.loadFail(error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        super.loadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        super.click();
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        // The impression callback is what reports start to the base.
        super.start();
    }

    @Override
    public void onRewardedVideoClosed()
    {
        super.close();
    }

}
