/*
 * send builds the tracking URL, with TSPinger.serverUrl applied and the fingerprint as a query
 * parameter. It then fetches the URL on a new thread through TSPinger.get.
 */
package com.lanvaza.android.publisher;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Sends the device's tracking ping to the ad server and, once it is through, records that in the
 * TSAdsTrackingSent preference so it is not sent again.
 */
public class TSTrackingPinger {

	static final String TRACKING_URL = "https://ads.lanvaza.example/track";

	private final Context context;

	public TSTrackingPinger(Context context) {
		// Only the application context is kept, so the worker thread never holds on to an
		// activity.
		this.context = context.getApplicationContext();
	}

	public void send(String deviceFingerprint) {
		final String url = Uri.parse(TSPinger.serverUrl(TRACKING_URL)).buildUpon()
				.appendQueryParameter("fingerprint", deviceFingerprint).build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TSPinger.get(url);
					// This runs only when get returned, which means after a 2xx reply. A failure
					// leaves the flag unset, and send itself never checks the flag.
					TSUtils.getPreferences(context).edit().putBoolean("TSAdsTrackingSent", true).apply();
				} catch (IOException e) {
					TSUtils.log("Tracking ping failed: " + e);
				}
			}
		}).start();
	}
}
