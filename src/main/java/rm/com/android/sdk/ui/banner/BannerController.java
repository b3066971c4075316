/*
 * When BannerView calls bindView, takes the banner model for this placement and gives its HTML to
 * the view, or reports a failure to the listener if there is no model or no HTML. The model is
 * kept in adModel, which handleClick reads, so clicks are only meant to arrive after a successful
 * bindView. The listener may be null, and then every event is dropped.
 */
package rm.com.android.sdk.ui.banner;

import android.app.Activity;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.core.ads.click.ClickHandler;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.ui.base.BaseAdController;

/**
 * Takes the cached banner into a BannerView and passes its events to the listener, as
 * NativeAdController does for the standard native ad.
 */
public class BannerController extends BaseAdController {

    private final Activity activity;
    private final String placement;
    private final AdShowListener adListener;
    private AdModel adModel;

    public BannerController(Activity activity, String placement, AdShowListener listener) {
        this.activity = activity;
        this.placement = placement;
        this.adListener = listener;
    }

    void bindView(BannerView view) {
        // getModel takes the ad out of the cache, so a second bind for the same placement finds
        // nothing unless another banner was cached in the meantime.
        adModel = (AdModel) getModel(AdNetwork.BANNER, placement);
        if (adModel == null || adModel.getHtmlContent() == null) {
            if (adListener != null) {
                adListener.onRmAdFailed("No Banner creative found");
            }
            return;
        }
        view.populate(adModel.getHtmlContent(), placement);
    }

    void notifyDisplayed() {
        if (adListener != null) {
            adListener.onRmAdDisplayed();
        }
    }

    void handleClick(String url) {
        // The click is reported with the model's click-tracking URL before the listener hears of
        // it and before the URL is opened.
        new AdReporter().reportEvent(activity, AdNetwork.BANNER, placement, adModel.getClickUrl(), ReportEvent.CLICK);
        if (adListener != null) {
            adListener.onRmAdClicked();
        }
        new ClickHandler(activity, adModel.getLandingUrl())
                .openUrl(activity, url, placement, AdNetwork.BANNER, adModel.getClickUrl());
    }
}
