/*
 * Loads the native ad model for one placement and serves it either as a NativeAd object or as HTML
 * inside a NativeAdView. Both loadNativeAd and bindView re-read the model through getModel. When
 * the model is missing or has neither HTML nor an icon URL, they report a failure to the listener
 * and stop. The later click and display methods read the stored adModel, so they rely on an
 * earlier successful load or bind.
 */
package rm.com.android.sdk.ui.nativead;

import android.app.Activity;

import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.core.ads.click.ClickHandler;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ui.base.BaseAdController;

public class NativeAdController extends BaseAdController {

    private Activity activity;
    private AdModel adModel;
    String adPlacement;
    private NativeAdView banner;
    private final String modelErrorMessage = "Native't retrieve Native Model";
    private final String noCreativeMessage = "No Native creative found";
    private final String imageErrorMessage = "Couldn't find Native image";
    private final String webviewErrorMessage = "Error while opening Native Ad on Webview";
    private final String reloadErrorMessage = "Failed to reload Native after click";

    private AdShowListener adListener;

    public NativeAdController(Activity activity, String placement, AdShowListener listener) {
        this.activity = activity;
        adPlacement = placement;
        adListener = listener;
    }

    private void notifyFailed(String reason) {
        if (this.adListener != null) {
            adListener.onRmAdFailed(reason);
        }
    }

    /**
     * Returns true when the ad cannot be used, after telling the listener why; false means the
     * model exists and has some creative.
     */
    private boolean checkAdAvailable() {
        if (adModel == null) {
            notifyFailed(modelErrorMessage);
            return true;
        }

        if (hasNoCreative()) {
            notifyFailed(noCreativeMessage);
            return true;
        }

        return false;
    }

    private boolean hasNoCreative() {
        // A model with only an icon URL still counts as having a creative.
        return adModel.getHtmlContent() == null && adModel.getIconUrl() == null;
    }

    public NativeAd loadNativeAd() {
        adModel = (AdModel) getModel(AdNetwork.NATIVE, adPlacement);

        if (checkAdAvailable()) return null;

        NativeAd nativeAd = new NativeAd(adModel, adPlacement, adListener);

        return nativeAd;
    }

    public void onFailed(int errorType, String reason, String where) {
    }

    /**
     * Reports a CLICK against the model's click URL, notifies the listener, then opens the tapped
     * url rather than the landing page.
     */
    public void handleClick(String url) {
        new AdReporter().reportEvent(activity, AdNetwork.NATIVE, adPlacement, adModel.getClickUrl(), ReportEvent.CLICK);
        if (adListener != null) {
            adListener.onRmAdClicked();
        }
        new ClickHandler(activity, adModel.getLandingUrl())
                .openUrl(activity, url, adPlacement, AdNetwork.NATIVE, adModel.getClickUrl());

    }

    public void bindView(NativeAdView view) {
        this.banner = view;

        adModel = (AdModel) getModel(AdNetwork.NATIVE, adPlacement);

        if (checkAdAvailable()) return;

        // An icon-only model passes the check above but leaves the view unpopulated, with no
        // failure reported.
        if (adModel.getHtmlContent() != null) {
            this.banner.populate(adModel.getHtmlContent(), adPlacement, false);
        }
    }

    public void notifyDisplayed() {
        if (adListener != null) {
            adListener.onRmAdDisplayed();
        }
    }

    public void notifyClicked() {
        new ClickHandler(activity, adModel.getLandingUrl())
                .openLanding(AdNetwork.NATIVE, adPlacement, adModel.getClickUrl());

        if (adListener != null) {
            adListener.onRmAdClicked();
        }
    }
}
