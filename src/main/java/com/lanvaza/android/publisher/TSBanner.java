/*
 * Contract for banner adapters. The listener, ad instance and ad unit id are public fields for the
 * host to fill. loadBanner receives the ad size and the server's adapter parameters, and results
 * come back through TSBannerListener.
 */
package com.lanvaza.android.publisher;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Base of the banner adapters. AdBannerView makes one by its class name, so each needs a public
 * no-arg constructor.
 */
public abstract class TSBanner {

	public interface TSBannerListener {
		void onBannerLoaded(View bannerView);
		void onBannerFailed(TSErrorCode errorCode);
		void onBannerExpanded();
		void onBannerCollapsed();
	}

	public TSBannerListener listener;
	public TSAdInstance adInstance;
	public String adUnitId;

	public abstract void loadBanner(Context context, TSAdSize adSize, Map<String, String> adapterParams);

	public abstract void destroy();
}
