/*
 * Static helpers with one piece of shared state: fetchAdvertisingId stores the id in a volatile
 * field that TSPinger.sendRequest reads from other threads. The other helpers are stateless checks
 * on class availability, installed packages, the network, the configuration and the private
 * preference file.
 */
package com.lanvaza.android.publisher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Static helpers shared by the banner view, the interstitial manager and the pingers.
 */
public class TSUtils {

	static final String TAG = "TSAds";

	/** The advertising id of the last fetch, or null while unknown or unavailable. */
	static volatile String advertisingId;

	public interface AdvertisingIdTaskListener {
		void onAdvertisingIdTaskCompleted();
	}

	public static boolean isSupportLibraryAvailable() {
		try {
			// The check loads a class by name, so the result depends on what is packaged with the
			// app.
			Class.forName("android.support.v4.content.LocalBroadcastManager");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static void log(String message) {
		// String.valueOf turns a null message into the text null.
		Log.d(TAG, String.valueOf(message));
	}

	public static void reportException(Exception e, String adInstanceId) {
		Log.e(TAG, "Exception (ad instance " + adInstanceId + ")", e);
	}

	public static boolean isGooglePlayServicesAvailable(Context context) {
		try {
			// This only tests that the package is installed, not its version or whether it is
			// enabled.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Looks the advertising id up on a worker thread (through Google Play Services when present),
	 * then calls the listener, if any, on the main thread.
	 */
	public static void fetchAdvertisingId(final Context context, final AdvertisingIdTaskListener listener) {
		// The application context is used so that the thread holds no activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isGooglePlayServicesAvailable(appContext)) {
					try {
						// Reflection keeps Play Services a runtime-only dependency. Any failure,
						// including a missing class or method, is caught and logged.
						Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
								.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
						// A failed lookup leaves advertisingId as it was.
						advertisingId = (String) info.getClass().getMethod("getId").invoke(info);
					} catch (Exception e) {
						log("Advertising id not available: " + e);
					}
				}
				// The listener is called whether or not the lookup worked.
				if (listener != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onAdvertisingIdTaskCompleted();
						}
					});
				}
			}
		}).start();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Adapters live in the adapters package under the name the ad server gives. */
	public static String getAdapterClassName(String adapterName) {
		// For example, the adapter name Banner gives
		// com.lanvaza.android.publisher.adapters.Banner.
		return TSUtils.class.getPackage().getName() + ".adapters." + adapterName;
	}

	public static boolean isPortrait(Context context) {
		// Only landscape returns false; a square or undefined orientation counts as portrait.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isTablet(Context context) {
		// The cutoff is a smallest width of 600 dp, whichever way the device is held.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("TSAdsPreferences", Context.MODE_PRIVATE);
	}
}
