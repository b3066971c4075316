/*
 * Closes the overlay through its own closeOverlay, passing the tapped view, and then logs the
 * touch.
 */
package rm.com.android.sdk.ui.overlay;

import android.view.View;

import rm.com.android.sdk.cache.SdkLog;

class CloseClickListener implements View.OnClickListener {
	final AdWebView overlay;

	CloseClickListener(AdWebView overlay) {
		this.overlay = overlay;
	}

	public void onClick(View view) {
		overlay.closeOverlay(view);
		SdkLog.info("close touched!");
	}
}
