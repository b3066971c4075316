/*
 * Wraps an InMobi interstitial as one interstitial provider. init builds or reuses the
 * InMobiInterstitial for the current activity, applies targeting parameters read from the
 * manager's WelviToContext, and starts a load. InMobi's listener callbacks are forwarded to the
 * base class handlers. stop simply drops the ad object, after which showAd reports a failed show
 * and lifecycle updates are ignored.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ProviderInMobi extends InterstitialProviderBase implements InMobiInterstitial.InterstitialAdListener2
{
    private InMobiInterstitial mInterstitialAd;
    /**
     * Starts empty so the first init always builds a new ad. The weak reference lets the activity
     * be garbage-collected, in which case get() returns null and the next init also rebuilds.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public ProviderInMobi(final String adType, final Map<String, AdProviderDTO> provider,
                          final InterstitialAdsManager interstitialAdsManager)
    {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Check if provider library is installed.
     *
     * @return Flag that indicates if provider library is installed.
     */
    static boolean isProviderInstalled()
    {
        try {
            Class.forName("com.inmobi.ads.InMobiInterstitial");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Initialize provider's singleton.
     *
     * @param activity Current activity.
     */
    @Override
    protected void init(final Activity activity)
    {
        Activity weakActivity = mActivity.get();
        // With the same activity and an existing ad, only a reload is needed, and only when the ad
        // is not ready, so a RESUME on the same screen neither rebuilds the ad nor reapplies
        // targeting.
        if (weakActivity != null && weakActivity.equals(activity) && mInterstitialAd != null)
        {
            if (!isAvailable())
                mInterstitialAd.load();

            return;
        }

        mActivity = new WeakReference<>(activity);

        // Initialize InMobi.
        InMobiSdk.init(activity, getProvider().getAppId());

        // The app key is the numeric placement id; Long.parseLong throws NumberFormatException if
        // it is not a whole number, and init stops there.
        mInterstitialAd = new InMobiInterstitial(activity, Long.parseLong(getProvider().getAppKey()), this);

        WelviToContext context = interstitialAdsManager.getWelviToContext();
        String keywords = context.getTargetingParam("keywords");
        String age = context.getTargetingParam("age");

        if (keywords != null)
            mInterstitialAd.setKeywords(keywords);

        // Age must be an integer string such as "25"; any other text makes Integer.parseInt throw
        // NumberFormatException out of init.
        if (age != null)
            InMobiSdk.setAge(Integer.parseInt(age));

        String latitude = context.getTargetingParam("latitude");
        String longitude = context.getTargetingParam("longitude");

        // Location is set only when both coordinates are present; one alone is ignored.
        if (latitude != null && longitude != null) {
            InMobiSdk.setLocation(TargetingParam.getLocation(latitude, longitude));
        }

        String gender = context.getTargetingParam("gender");
        if (gender != null) {
            // Any gender value other than "male", including "female" or an unexpected string, is
            // sent to InMobi as FEMALE.
            if (gender.equals("male"))
                InMobiSdk.setGender(InMobiSdk.Gender.MALE);
            else
                InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }

        // Load ad.
        if (!isAvailable())
            mInterstitialAd.load();
    }

    /**
     * Check if ad is available.
     */
    @Override
    public boolean isAvailable()
    {
        // Ready means the base check passes, an ad object exists and InMobi reports it loaded;
        // after stop this is false because the ad is null.
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady();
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
            mInterstitialAd.show();
        }
    }

    /**
     * Update providers SDK when any activity state change occurs.
     *
     * @param action   The update action performed that called this method.
     * @param activity Activity that called this method.
     */
    @Override
    public void updateProviderSDK(final ProviderUpdateAction action, final Activity activity)
    {
        // Before the first init or after stop there is no ad, so lifecycle events are ignored and
        // RESUME does not build one.
        if (mInterstitialAd == null)
            return;

        switch (action)
        {
            case RESUME:
                // RESUME hands the resumed activity to the inherited initializeProviderSDK;
                // DESTROY makes no InMobi call here.
                this.initializeProviderSDK(activity);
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
        mInterstitialAd = null;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status)
    {
        this.loadFail(status.getMessage());
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial interstitial)
    {
        this.loadSuccess();
    }

    /**
     * The rewards map is not read; any completed reward action counts as one rewardComplete.
     */
    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards)
    {
        this.rewardComplete();
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial interstitial)
    {
        this.start();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial interstitial)
    {
        this.close();
    }

    /**
     * Leaving the application is reported to the base class as a click.
     */
    @Override
    public void onUserLeftApplication(InMobiInterstitial interstitial)
    {
        this.click();
    }

    /**
     * Reported as a failed show, so the next provider can be tried.
     *
     * @param interstitial
     */
    @Override
    public void onAdDisplayFailed(InMobiInterstitial interstitial)
    {
        this.showFailed();
    }

    /**
     * Not used.
     *
     * @param interstitial
     * @param params
     */
    @Override
    public void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params)
    {

    }

    /**
     * Not used.
     *
     * @param interstitial
     */
    @Override
    public void onAdReceived(InMobiInterstitial interstitial)
    {

    }

    /**
     * Not used.
     *
     * @param interstitial
     */
    @Override
    public void onAdWillDisplay(InMobiInterstitial interstitial)
    {

    }

    @Override
    public int getMinAndroidApiVer()
    {
        return 15;
    }
}
