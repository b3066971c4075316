/*
 * Shows Avocarrot interstitials through the shared provider base, with this object as the SDK
 * callback. init rebuilds the ad when the remembered activity is gone or different or none exists:
 * it sets the SDK's user targeting, then loads through InterstitialAdPool with the provider's app
 * key. It asks for a reload whenever the ad is not yet ready. updateProviderSDK forwards resume,
 * pause and destroy to the ad and drops it on destroy. Callbacks report load, failure, open, click
 * and close to the base.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.interstitial.InterstitialAd;
import com.avocarrot.sdk.interstitial.InterstitialAdPool;
import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;
import com.avocarrot.sdk.mediation.Gender;
import com.avocarrot.sdk.mediation.ResponseStatus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

/**
 * An class to show an Avocarrot Interstitial Ad
 */
public class ProviderAvocarrot extends InterstitialProviderBase
        implements InterstitialAdCallback {

    /**
     * Null before init and after stop or a DESTROY action.
     */
    private InterstitialAd mAvocarrotInterstitial;
    /**
     * A weak reference, so an activity that has gone away forces init to load a new ad.
     */
    protected WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    public ProviderAvocarrot(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    protected static boolean isProviderInstalled() {
        try {
            Class.forName("com.avocarrot.sdk.interstitial.InterstitialAd");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    protected void init(Activity activity) {
        Activity currActivity = mActivity.get();

        if (currActivity == null || !currActivity.equals(activity) || mAvocarrotInterstitial == null) {
            mActivity = new WeakReference<>(activity);

            String appKey = getProvider().getAppKey();

            // Targeting is set on the SDK before the pool load, so the request made by the load
            // can carry it.
            setTargetingParams();

            mAvocarrotInterstitial = InterstitialAdPool.load(activity, appKey, this);
        }

        // Reached even right after a pool load, so any ad that is not yet ready gets a reload
        // request.
        if (!isAvailable())
            mAvocarrotInterstitial.reloadAd();
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mAvocarrotInterstitial != null && mAvocarrotInterstitial.isReady();
    }

    @Override
    public void showAd() {
        // Only a missing ad fails here, and readiness is left to the SDK's showAd.
        if (mAvocarrotInterstitial == null) {
            showFailed();
        } else {
            mAvocarrotInterstitial.showAd();
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        if (mAvocarrotInterstitial == null)
            return;

        switch (action) {
            case RESUME:
                // Lifecycle events go straight to the ad, unlike the providers that rerun the base
                // initialization on resume.
                mAvocarrotInterstitial.onActivityResumed();
                break;
            case PAUSE:
                mAvocarrotInterstitial.onActivityPaused();
                break;
            case DESTROY:
                mAvocarrotInterstitial.onActivityDestroyed();
                // Dropping the ad after destroy makes later updates return early and isAvailable
                // false until init loads again.
                mAvocarrotInterstitial = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        if (mAvocarrotInterstitial != null) {
            mAvocarrotInterstitial = null;
        }
    }

    /**
     * Targeting values come from the manager's context, and each one is applied only when present.
     */
    private void setTargetingParams() {
        WelviToContext welvitoContext = this.interstitialAdsManager.getWelviToContext();
        String interests = welvitoContext.getTargetingParam("interests");
        String gender = welvitoContext.getTargetingParam("gender");
        String birthdate = welvitoContext.getTargetingParam("birthday");

        if (interests != null) {
            // The split does not trim: "sports, music" gives "sports" and " music".
            Avocarrot.setUserInterests(Arrays.asList(interests.split(",")));
        }

        // An empty gender is skipped, and any other value besides "male" or "female", for example
        // "unknown", maps to OTHER.
        if (gender != null && gender.length() != 0) {
            switch (gender) {
                case "male":
                    Avocarrot.setUserGender(Gender.MALE);
                    break;
                case "female":
                    Avocarrot.setUserGender(Gender.FEMALE);
                    break;
                default:
                    Avocarrot.setUserGender(Gender.OTHER);
                    break;
            }
        }

        if (birthdate != null && birthdate.length() != 0) {
            // The text is turned into a date by the same TargetingParam helper the AdMob provider
            // uses.
            Avocarrot.setUserBirthday(TargetingParam.birthdayToDate(birthdate));
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        loadSuccess();
    }

    @Override
    public void onAdFailed(InterstitialAd ad, ResponseStatus status) {
        // A null status is reported as "No fill"; otherwise the status text is passed on.
        loadFail((status != null) ? status.toString() : "No fill");
    }

    @Override
    public void onAdOpened(InterstitialAd ad) {
        start();
    }

    @Override
    public void onAdClicked(InterstitialAd ad) {
        click();
    }

    @Override
    public void onAdClosed(InterstitialAd ad) {
        close();
    }
}
