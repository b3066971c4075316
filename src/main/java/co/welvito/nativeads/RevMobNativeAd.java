package co.welvito.nativeads;

import android.app.Activity;
import android.content.Context;

import rm.com.android.sdk.ui.nativead.a_2;

public class RevMobNativeAd extends NativeAd {

	private a_2 nativeAd;

	public RevMobNativeAd(Context context,
			a_2 nativeAd) {
		super(context);
		this.nativeAd = nativeAd;
	}

	@Override
	public String getTitle() {
		return nativeAd.f();
	}

	@Override
	public String getDescriptionText() {
		return nativeAd.c();
	}

	@Override
	public String getIconUrl() {
		return nativeAd.d();
	}

	/**
	 * No size is available from this ad, so icon and image sizes are reported as 0.
	 */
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
		return nativeAd.e();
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
		return nativeAd.b();
	}

	@Override
	public float getStarRaiting() {
		return (float) nativeAd.a();
	}

	@Override
	void trackImpression() {
		nativeAd.a(context);
	}

	@Override
	void displayAndHandleClick(Context ctx) {
		// The SDK call here takes an Activity. With any other context it is skipped, but the base
		// click handling still runs.
		if (ctx instanceof Activity)
			nativeAd.a((Activity) ctx);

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
