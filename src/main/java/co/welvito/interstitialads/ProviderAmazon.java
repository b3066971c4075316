/*
 * Shows Amazon interstitials through the shared provider base. init sets the app key on
 * AdRegistration, rebuilds the InterstitialAd when the remembered activity is gone or different or
 * no ad exists, and starts a load if none is ready. The listener calls the default handling first,
 * then stores the loaded ad and reports load, failure, expand (as click) and collapse (as close)
 * to the base. Dismiss, resize and expiry are only logged. stop drops the ad, and
 * updateProviderSDK reruns initialization on RESUME.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * An class to show an Amazon Interstitial Ad
 */
public class ProviderAmazon extends InterstitialProviderBase {

    /**
     * Replaced on every successful load with the instance the SDK reports; null before init and
     * after stop.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * A weak reference, so an activity that has gone away forces init to build a new ad.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    ProviderAmazon(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.amazon.device.ads.InterstitialAd");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public void showAd() {
        // Only a missing ad object fails here, and readiness is left to the SDK's showAd.
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        } else {
            showFailed();
        }
    }

    @Override
    public boolean isAvailable() {
        // Readiness comes from the SDK's isReady, so a loaded ad that has expired is not counted
        // as available.
        return super.isAvailable() && mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    protected void init(Activity activity) {
        // The app key is registered on every init, before the ad is created or loaded.
        AdRegistration.setAppKey(getProvider().getAppKey());

        Activity currActivity = mActivity.get();

        if (currActivity == null || !currActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setListener(adListener);
        }

        // The branch above guarantees the ad object is non-null here, so loadAd cannot hit a null
        // reference.
        if (!isAvailable())
            mInterstitialAd.loadAd();
    }

    private DefaultAdListener adListener = new DefaultAdListener() {
        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            super.onAdLoaded(ad, adProperties);

            // The listener is attached only to InterstitialAd objects, so the loaded Ad can be
            // cast back to one.
            mInterstitialAd = (InterstitialAd) ad;

            loadSuccess();
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            super.onAdFailedToLoad(ad, error);
            loadFail(error.getMessage());
        }

        @Override
        public void onAdExpanded(Ad ad) {
            super.onAdExpanded(ad);
            click();
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            super.onAdCollapsed(ad);
            // Collapse is treated as the close event, while dismissal is only logged.
            close();
        }

        @Override
        public void onAdDismissed(Ad ad) {
            super.onAdDismissed(ad);
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD DISMISSED.");
        }

        @Override
        public void onAdResized(Ad ad, Rect rect) {
            super.onAdResized(ad, rect);
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD RESIZED.");
        }

        @Override
        public void onAdExpired(Ad ad) {
            super.onAdExpired(ad);
            // Expiry is only logged, and isAvailable's isReady check keeps an expired ad from
            // being offered.
            AdsATALog.i("#PROVIDER =AMAZON=(Interstitial) AD EXPIRED.");
        }
    };

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // Does nothing before init; only RESUME reruns the base initialization.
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
        mInterstitialAd = null;
    }

    @Override
    public int getMinAndroidApiVer() {
        // Reports API level 4 (Donut) as this provider's minimum Android version.
        return Build.VERSION_CODES.DONUT;
    }

}
