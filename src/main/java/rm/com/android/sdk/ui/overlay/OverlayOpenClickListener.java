/*
 * On a tap, asks the overlay to open itself, passing the same overlay as the argument.
 */
package rm.com.android.sdk.ui.overlay;

import android.view.View;

class OverlayOpenClickListener implements View.OnClickListener {
	final AdWebView overlay;

	OverlayOpenClickListener(AdWebView overlay) {
		this.overlay = overlay;
	}

	public void onClick(View view) {
		overlay.openOverlay(overlay);
	}
}
