/*
 * Handles a tap that keeps the current URL: the controller opens the ad's landing page, then the
 * banner closes.
 */
package rm.com.android.sdk.ui.nativead;

import android.view.View;

class NativeAdClickListener implements View.OnClickListener {
    final NativeAdView bannerView;

    NativeAdClickListener(NativeAdView bannerView) {
        this.bannerView = bannerView;
    }

    public void onClick(View view) {

        bannerView.adController.notifyClicked();

        this.bannerView.close();
    }
}
