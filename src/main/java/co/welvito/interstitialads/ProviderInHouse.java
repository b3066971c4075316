package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.ads.rtb.InterstitialAdEventListener;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.inhouse.InterstitialAd;

import java.util.Map;

/**
 * This class forwards in-house ad callbacks to the base event methods one to one.
 */
public class ProviderInHouse extends InterstitialProviderBase implements InterstitialAdEventListener
{
    protected InterstitialAd mInterstitialAd = null;

    /**
     * Check if provider library is installed.
     *
     * @return Flag that indicates if provider library is installed.
     */
    static boolean isProviderInstalled()
    {
        try {
            Class.forName("co.welvito.inhouse.InterstitialAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ProviderInHouse(final String adType, final Map<String, AdProviderDTO> provider, final InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Check if ad is available.
     *
     * @return Method returns flag that indicates if ad is available.
     */
    @Override
    public boolean isAvailable()
    {
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReadyToShow();
    }

    /**
     * Initialize provider's singleton.
     *
     * @param activity Current activity.
     */
    @Override
    protected void init(Activity activity)
    {
        // The ad is built once and kept across activities until stop. Later inits with another
        // activity do not replace it.
        if (mInterstitialAd == null)
        {
            mInterstitialAd = new InterstitialAd(activity, getAdType(), this);
        }
    }

    /**
     * Show interstitial ad.
     */
    @Override
    public void showAd()
    {
        if (mInterstitialAd == null)
        {
            showFailed();
        }
        else
        {
            mInterstitialAd.showAd();
        }
    }

    /**
     * Update provider SDK when any activity state change occurs.
     *
     * @param action   The update action performed that called this method.
     * @param activity Activity that called this method.
     */
    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {
        if (mInterstitialAd == null)
        {
            return;
        }
        switch (action)
        {
            case RESUME:
                // RESUME hands the current activity to the existing ad. DESTROY leaves the ad in
                // place, and only stop drops it.
                mInterstitialAd.resume(activity);
                break;

            case DESTROY:
                break;
        }
    }

    /**
     * Fully stops providers SDK.
     */
    @Override
    public void stop()
    {
        // After stop, the next init builds a new ad.
        mInterstitialAd = null;
    }

    @Override
    public void onAdLoadSuccess(int count) {
        // The count is ignored. Any successful load reports success.
        this.loadSuccess();
    }

    @Override
    public void onAdLoadFailure(String error) {
        this.loadFail(error);
    }

    @Override
    public void onAdShow() {
        this.start();
    }

    @Override
    public void onAdClick() {
        this.click();
    }

    @Override
    public void onAdClose() {
        this.close();
    }

    @Override
    public void onAdShowFailed() {
        this.showFailed();
    }

    @Override
    public void onAdRewardComplete() {
        this.rewardComplete();
    }
}
