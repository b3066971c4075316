/*
 * Adds the overlay's square close button to the activity's content view.
 */
package rm.com.android.sdk.ui.overlay;

import android.view.Gravity;
import android.widget.FrameLayout;

class CloseButtonRunnable implements Runnable {
	final AdWebView overlay;
	final int size;
	final int margin;

	CloseButtonRunnable(AdWebView overlay, int size, int margin) {
		this.overlay = overlay;
		this.size = size;
		this.margin = margin;
	}

	public void run() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.size, this.size);
		params.setMargins(this.margin, this.margin, 0, 0);
		params.gravity = Gravity.RIGHT;
		// This call sets the final margins: with screenWidth 1080 and margin 20, the button's left
		// margin is 1080 - 60 = 1020 and its top margin is 20.
		params.setMargins((int) this.overlay.screenWidth - 3 * this.margin, this.margin, 0, 0);
		overlay.activity.addContentView(overlay.closeButton, params);
	}
}
