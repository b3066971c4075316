/*
 * Sends the device fingerprint through a new TSTrackingPinger when the stored TSAdsTrackingSent
 * preference is false or absent; otherwise does nothing.
 */
package com.lanvaza.android.publisher;

import android.content.Context;

public class TrackingSender {

	private static boolean trackingSent;

	static boolean isTrackingSent() {
		return trackingSent;
	}

	public static void sendTracking(Context context, String deviceFingerprint) {
		
		if (!TSUtils.getPreferences(context).getBoolean("TSAdsTrackingSent", false)) {
			TSTrackingPinger trackingPinger = new TSTrackingPinger(context);
			trackingPinger.send(deviceFingerprint);
		}
	}
}
