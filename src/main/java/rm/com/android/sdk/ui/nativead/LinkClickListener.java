/*
 * Handles a tap on a specific link: the controller reports and opens that URL, then the banner
 * closes.
 */
package rm.com.android.sdk.ui.nativead;

import android.view.View;

class LinkClickListener implements View.OnClickListener {
    final NativeAdView banner;
    final String url;

    LinkClickListener(NativeAdView banner, String url) {
        this.banner = banner;
        this.url = url;
    }

    public void onClick(View v) {

        banner.adController.handleClick(url);

        this.banner.close();
    }
}
