/*
 * Adapts a myTarget native ad to the common NativeAd interface. Each text, image and rating getter
 * reads straight from the provider ad's banner. attachToView inserts a MediaAdView into the host
 * view's media layout, loads the banner image into it and registers the host view for clicks.
 * detachFromView undoes those steps. The click and impression URLs are null, so the myTarget SDK's
 * own view registration is what reports those events.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;
import java.util.List;

public final class MyTargetNativeAd extends NativeAd {

	private com.my.target.nativeads.NativeAd providerAd;
	private MediaAdView mediaAdView;
	/**
	 * Set by attachToView and cleared by detachFromView; a null value means the ad is not
	 * attached.
	 */
	private NativeAdView view;

	protected MyTargetNativeAd(Context context,
			com.my.target.nativeads.NativeAd providerAd) {
		super(context);
		this.providerAd = providerAd;
	}

	@Override
	public String getTitle() {
		return providerAd.getBanner().getTitle();
	}

	@Override
	public String getDescriptionText() {
		return providerAd.getBanner().getDescription();
	}

	@Override
	public String getIconUrl() {
		return providerAd.getBanner().getIcon().getUrl();
	}

	@Override
	public float getIconWidth() {
		return providerAd.getBanner().getIcon().getWidth();
	}

	@Override
	public float getIconHeight() {
		return providerAd.getBanner().getIcon().getHeight();
	}

	@Override
	public String getImageUrl() {
		return providerAd.getBanner().getImage().getUrl();
	}

	@Override
	public float getImageWidth() {
		return providerAd.getBanner().getImage().getWidth();
	}

	@Override
	public float getImageHeight() {
		return providerAd.getBanner().getImage().getHeight();
	}

	@Override
	public String getCtaText() {
		return providerAd.getBanner().getCtaText();
	}

	@Override
	public float getStarRaiting() {
		return providerAd.getBanner().getRating();
	}

	@Override
	public String getClickUrl() {
		return null;
	}

	@Override
	public String getImpressionTrackingUrl() {
		return null;
	}

	@Override
	public void attachToView(NativeAdView nativeAdView) {
		this.view = nativeAdView;
		mediaAdView = new MediaAdView(context);
		// The media view fills the host's media layout; a new one is created on every attach.
		nativeAdView.getMediaLayout().addView(mediaAdView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		com.my.target.nativeads.NativeAd.loadImageToView(providerAd.getBanner().getImage(),
				mediaAdView.getImageView());

		List<View> clickableViews = new ArrayList<View>();
		// Only the root ad view is registered as clickable, so a tap anywhere on it counts as a
		// click.
		clickableViews.add(nativeAdView);
		providerAd.registerView(view, clickableViews);
	}

	@Override
	public void detachFromView() {
		// A second detach, or a detach without an attach, finds view null and does nothing.
		if (view != null) {
			if (mediaAdView != null)
				view.getMediaLayout().removeView(mediaAdView);
			providerAd.unregisterView();
			view = null;
		}
	}
}
