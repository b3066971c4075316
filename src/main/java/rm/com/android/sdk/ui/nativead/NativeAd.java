/*
 * Wraps one loaded ad model as a fixed set of display fields that the app reads through getters,
 * and forwards clicks and impressions for its placement. The constructor copies every attribute
 * out of the model once. handleClick opens the landing page through ClickHandler, and
 * trackImpression records metrics and reports an impression. Each then calls the listener, which
 * may be null throughout, so every callback is guarded.
 */
package rm.com.android.sdk.ui.nativead;

import android.app.Activity;
import android.content.Context;

import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.core.ads.click.ClickHandler;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.AdSdk.AdNetwork;

/**
 * An implementation of a Native Ad. Will hold the ad attributes and track events.
 */
public class NativeAd {

    /**
     * Sent to the listener when the constructor receives a null model.
     */
    private final String errorMessage = "Couldn't retrieve Native Ad model from storage";

    private final int rating;
    private final double score;
    private final double price;
    private final String title;
    private final String body;
    private final String clickUrl;
    private final String callToAction;
    private final String iconUrl;
    private final String sponsor;
    private final String imageUrl;
    private final String landingUrl;
    private final String placement;
    private AdShowListener listener;

    /**
     * A null ad does not throw. The listener, if any, is told of the failure, and the object is
     * still built with -1 for rating, score and price and null for every string.
     * NativeAdController.loadNativeAd returns before construction when its model is null, so that
     * path never reaches this branch.
     */
    public NativeAd(AdModel ad, String placement, AdShowListener listener) {
        // Held in a local so the final field below is assigned exactly once after both branches.
        String landingUrl = null;

        if (ad == null) {
            if (listener != null) {
                listener.onRmAdFailed(errorMessage);
            }
            rating = -1;
            score = -1;
            price = -1;
            title = null;
            body = null;
            clickUrl = null;
            callToAction = null;
            iconUrl = null;
            sponsor = null;
            imageUrl = null;
            landingUrl = null;
        } else {
            rating = ad.getRating();
            score = ad.getScore();
            price = ad.getPrice();
            title = ad.getTitle();
            body = ad.getBody();
            clickUrl = ad.getClickUrl();
            callToAction = ad.getCallToAction();
            iconUrl = ad.getIconUrl();
            sponsor = ad.getSponsor();
            imageUrl = ad.getImageUrl();
            landingUrl = ad.getLandingUrl();
        }
        this.landingUrl = landingUrl;
        this.listener = listener;
        this.placement = placement;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Opens the stored landing URL, passing the click URL and placement, before notifying the
     * listener; an instance built from a null model passes null for both URLs.
     */
    public void handleClick(Activity activity) {
        new ClickHandler(activity, landingUrl).openLanding(AdNetwork.NATIVE, placement, clickUrl);
        if (listener != null) {
            listener.onRmAdClicked();
        }
    }

    /**
     * Records SLOT5 and SLOT6 with separate clock reads, reports an IMPRESSION against the click URL,
     * then notifies the listener. Nothing here prevents repeated calls from reporting again.
     */
    public void trackImpression(Context context) {
        AdMetricsStore.recordMetric(AdNetwork.NATIVE, placement, MetricEvent.SLOT5, System.currentTimeMillis());
        AdMetricsStore.recordMetric(AdNetwork.NATIVE, placement, MetricEvent.SLOT6, System.currentTimeMillis());
        new AdReporter().reportEvent(context, AdNetwork.NATIVE, placement, clickUrl, ReportEvent.IMPRESSION);
        if (listener != null) {
            listener.onRmAdDisplayed();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
