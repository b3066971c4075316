/*
 * Shows AirPush ads through the shared provider base. init writes the static AdConfig settings,
 * then creates a Main bound to the activity with this object as its listener, so SDK callbacks
 * arrive at the methods below. onAdLoaded sets isLoaded, and isAvailable needs both isLoaded and a
 * live Main. showAd picks the SDK ad type from mAdType, and stop drops the Main.
 */
package co.welvito.interstitialads;

import android.app.Activity;
import android.os.Build;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.titxjod.zlnoway295250.AdConfig;
import com.titxjod.zlnoway295250.AdListener;
import com.titxjod.zlnoway295250.Main;

import java.util.Map;

/**
 * AirPush Ad Implementation
 */
public class ProviderAirPush extends InterstitialProviderBase implements AdListener {
    /**
     * Null before init and after stop; showAd fails while it is null.
     */
    private Main main;
    /**
     * Set by onAdLoaded and read by isAvailable.
     */
    private boolean isLoaded;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.titxjod.zlnoway295250.AdConfig");
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    ProviderAirPush(String adType, Map<String, AdProviderDTO> provider, InterstitialAdsManager interstitialAdsManager) {
        super(adType, provider, interstitialAdsManager);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {

    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && main != null && isLoaded;
    }

    @Override
    protected void init(Activity activity) {
        // AdConfig settings are static, so they must be written before Main is constructed.
        // Caching and test mode are off, and the placement id is 0.
        AdConfig.setAppId(getProvider().getAppIdInt());
        AdConfig.setApiKey(getProvider().getAppKey());
        AdConfig.setCachingEnabled(false);
        AdConfig.setPlacementId(0);
        AdConfig.setTestMode(false);

        main = new Main(activity, this);
    }

    @Override
    public void showAd() {
        if (main!=null){

            // Mapping: "image" shows a smartwall, "video" a video, and any other type a plain
            // interstitial.
            switch (mAdType) {
                case "image":
                    main.startInterstitialAd(AdConfig.AdType.smartwall, this);
                    break;
                case "video":
                    main.startInterstitialAd(AdConfig.AdType.video, this);
                    break;
                default:
                    main.startInterstitialAd(AdConfig.AdType.interstitial, this);
                    break;
            }

        }else{
            showFailed();
        }
    }

    @Override
    public void stop() {
        main = null;
    }

    @Override
    public void onError(ErrorType errorType, String error) {
        // The SDK's error message is reported as the load failure reason.
        loadFail(String.valueOf(error));
    }

    @Override
    public void onAdLoaded() {
        isLoaded = true;
        loadSuccess();
    }

    /**
     * An expanded ad and a clicked ad are both counted as clicks.
     */
    @Override
    public void onAdExpanded() {
        click();
    }

    @Override
    public void onAdClicked() {
        click();
    }

    @Override
    public void onAdClosed() {
        close();
    }

    @Override
    public int getMinAndroidApiVer() {
        // Reports API level 23 (Marshmallow) as this provider's minimum Android version.
        return Build.VERSION_CODES.M;
    }

    @Override
    public void onAdLoading() {

    }

    @Override
    public void onAdCached(AdConfig.AdType adType) {

    }
}
