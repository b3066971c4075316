/*
 * Adapts a RevMob native ad to the common NativeAd interface by reading its title, body, icon,
 * image and call-to-action text. Icon and image sizes are always reported as 0. Impressions and
 * clicks go through the RevMob SDK rather than through URLs, so both URL getters return null.
 */
package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;


public class RevMobNativeAd extends NativeAd {

	private rm.com.android.sdk.ui.nativead.NativeAd nativeAd;

	public RevMobNativeAd(Context context,
			rm.com.android.sdk.ui.nativead.NativeAd nativeAd) {
		super(context);
		this.nativeAd = nativeAd;
	}

	@Override
	public String getTitle() {
		return nativeAd.getTitle();
	}

	@Override
	public String getDescriptionText() {
		return nativeAd.getBody();
	}

	@Override
	public String getIconUrl() {
		return nativeAd.getIconUrl();
	}

	@Override
	public float getIconWidth() {
		return 0;
	}

	@Override
	public float getIconHeight() {
		return 0;
	}

	@Override
	public String getImageUrl() {
		return nativeAd.getImageUrl();
	}

	@Override
	public float getImageWidth() {
		return 0;
	}

	@Override
	public float getImageHeight() {
		return 0;
	}

	@Override
	public String getCtaText() {
		return nativeAd.getCallToAction();
	}

	@Override
	public float getStarRaiting() {
		// The SDK's price value is returned as the rating, narrowed to float.
		return (float) nativeAd.getPrice();
	}

	@Override
	void trackImpression() {
		// Uses the context given at construction, not the one passed to the click handler.
		nativeAd.trackImpression(context);
	}

	@Override
	void displayAndHandleClick(Context ctx) {
		// RevMob's click handler needs an Activity; with any other context the click is not
		// forwarded, but the base class handling still runs.
		if (ctx instanceof Activity)
			nativeAd.handleClick((Activity) ctx);

		super.displayAndHandleClick(ctx);
	}

	@Override
	public String getClickUrl() {
		return null;
	}

	@Override
	public String getImpressionTrackingUrl() {
		return null;
	}
}
