/*
 * Contract for interstitial adapters. The listener, ad instance, ad unit id and context are public
 * fields for the host to fill, and load receives the server's adapter parameters. The adapter
 * reports loading, failure, showing and dismissal through TSInterstitialListener.
 */
package com.lanvaza.android.publisher;

import android.content.Context;

import java.util.Map;

/**
 * Base of the interstitial adapters. InterstitialManager makes one by its class name, so each
 * needs a public no-arg constructor.
 */
public abstract class TSInterstitial {

	public interface TSInterstitialListener {
		void onInterstitialLoaded();
		void onInterstitialFailed(TSErrorCode errorCode);
		void onInterstitialShown();
		void onInterstitialDismissed();
	}

	public TSInterstitialListener listener;
	public TSAdInstance adInstance;
	public String adUnitId;
	public Context context;

	public abstract void load(Map<String, String> adapterParams);

	public abstract void show();

	public abstract void destroy();
}
