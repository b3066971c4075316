/*
 * Wraps a myTarget interstitial as an interstitial provider. init builds an InterstitialAd for the
 * current activity from the numeric slot id with age and gender targeting, reuses it while the
 * activity is unchanged, and loads it. Listener callbacks feed the base class, and the ad is
 * reloaded after each click and dismissal. shouldReward is set on display and cleared on video
 * completion, which limits rewardComplete to reward-type ads and to once per display.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.my.target.ads.CustomParams;
import com.my.target.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * MyTargetInterstitialAd ads class.
 */
public final class ProviderMyTarget extends InterstitialProviderBase implements InterstitialAd.InterstitialAdListener {
    private InterstitialAd mInterstitialAd;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    /**
     * True only between a display of a "reward" ad type and its first video completion.
     */
    private boolean shouldReward;

    /**
     * Instantiates a new MyTargetInterstitialAd provider.
     *
     * @param interstitialAdsManager Instance of class that manages ads.
     */
    public ProviderMyTarget(final String adType, final Map<String, AdProviderDTO> provider,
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
            Class.forName("com.my.target.ads.InterstitialAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void init(final Activity activity) {
        Activity weakActivity = mActivity.get();
        if (weakActivity != null && weakActivity.equals(activity) && mInterstitialAd != null) {
            if (!isAvailable()) {
                mInterstitialAd.load();
            }
            return;
        }
        // Update weak reference to current activity.
        mActivity = new WeakReference<>(activity);
        destroy();

        // The provider's app id is the integer slot id; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        mInterstitialAd = new InterstitialAd(Integer.parseInt(getProvider().getAppId()), activity);
        CustomParams customParams = mInterstitialAd.getCustomParams();
        WelviToContext context = interstitialAdsManager.getWelviToContext();
        String age = context.getTargetingParam("age");
        String gender = context.getTargetingParam("gender");

        if (age != null)
            customParams.setAge(Integer.parseInt(age));

        // Only exact "male" or "female" set a gender; any other value leaves it unset.
        if (gender != null && gender.equals("male"))
            customParams.setGender(CustomParams.Gender.MALE);
        else if (gender != null && gender.equals("female"))
            customParams.setGender(CustomParams.Gender.FEMALE);

        mInterstitialAd.setListener(this);
        if (!isAvailable()) {
            mInterstitialAd.load();
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && mInterstitialAd != null;
    }

    @Override
    public void showAd() {
        if (mInterstitialAd == null) {
            showFailed();
        } else {
            mInterstitialAd.show();
        }
    }

    @Override
    public void updateProviderSDK(final ProviderUpdateAction action, final Activity activity) {
        // After DESTROY or stop the ad is null, so later updates, RESUME included, return here.
        if (mInterstitialAd == null) return;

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
     * Closes the currently shown myTarget ad if there is one; with no ad it does nothing.
     */
    @Override
    public void dismiss() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.dismiss();
        }
    }

    private void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
        this.click();
        // Reload the ad.
        if (mInterstitialAd != null) {
            // Each click also starts a new load on the same ad object; the null check skips this
            // if destroy has already run.
            mInterstitialAd.load();
        }
    }

    @Override
    public void onDismiss(InterstitialAd ad) {
        this.close();
        // Reload the ad, unless destroy has cleared it.
        if (mInterstitialAd != null) {
            mInterstitialAd.load();
        }
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        this.loadSuccess();
    }

    @Override
    public void onNoAd(String reason, InterstitialAd interstitialAd) {
        this.loadFail(reason);
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
        if (shouldReward) {
            // The flag is cleared before rewardComplete, so a second completion callback for the
            // same display grants nothing.
            shouldReward = false;
            this.rewardComplete();
        }
    }

    @Override
    public void onDisplay(InterstitialAd ad) {
        // Example: with ad type "reward" this sets shouldReward to true, and the next
        // onVideoCompleted grants one reward; with "interstitial" it is false and completions are
        // ignored.
        shouldReward = this.getAdType().equals("reward");
        this.start();
    }
}
