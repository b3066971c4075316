/*
 * Connects a NativeAdView's web view events to the banner and its controller for one placement.
 * Close requests close the banner, errors go to the controller's onFailed, and tapped URLs become
 * one of the banner's click listeners.
 */
package rm.com.android.sdk.ui.nativead;

import android.view.View;

import rm.com.android.sdk.cache.AdMetricsStore;
import rm.com.android.sdk.cache.MetricEvent;
import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ui.overlay.AdWebView;

class NativeAdListener implements AdWebView.Listener {
    final NativeAdView bannerView;
    final String adPlacement;

    NativeAdListener(NativeAdView bannerView, String placement) {
        this.bannerView = bannerView;
        this.adPlacement = placement;
    }

    @Override
    public void onClose() {
        this.bannerView.close();
    }

    @Override
    public void onError(Integer errorType, String reason, String where) {
        this.bannerView.adController.onFailed(errorType, reason, where);
    }

    @Override
    public void onUrlClicked(String newUrl, boolean sameAsCurrent, boolean allowClickTracking) {
        // SLOT7 is recorded before the click is handled, whichever URL was tapped.
        AdMetricsStore.recordMetric(AdNetwork.NATIVE, adPlacement, MetricEvent.SLOT7, System.currentTimeMillis());
        View.OnClickListener listener;
        // A tap on the current URL opens the landing page; any other URL is opened as a link
        // through the controller.
        if (sameAsCurrent) {
            listener = bannerView.getClickListener();
        } else {
            listener = bannerView.createClickListener(newUrl);
        }
        // The view argument is null; both listeners used here ignore it.
        listener.onClick(null);

    }
}
