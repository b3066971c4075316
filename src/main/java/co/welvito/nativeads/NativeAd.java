/*
 * Base for each network's ad wrapper: subclasses supply the asset getters, and this class adds
 * expiry, impression logging and a default click that opens getClickUrl in a viewer app.
 * NativeAdView calls attachToView, trackImpression and displayAndHandleClick, and the
 * package-private hooks let a wrapper replace that behaviour.
 */
package co.welvito.nativeads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.welvito.logger.AdsATALog;

import java.util.Date;

/**
 * A loaded native ad: its texts and images, shown by the app in a NativeAdView.
 */
public abstract class NativeAd
{
	protected final Context context;
	/**
	 * Stays null unless a subclass sets it, and a null date never expires.
	 */
	private Date expiredDate;

	public NativeAd(Context context)
	{
		this.context = context;
	}

	public abstract String getTitle();

	public abstract String getDescriptionText();

	public abstract String getIconUrl();

	public abstract float getIconWidth();

	public abstract float getIconHeight();

	public abstract String getImageUrl();

	public abstract float getImageWidth();

	public abstract float getImageHeight();

	public abstract String getCtaText();

	public abstract String getClickUrl();

	public abstract String getImpressionTrackingUrl();

	public abstract float getStarRaiting();

	public boolean isVideo()
	{
		return false;
	}

	/** @return true once the expiry date set by the network has passed. */
	public boolean isExpired()
	{
		// before is strict, so the ad counts as expired only once the clock has moved past the
		// stored instant.
		return expiredDate != null && expiredDate.before(new Date());
	}

	protected void setExpiredDate(Date expiredDate)
	{
		this.expiredDate = expiredDate;
	}

	/** Reports that the ad was shown. */
	void trackImpression()
	{
		AdsATALog.i("#NATIVE AD IMPRESSION " + getImpressionTrackingUrl());
	}

	/** Reports the click and opens the ad's click URL. */
	void displayAndHandleClick(Context context)
	{
		AdsATALog.i("#NATIVE AD CLICK " + getClickUrl());
		// A null URL ends the click after the log line, with no intent and no error;
		// YandexNativeAd always ends here.
		if (getClickUrl() == null)
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getClickUrl()));
		// NEW_TASK is needed because the stored context may not be an Activity, and starting an
		// activity from another context without it throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			AdsATALog.w("No app opens " + getClickUrl());
		}
	}

	void attachToView(NativeAdView view)
	{
	}

	void detachFromView()
	{
	}
}
