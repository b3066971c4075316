/*
 * Callback pair for native loads; the provider argument is null when no network could start.
 */
package co.welvito.nativeads;

import java.util.List;

/**
 * Result of a native ad load.
 */
public interface OnAdLoadListener
{
	void onLoadAdSuccess(List<NativeAd> ads, NativeAdProvider provider);

	void onLoadAdFailed(String message, NativeAdProvider provider);
}
