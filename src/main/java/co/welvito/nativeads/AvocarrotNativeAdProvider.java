/*
 * Loads one Avocarrot native ad through the SDK's ad pool and hands it to the shared native-ad
 * flow. Before each load, targeting from the manager's context is pushed into Avocarrot's static
 * user settings. The provider itself is the callback. On success it wraps the assets in
 * AvocarrotNativeAd and passes them through getAds to adLoadSuccess. On failure it goes to the
 * load listener.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.avocarrot.sdk.Avocarrot;
import com.avocarrot.sdk.mediation.Gender;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

import java.util.Arrays;

public class AvocarrotNativeAdProvider extends NativeAdProvider implements NativeAssetsAdCallback {

    /**
     * Holds the handle returned by the pool for the latest load; each loadAd call replaces it.
     */
    private NativeAssetsAd mNativeAssetsAd;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.avocarrot.sdk.nativeassets.NativeAssetsAd");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    public AvocarrotNativeAdProvider(Context context,
                                     Integer id,
                                     AdProviderDTO provider,
                                     NativeAdsManager nativeAdsManager,
                                     OnAdLoadListener onAdLoadListener) {
        super(context, id, provider, nativeAdsManager, onAdLoadListener);
    }

    @Override
    public void loadAd(int numberAds) {
        // numberAds is not used: one request is made, with the provider's app key as the placement
        // id.
        String placementId = provider.getAppKey();

        // Targeting is applied first, so the static values are already set when the pool request
        // is made.
        setTargetingParams();

        NativeAssetsConfig.Builder builder = new NativeAssetsConfig.Builder();
        mNativeAssetsAd = NativeAssetsAdPool.load(context, placementId, builder, this);
    }

    private void setTargetingParams() {
        WelviToContext welviToContext = nativeAdsManager.getWelviToContext();

        String interests = welviToContext.getTargetingParam("interests");
        String gender = welviToContext.getTargetingParam("gender");
        String dob = welviToContext.getTargetingParam("birthday");

        // Split on commas with no trimming: "sports, music" becomes "sports" and " music".
        if (interests != null) Avocarrot.setUserInterests(Arrays.asList(interests.split(",")));

        // Empty gender is skipped. Matching is case-sensitive, so "Male" or any other text maps to
        // OTHER.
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
            }
        }

        if (dob != null && dob.length() != 0) {
            // The birthday text is turned into a Date by TargetingParam.birthdayToDate, which
            // decides the accepted format.
            Avocarrot.setUserBirthday(TargetingParam.birthdayToDate(dob));
        }
    }

    @Override
    public void onAdLoaded(NativeAssetsAd ad, NativeAssets nativeAssets) {
        adLoadSuccess(getAds(new AvocarrotNativeAd(context, nativeAssets)));
    }

    @Override
    public void onAdFailed(NativeAssetsAd ad, ResponseStatus responseStatus) {
        // A null status is reported as "No fill".
        onAdLoadListener.onLoadAdFailed(responseStatus != null ? responseStatus.toString() : "No fill", this);
    }

    @Override
    public void onAdClicked(NativeAssetsAd ad) {
    }

    @Override
    public void onAdOpened(NativeAssetsAd ad) {
    }
}
