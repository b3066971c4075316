/*
 * Adapts a Smaato banner-style native ad to the common NativeAd interface. It exposes the text,
 * image URLs and click URL, and reports rating and sizes as 0. The ad is marked as expiring four
 * minutes after it is created. trackImpression fires every beacon the provider ad carries through
 * the base class, one at a time.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.smaato.soma.internal.nativead.BannerNativeAd;

import java.util.Calendar;

public final class SmaatoNativeAd extends NativeAd {

	private static final int EXPIRED_TIME_MINUTES = 4;
	private BannerNativeAd providerAd;
	private String impressionTrackingUrl;

	protected SmaatoNativeAd(Context context, BannerNativeAd providerAd) {
		super(context);
		this.providerAd = providerAd;

		// The expiry is counted from construction, not from the load request; for example an ad
		// built at 10:00 expires at 10:04.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, EXPIRED_TIME_MINUTES);

		setExpiredDate(cal.getTime());
	}

	@Override
	public String getTitle() {
		return providerAd.getTitle();
	}

	@Override
	public String getDescriptionText() {
		return providerAd.getText();
	}

	@Override
	public String getIconUrl() {
		return providerAd.getIconImageUrl();
	}

	@Override
	public String getImageUrl() {
		return providerAd.getMainImageUrl();
	}

	@Override
	public String getCtaText() {
		return providerAd.getClickToActionText();
	}

	@Override
	public String getClickUrl() {
		return providerAd.getClickToActionUrl();
	}

	@Override
	public String getImpressionTrackingUrl() {
		return impressionTrackingUrl;
	}

	@Override
	public void trackImpression() {
		// Sets the field before each base call so getImpressionTrackingUrl returns the current
		// beacon. With two beacons the base runs twice and the field ends on the second; with none
		// it never runs and the field stays null.
		for (String beacon : providerAd.getBeacons()) {
			impressionTrackingUrl = beacon;
			super.trackImpression();
		}
	}

	@Override
	public float getStarRaiting() {
		return 0;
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
	public float getImageWidth() {
		return 0;
	}

	@Override
	public float getImageHeight() {
		return 0;
	}
}
