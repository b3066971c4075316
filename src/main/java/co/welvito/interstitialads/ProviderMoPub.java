/*
 * Wraps a MoPub interstitial as an interstitial provider. init creates a MoPubInterstitial for the
 * current activity, with the keywords targeting parameter, and starts loading it. MoPub's listener
 * callbacks are forwarded to the base class's load, show, click and close handlers. Only one ad
 * object is live at a time, because a rebuild, a DESTROY update and stop all go through destroy
 * first.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * MoPub fullscreen ads class.
 */
public class ProviderMoPub extends InterstitialProviderBase implements MoPubInterstitial.InterstitialAdListener {
    private MoPubInterstitial mInterstitial;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    /**
     * Instantiates a new MoPubInterstitial provider.
     *
     * @param interstitialAdsManager Instance of class that manages ads.
     */
    protected ProviderMoPub(final String adType, final Map<String, AdProviderDTO> provider,
                                final InterstitialAdsManager interstitialAdsManager) {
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
            Class.forName("com.mopub.common.MoPub");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void init(final Activity activity) {
        Activity weakActivity = mActivity.get();
        // With the same activity and an existing ad, the ad is only reloaded if it isn't ready,
        // as in InMobi and MyTarget.
        if (weakActivity != null && weakActivity.equals(activity) && mInterstitial != null) {
            if (!isAvailable()) mInterstitial.load();
            return;
        }

        // Update weak reference to current activity.
        mActivity = new WeakReference<>(activity);
        // The previous ad, tied to an older activity, is destroyed before a new one replaces it.
        destroy();

        // The provider's app key is used as the MoPub ad unit id.
        mInterstitial = new MoPubInterstitial(activity, getProvider().getAppKey());
        WelviToContext context = interstitialAdsManager.getWelviToContext();
        String keywords = context.getTargetingParam("keywords");

        if (keywords != null)
            mInterstitial.setKeywords(keywords);

        // The listener is attached before load so the loaded or failed callback reaches this
        // provider.
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void showAd() {
        if (mInterstitial == null)
            showFailed();
        else
            mInterstitial.show();
    }

    @Override
    public void updateProviderSDK(final ProviderUpdateAction action, final Activity activity) {
        // With no ad (before init, or after DESTROY or stop) updates return here, so a RESUME
        // after DESTROY does not rebuild the ad.
        if (mInterstitial == null) return;

        switch (action) {
            case RESUME:
                this.initializeProviderSDK(activity);
                break;

            case DESTROY:
                this.destroy();
                break;
        }
    }

    @Override
    public void stop() {
        destroy();
    }

    /**
     * Idempotent: with no ad it returns at once; otherwise it releases the MoPub ad and clears the
     * field, so isAvailable turns false and showAd reports a failed show.
     */
    private void destroy() {
        if (mInterstitial == null) return;

        mInterstitial.destroy();
        mInterstitial = null;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        this.loadSuccess();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // The string form of the MoPub error code is what the base class receives as the failure
        // reason.
        this.loadFail(errorCode.toString());
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        this.start();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        this.click();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        this.close();
    }
}
