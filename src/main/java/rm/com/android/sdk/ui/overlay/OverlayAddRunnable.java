/*
 * Adds the launcher's host overlay view to the activity's content, filling it in both directions;
 * like other view changes, it must run on the UI thread.
 */
package rm.com.android.sdk.ui.overlay;

import android.widget.RelativeLayout;

class OverlayAddRunnable implements Runnable {
	final OverlayLauncher owner;

	OverlayAddRunnable(OverlayLauncher owner) {
		this.owner = owner;
	}

	public void run() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		owner.host.activity.addContentView(owner.host.overlayView, params);
	}
}
