/*
 * Callbacks through which AdBannerView reports a load, an expansion, a collapse, or a load failure
 * with its error code.
 */
package com.lanvaza.android.publisher;

public interface AdViewListener {
	public void onAdViewLoaded(AdBannerView adView);
	public void onAdViewExpanded(AdBannerView adView);
	public void onAdViewCollapsed(AdBannerView adView);
	public void onAdViewFailedToLoad(AdBannerView adView, TSErrorCode errorCode);
}
