/*
 * Drives the RevMob SDK's rewarded video through static AdSdk calls, with the class as both the
 * load and display listener. init applies an age target if present, starts the SDK with the
 * WelviToContext context and the provider's app key, then asks for a rewarded video. isAvailable
 * and showAd ask the SDK by placement id, since no ad object is held. SDK events are forwarded to
 * the base class hooks, and the lifecycle and stop methods do nothing.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import java.util.Map;

import rm.com.android.sdk.AdSdk;
import rm.com.android.sdk.AdSdkListener;
import rm.com.android.sdk.listeners.AdListener;

public class ProviderRevMob
        extends InterstitialProviderBase
        implements
        AdListener,
        AdSdkListener.InterstitialListener
{

    final static String REVMOB_PLACEMENT_ID = "";

    @Override
    public int getMinAndroidApiVer()
    {
        // Overrides the base's minimum Android API level for this provider with 9.
        return 9;
    }

    /**
     * Returns false rather than throwing when the RevMob SDK class is missing.
     */
    protected static boolean isProviderInstalled()
    {
        try {
            Class.forName("rm.com.android.sdk.AdSdk");
            return true;
        } catch (ClassNotFoundException ex) {
        }
        return false;
    }

    public ProviderRevMob(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity)
    {
        WelviToContext context = interstitialAdsManager.getWelviToContext();

        // A non-numeric age makes Integer.parseInt throw NumberFormatException, which leaves init
        // before the SDK is started.
        String age = context.getTargetingParam("age");
        if(age!=null)
        {
            AdSdk.setUserAge(Integer.parseInt(age));
        }

        // The SDK starts with the context from WelviToContext and the provider's app key.
        AdSdk.init(context.getContext(), getProvider().getAppKey());
        // A load is requested on every init; the result arrives through onRmAdReceived or
        // onRmAdNotReceived.
        AdSdk.loadRewardedVideo(REVMOB_PLACEMENT_ID, this);
    }

    @Override
    public boolean isAvailable()
    {
        // Readiness is asked of the SDK for the placement each time, since this class keeps no ad
        // state.
        return super.isAvailable() && AdSdk.isRewardedVideoReady(REVMOB_PLACEMENT_ID);
    }

    @Override
    public void showAd()
    {
        WelviToContext context = interstitialAdsManager.getWelviToContext();

        // Show uses the activity held by WelviToContext, not the one given to init.
        AdSdk.showRewardedVideo(context.getActivity(), REVMOB_PLACEMENT_ID, this);
    }

    @Override
    public void onRmAdReceived()
    {
        super.loadSuccess();
    }

    @Override
    public void onRmAdNotReceived(String error)
    {
        super.loadFail(error);
    }

    @Override
    public void onRmRewardedVideoCompleted()
    {
        super.rewardComplete();
    }

    @Override
    public void onRmAdDisplayed()
    {
        super.start();
    }

    @Override
    public void onRmAdFailed(String reason)
    {
        // A display failure is reported as a show failure, not as a load failure.
        super.showFailed();
    }

    @Override
    public void onRmAdDismissed()
    {
        super.close();
    }

    @Override
    public void onRmAdClicked()
    {
        super.click();
    }

    /**
     * The class holds no instance state, so lifecycle events and stop have nothing to release.
     */
    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity)
    {

    }

    @Override
    public void stop()
    {

    }

}
