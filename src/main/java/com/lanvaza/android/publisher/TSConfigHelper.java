/*
 * Keeps one shared counter, changed under the class lock. register adds one, and unregister
 * subtracts one but stops at zero, so an extra unregister does no harm. The context arguments are
 * not used.
 */
package com.lanvaza.android.publisher;

import android.content.Context;

/**
 * Counts the banner views and interstitial managers in use; each registers on creation and
 * unregisters on destroy.
 */
public class TSConfigHelper {

	private static int registered;

	/** Settings the ad server sends along with a reply, handed to TSPingerListener.onConfigReceived. */
	public static class Config {
	}

	public static synchronized void register(Context context) {
		registered++;
	}

	public static synchronized void unregister(Context context) {
		if (registered > 0) {
			registered--;
		}
	}
}
