/*
 * load stores the display mode and asks the controller to bind, and the controller calls populate
 * back with the HTML only when a banner is found. populate adds an AdWebView across the full
 * width. It then either displays at once, or registers for global layout and displays on the first
 * layout in which the web view is shown. The displayed flag stops later layouts from loading the
 * HTML and reporting the display a second time. Web view callbacks send clicks to the controller
 * and a close to destroy.
 */
package rm.com.android.sdk.ui.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ui.overlay.AdWebView;

/**
 * A 50 dp high banner showing the cached ad's HTML, as NativeAdView does for the standard native
 * ad.
 */
public class BannerView extends RelativeLayout implements AdWebView.Listener, ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final BannerController controller;
    private WebView adView;
    private String htmlContent;
    private boolean addOnLayout;
    private boolean displayed;

    public BannerView(Activity activity, BannerController controller) {
        super(activity);
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * With addOnLayout the HTML is loaded, and the display reported, once the banner is first
     * shown; otherwise at once.
     */
    public void load(boolean addOnLayout) {
        this.addOnLayout = addOnLayout;
        controller.bindView(this);
    }

    void populate(String html, String placement) {
        htmlContent = html;
        adView = new AdWebView(activity, this, AdNetwork.BANNER, placement, false, this);
        // 50 dp is converted to pixels and truncated: density 2.0 gives 100 px, and density 1.5
        // gives 75 px.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (addOnLayout) {
            adView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            display();
        }
    }

    private void display() {
        // The flag is set before loading, so a layout pass that the load triggers cannot call
        // display again.
        displayed = true;
        adView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        controller.notifyDisplayed();
    }

    @Override
    public void onGlobalLayout() {
        // adView is null once destroyed, and isShown stays false until the view and all its
        // ancestors are visible and attached to a window.
        if (adView != null && !displayed && adView.isShown()) {
            display();
        }
    }

    /**
     * Removes and releases the web view.
     */
    public void destroy() {
        if (adView != null) {
            // Unregistering first keeps layout callbacks from reaching this listener once the view
            // is released.
            adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            removeView(adView);
            adView.destroy();
            // Clearing the field makes a second destroy, such as onClose followed by the host's
            // own destroy, do nothing.
            adView = null;
        }
    }

    @Override
    public void onClose() {
        destroy();
    }

    @Override
    public void onError(Integer errorType, String reason, String where) {
    }

    @Override
    public void onUrlClicked(String newUrl, boolean sameAsCurrent, boolean allowClickTracking) {
        controller.handleClick(newUrl);
    }
}
