/*
 * Shows Google Mobile Ads interstitials through the shared provider base. init rebuilds the
 * InterstitialAd whenever the remembered activity is gone or different, or no ad exists, then
 * starts a load if nothing is loaded yet. The listener reports load, open, leave-app and close
 * events to the base, and after a close it loads the next ad at once so that another one is
 * pending. Each request carries the birthday, gender and location targeting read from the
 * manager's context. stop drops the ad object, so isAvailable is false and showAd fails until init
 * runs again.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

/**
 * An class to show an AdMob(Google) Interstitial Ad
 */
final public class ProviderAdMob extends InterstitialProviderBase {

    /**
     * Null before the first init and after stop; loadNextAd and updateProviderSDK do nothing while
     * it is null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * A weak reference keeps the activity from being held alive by this provider. It starts with a
     * null referent, so the first init always builds an ad.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    ProviderAdMob(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.google.android.gms.ads.InterstitialAd");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    protected void init(Activity activity) {
        Activity currActivity = mActivity.get();

        if (currActivity == null || !currActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            mInterstitialAd = new InterstitialAd(activity);
            // The ad unit id is taken from the provider's app id, not its app key.
            mInterstitialAd.setAdUnitId(getProvider().getAppId());

            mInterstitialAd.setAdListener(adListener);
        }

        // Skips a new request when the base check passes and an ad is already loaded.
        if (!isAvailable())
            loadNextAd();
    }

    AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
            loadFail(String.valueOf(errorCode));
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when the ad is displayed.
            start();
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app from the ad is counted as a click.
            click();
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when when the interstitial ad is closed.
            close();
            // Requesting again right after the close keeps a fresh ad loading for the next showAd.
            loadNextAd();
        }
    };

    private void loadNextAd() {
        if (mInterstitialAd != null) {
            // Targeting values come from the manager's context, and any of them may be null.
            WelviToContext welvitoContext = this.interstitialAdsManager.getWelviToContext();
            String dateOfBirth = welvitoContext.getTargetingParam("birthday");
            String sex = welvitoContext.getTargetingParam("gender");
            String latitude = welvitoContext.getTargetingParam("latitude");
            String longitude = welvitoContext.getTargetingParam("longitude");

            AdRequest.Builder builder = new AdRequest.Builder();

            // The birthday is set only when birthdayToDate returns a date, so null or unparsable
            // text leaves it unset.
            Date dob = TargetingParam.birthdayToDate(dateOfBirth);
            if (dob != null)
                builder.setBirthday(dob);

            // The match is exact and case-sensitive: "female" and "male" set a gender, while
            // values such as "Male" or "other" leave it unset.
            if (sex != null && sex.equals("female"))
                builder.setGender(AdRequest.GENDER_FEMALE);
            else if (sex != null && sex.equals("male"))
                builder.setGender(AdRequest.GENDER_MALE);

            // The location is attached only when getLocation builds one from the latitude and
            // longitude strings.
            Location location = TargetingParam.getLocation(latitude, longitude);

            if (location != null)
                builder.setLocation(location);

            AdRequest adRequest = builder.build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    @Override
    public void showAd() {
        // Only a missing ad object fails here, and whether an ad has loaded is left to the SDK's
        // show call.
        if (mInterstitialAd == null) {
            showFailed();
            return;
        }
        mInterstitialAd.show();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Does nothing until init has created the ad. Only RESUME reruns the base initialization,
        // and every other action is ignored.
        if (mInterstitialAd == null)
            return;

        switch (action) {
            case RESUME:
                initializeProviderSDK(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        // Dropping the reference makes the next init build a new InterstitialAd, even for the same
        // activity.
        mInterstitialAd = null;
    }

}
