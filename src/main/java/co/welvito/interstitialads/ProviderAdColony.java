/*
 * Shows AdColony interstitials through the shared provider base. init configures the AdColony SDK
 * with the app id and the zone keys of the "video", "interstitial" and "reward" entries, then
 * requests one interstitial for this provider's own app key. The listener stores a filled ad in
 * `ad` and reports load, open and close events to the base. An ad counts as available only while
 * it is held and not expired. showAd clears the field after showing, and stop cancels and destroys
 * any held ad and disables the SDK.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProviderAdColony extends InterstitialProviderBase {

    /**
     * Set only by onRequestFilled and cleared by showAd and stop, so null means no loaded ad is
     * waiting.
     */
    protected AdColonyInterstitial ad = null;

    protected ProviderAdColony(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    /**
     * Returns false when the AdColony interstitial class cannot be loaded, so a caller can skip
     * this provider when the SDK is absent.
     */
    protected static boolean isProviderInstalled() {
        try {
            Class.forName("com.adcolony.sdk.AdColonyInterstitial");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void init(Activity activity) {
        // Zones are gathered in the fixed order video, interstitial, reward, and missing entries
        // are skipped; a map with only "video" and "reward" gives a two-element array, and equal
        // keys are not removed.
        List<String> zones = new ArrayList<>();
        AdProviderDTO adProvider = this.provider.get("video");
        if (adProvider != null) {
            zones.add(adProvider.getAppKey());
        }

        adProvider = this.provider.get("interstitial");
        if (adProvider != null) {
            zones.add(adProvider.getAppKey());
        }

        adProvider = this.provider.get("reward");
        if (adProvider != null) {
            zones.add(adProvider.getAppKey());
        }

        // The SDK must be configured with the app id and every zone before an interstitial can be
        // requested from it.
        AdColony.configure(activity, getProvider().getAppId(), zones.toArray(new String[0]));

        // The zone requested is this provider's own app key, and the callbacks come back through
        // the listener field.
        AdColony.requestInterstitial(this.getProvider().getAppKey(), listener);
    }

    /**
     * A field initializer, so it is ready before init hands it to requestInterstitial.
     */
    protected AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            ad = adColonyInterstitial;
            loadSuccess();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            loadFail("onRequestNotFilled");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            start();
        }

        // Expiry is not tracked here because isAvailable asks the held ad whether it has expired.
        @Override
        public void onExpiring(AdColonyInterstitial interstitial) {

        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            close();
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial interstitial, String productId, int engagementType) {

        }
    };

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {

    }

    @Override
    public boolean isAvailable() {
        // All three must hold: the base check passes, an ad was filled, and it has not expired.
        return super.isAvailable() && ad != null && !ad.isExpired();
    }

    @Override
    public void showAd() {
        if (ad != null) {
            ad.show();
            // Clearing the field makes a second showAd call take the showFailed branch instead of
            // showing the same ad again.
            ad = null;
        } else {
            AdsATALog.i("#PROVIDER =ADCOLONY=(VideoInterstitial) AD UNAVAILABLE.");
            showFailed();
        }

    }

    @Override
    public void stop() {
        if (ad != null) {
            // Cancel runs before destroy on a held ad, and the SDK is disabled even when no ad is
            // held.
            ad.cancel();
            ad.destroy();
        }
        AdColony.disable();
        ad = null;
    }
}
