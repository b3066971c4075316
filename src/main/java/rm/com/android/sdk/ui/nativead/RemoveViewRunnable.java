/*
 * Removes the banner's web view from its parent on the thread it is posted to, the main looper in
 * NativeAdView, and optionally drops the banner's reference to it.
 */
package rm.com.android.sdk.ui.nativead;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final NativeAdView banner;
    final boolean clearReference;

    RemoveViewRunnable(NativeAdView banner, boolean clearReference) {
        this.banner = banner;
        this.clearReference = clearReference;
    }

    public void run() {
        // An earlier removal may already have released the view
        if (banner.adView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) banner.adView.getParent();
        if (parent != null) {
            if (banner.adView != null) {
                parent.removeView(banner.adView);
            }

            // The reference is kept when the view had no parent.
            if (clearReference) {
                banner.adView = null;
            }
        }

    }
}
