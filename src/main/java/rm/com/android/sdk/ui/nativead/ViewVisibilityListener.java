/*
 * Waits through global layout passes until the banner's web view is actually shown, then loads the
 * HTML into it if asked and reports the display once.
 */
package rm.com.android.sdk.ui.nativead;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

class ViewVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NativeAdView banner;
    final boolean loadContent;

    ViewVisibilityListener(NativeAdView banner, boolean loadContent) {
        this.banner = banner;
        this.loadContent = loadContent;
    }

    @Override
    public void onGlobalLayout() {
        if (banner.adView != null && banner.adView.isShown() && !banner.impressionSent) {
            if (loadContent && banner.adView instanceof WebView) {
                ((WebView) banner.adView).loadDataWithBaseURL(null, banner.htmlContent, "text/html", "utf-8", null);
            }

            // The listener stays registered, so this flag is what stops later layout passes from
            // reporting again.
            banner.impressionSent = true;
            banner.adController.notifyDisplayed();
        }
    }
}
