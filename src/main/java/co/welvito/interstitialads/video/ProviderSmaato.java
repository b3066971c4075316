/*
 * Runs a Smaato VAST video interstitial as a bidding provider for the interstitial manager. init
 * builds a Video for the activity, applies ids and targeting from the shared context, and starts
 * an async load. The Video's listener callbacks then report ready, shown, clicked, closed or
 * failed to the base class. mVideoAd is the only ad state: each terminal callback nulls it, so
 * isAvailable turns false and showAd goes to showFailed until init runs again.
 */
package co.welvito.interstitialads.video;

import android.app.Activity;
import android.app.Application;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.smaato.soma.SOMA;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.VASTAdListener;
import com.smaato.soma.video.Video;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSmaato extends InterstitialProviderBase implements VASTAdListener {

    /**
     * Starts as an empty reference, so get() returns null before the first init instead of
     * throwing. Being weak, it does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private Video mVideoAd;

    public ProviderSmaato(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.smaato.soma.video.Video");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mVideoAd != null;
    }

    @Override
    public void showAd() {
        if (mVideoAd == null) {
            showFailed();
            return;
        }

        mVideoAd.show();
        // Passes the remembered activity to the base-class SDK setup, and skips this when that
        // activity has been collected.
        Activity activity = mActivity.get();
        if (activity != null) {
            initializeProviderSDK(activity);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity currentActivity) {
        if (mVideoAd == null) {
            return;
        }

        // Only DESTROY is acted on; every other action passes through the switch with no effect.
        switch (providerUpdateAction) {
            case DESTROY: {
                destroy();
            }
            break;
        }
    }

    @Override
    public void stop() {
        destroy();
    }

    private void destroy() {
        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    protected void init(Activity activity) {
        // Requires the activity's application context to be an Application, or the cast throws
        // ClassCastException.
        SOMA.init((Application) activity.getApplicationContext());
        Activity old = mActivity.get();
        // Builds a new Video when no live activity is remembered, the activity differs, or the
        // last Video was dropped; otherwise the existing Video keeps its settings.
        if (old == null || !old.equals(activity) || mVideoAd == null) {
            mActivity = new WeakReference<>(activity);

            destroy();

            mVideoAd = new Video(activity);
            mVideoAd.setVastAdListener(this);

            // App id, app key, age, latitude and longitude must all parse as numbers; any other
            // text throws NumberFormatException before the load starts.
            mVideoAd.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            mVideoAd.getAdSettings().setAdspaceId(Integer.parseInt(getProvider().getAppKey()));

            WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
            String age = welviToContext.getTargetingParam("age");
            String interests = welviToContext.getTargetingParam("interests");
            String keywords = welviToContext.getTargetingParam("keywords");
            String gender = welviToContext.getTargetingParam("gender");
            String latitude = welviToContext.getTargetingParam("latitude");
            String longitude = welviToContext.getTargetingParam("longitude");

            if (age != null) mVideoAd.getUserSettings().setAge(Integer.parseInt(age));
            if (latitude != null)
                mVideoAd.getUserSettings().setLatitude(Double.parseDouble(latitude));
            if (longitude != null)
                mVideoAd.getUserSettings().setLongitude(Double.parseDouble(longitude));
            // Gender must be exactly "male" or "female"; other text, including "Male", leaves
            // gender unset.
            if (gender != null && gender.equals("male"))
                mVideoAd.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            else if (gender != null && gender.equals("female"))
                mVideoAd.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            if (interests != null) mVideoAd.getUserSettings().setSearchQuery(interests);
            if (keywords != null) mVideoAd.getUserSettings().setKeywordList(keywords);
        }

        // Loads only when not already available, so calling init again on a ready ad doesn't
        // request another.
        if (!isAvailable()) {
            mVideoAd.asyncLoadNewBanner();
        }
    }

    @Override
    public void onReadyToShow() {
        successInitRTBProvider();
    }

    @Override
    public void onWillShow() {
        start();
    }

    @Override
    public void onWillOpenLandingPage() {
        destroy();
        click();
    }

    @Override
    public void onWillClose() {
        destroy();
        close();
    }

    @Override
    public void onFailedToLoadAd() {
        destroy();
        // Reports failure with an empty message and drops the Video, so the next init builds a
        // fresh one.
        failureInitRTBProvider("");
    }

    @Override
    public boolean isRTB() {
        return true;
    }
}
