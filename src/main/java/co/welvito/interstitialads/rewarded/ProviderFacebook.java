package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.facebook.ads.a_2;
import com.facebook.ads.c_2;
import com.facebook.ads.e;
import com.facebook.ads.q;
import com.facebook.ads.s;

import java.util.Map;

/**
 * Each init call destroys any existing ad object and builds a new one, with no activity check.
 */
public class ProviderFacebook extends InterstitialProviderBase implements s
{

    private q rewardedVideoAd;

    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.facebook.ads.q");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }

    public ProviderFacebook(String name, Map<String, AdProviderDTO> actions, InterstitialAdsManager interstitialAdsManager)
    {
        super(name, actions, interstitialAdsManager);
    }

    @Override
    public boolean isAvailable()
    {
        // An ad object from init is required in addition to the base-class check.
        return super.isAvailable() && rewardedVideoAd != null && rewardedVideoAd.d();
    }

    @Override
    public void showAd()
    {
        if(rewardedVideoAd!=null)
        {
            rewardedVideoAd.b();
        }
        else
        {
            super.showFailed();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        // Before init or after stop there is nothing to update. DESTROY keeps the reference, while
        // stop also clears it.
        if(rewardedVideoAd == null)
        {
            return;
        }
        switch (action)
        {
            case RESUME:
                initializeProviderSDK(activity);
                break;
            case DESTROY:
                rewardedVideoAd.c();
                break;
        }
    }

    @Override
    public void stop()
    {
        if(rewardedVideoAd!=null)
        {
            rewardedVideoAd.c();
            rewardedVideoAd = null;
        }
    }

    @Override
    protected void init(Activity activity)
    {
        e.a("563598fcb66dffc8283ab574d1076ca9");
        e.a("379e2ce0-4742-46e9-908e-c0246b4649db");
        e.a("356b4fce-1560-40fd-8956-ef5403e562a8");

        if(rewardedVideoAd != null)
        {
            rewardedVideoAd.c();
        }
        // The provider's app key is passed here, not its app id.
        rewardedVideoAd = new q(activity, getProvider().getAppKey());
        rewardedVideoAd.a(this);
        rewardedVideoAd.a();
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        super.rewardComplete();
    }

    @Override
    public void onError(a_2 ad, c_2 error)
    {
        super.loadFail(error.b());
    }

    @Override
    public void onAdLoaded(a_2 ad)
    {
        super.loadSuccess();
    }

    @Override
    public void onAdClicked(a_2 ad)
    {
        super.click();
    }

    /**
     * The start event is reported from the impression callback.
     */
    @Override
    public void onLoggingImpression(a_2 ad)
    {
        super.start();
    }

    @Override
    public void onRewardedVideoClosed()
    {
        // Close is reported only from this callback.
        super.close();
    }

}
