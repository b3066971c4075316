/*
 * Requests a screen orientation from the overlay's activity and lays out the overlay again only
 * when the activity reports that orientation as requested.
 */
package rm.com.android.sdk.ui.overlay;

class OrientationRunnable implements Runnable {
	final AdWebView overlay;
	final int orientation;

	OrientationRunnable(AdWebView overlay, int orientation) {
		this.overlay = overlay;
		this.orientation = orientation;
	}

	public void run() {
		overlay.activity.setRequestedOrientation(this.orientation);
		if (overlay.activity.getRequestedOrientation() == this.orientation) {
			overlay.updateLayout();
		}

	}
}
