/*
 * Shows AppLovin interstitials through the shared provider base. The class is its own load,
 * display and click listener. init rebuilds the dialog when the remembered activity is gone or
 * different or none exists: it logs a missing SDK key, initializes the SDK with the application
 * context and binds the dialog to the activity. It then reports success at once if an ad is
 * already ready. When an ad arrives, adReceived records its kind in mAdType and accepts it only if
 * it fits the type the manager requests. Display, hide and click events are forwarded to the base.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * An class to show an AppLovin Interstitial Ad
 *
 */
final public class ProviderAppLovin extends InterstitialProviderBase implements AppLovinAdClickListener,AppLovinAdDisplayListener, AppLovinAdLoadListener {

    /**
     * Passes the requested ad type, the provider settings and the manager to the base.
     */
    ProviderAppLovin(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Null before init and after stop; dismiss, showAd and updateProviderSDK check it first.
     */
    private AppLovinInterstitialAdDialog mInterstitialAd;
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.applovin.sdk.AppLovinAd");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Closes the dialog only when one exists; otherwise it does nothing.
     */
    @Override
    public void dismiss() {
        if (mInterstitialAd != null)
            mInterstitialAd.dismiss();
    }

    @Override
    protected void init(Activity activity) {
        Activity currActivity = mActivity.get();

        if (currActivity == null || !currActivity.equals(activity) || mInterstitialAd == null) {
            mActivity = new WeakReference<>(activity);

            // Only logs when the SDK key meta-data is missing, so init continues either way.
            checkKey(activity);

            AppLovinSdk.initializeSdk(activity.getApplicationContext());
            // mActivity was set just above, so the dialog is bound to the activity passed to init.
            mInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity.getApplicationContext()), mActivity.get());

            mInterstitialAd.setAdLoadListener(this);
            mInterstitialAd.setAdDisplayListener(this);
            mInterstitialAd.setAdClickListener(this);
        }

        // Reports an ad that is already ready at once; otherwise adReceived reports the load.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(activity))
            loadSuccess();
    }

    @Override
    public boolean isAvailable() {
        Activity currActivity = mActivity.get();
        // Readiness is checked against the remembered activity, so once that activity has gone
        // away the ad is not available.
        return super.isAvailable() && mInterstitialAd != null && currActivity != null && AppLovinInterstitialAd.isAdReadyToDisplay(currActivity);
    }

    @Override
    public void showAd() {
        // Fails while the dialog is already showing, so one dialog is never shown twice at the
        // same time.
        if (mInterstitialAd != null && !mInterstitialAd.isShowing())
            mInterstitialAd.show();
        else
            showFailed();
    }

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
    public void adReceived(AppLovinAd appLovinAd) {
        // Overwrites the shared mAdType: incentivized ads count as "video", every other kind as
        // "image".
        mAdType = (appLovinAd.getType().equals(AppLovinAdType.INCENTIVIZED)) ? "video" : "image";

        String adType = interstitialAdsManager.getAdType();
        // The manager's type "interstitial" accepts either kind. If the manager asks for "video"
        // and a regular ad arrives, mAdType becomes "image" and the load fails with "AD TYPE DOES
        // NOT MATCH".
        if (adType.equals("interstitial") || adType.equals(mAdType))
            loadSuccess();
        else
            loadFail("AD TYPE DOES NOT MATCH");
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        click();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        loadFail(String.valueOf(errorCode));
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        start();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        close();
    }

    /**
     * Never throws: it only checks that the manifest meta-data has an "applovin.sdk.key" entry and
     * logs what it finds. If the meta-data bundle is absent, the getString call throws a
     * NullPointerException that is caught and logged.
     */
    public static void checkKey(Context context) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            String appLovinKey = bundle.getString("applovin.sdk.key");
            if (appLovinKey == null) {
                Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: applovin.sdk.key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name only prints a stack trace.
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (RuntimeException e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        } catch (Exception e) {
            Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
    }
}
