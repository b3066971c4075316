/*
 * Fetches one MoPub native ad and reports it back to the owning NativeAdsManager. loadAd checks
 * the ad unit id and refuses to start while a request is pending. It then builds a view holder
 * around a MediaLayout and registers a video renderer and a static renderer. Finally it sends
 * targeting taken from the manager's context. One of the two network callbacks then wraps the
 * result or reports the failure. Either callback destroys the MoPubNative instance and clears it
 * so a later loadAd can start again.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.mopub.nativeads.MediaLayout;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

public class MoPubNativeAdProvider extends NativeAdProvider implements
		MoPubNative.MoPubNativeNetworkListener {

	/**
	 * Non-null only while a request is pending; loadAd uses it to reject overlapping loads.
	 */
	private MoPubNative moPubNative;
	private String mAdUnitId;
	/**
	 * Container that the video renderer returns as its ad view; it is also handed to the wrapped
	 * ad as its media layout.
	 */
	private FrameLayout frameLayout;
	private MediaLayout mediaLayout;

	/**
	 * Probes the classpath so the provider is only used when the MoPub SDK is bundled.
	 */
	static boolean isProviderInstalled() {
		try {
			Class.forName("com.mopub.nativeads.MoPubNative");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public MoPubNativeAdProvider(Context context, Integer id,
			AdProviderDTO adProviderDTO, NativeAdsManager nativeAdsManager,
			OnAdLoadListener listener) {
		super(context, id, adProviderDTO, nativeAdsManager, listener);
		mAdUnitId = adProviderDTO.getAppKey();
	}

	@Override
	public void loadAd(int count) {
		if (mAdUnitId == null || mAdUnitId.length() == 0) {
			onAdLoadListener.onLoadAdFailed(
					"MoPub native load fail. AdUnitId is empty", this);
			return;
		}

		// The callbacks reset this field to null, so a second loadAd issued before either callback
		// fires fails here.
		if (moPubNative != null) {
			onAdLoadListener
					.onLoadAdFailed("MoPub is already instantiated", this);
			return;
		}

		frameLayout = new FrameLayout(context);
		mediaLayout = new MediaLayout(context);
		// The MediaViewBinder below looks up the media view by this id, so both must match.
		mediaLayout.setId(0x10001);
		frameLayout.addView(mediaLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		moPubNative = new MoPubNative(context, mAdUnitId, this);
		ViewBinder viewBinder = new ViewBinder.Builder(0).build();
		MediaViewBinder mediaBinder = new MediaViewBinder.Builder(0)
				.mediaLayoutId(mediaLayout.getId()).build();
		// Registered before the static renderer; both reuse the frameLayout created above, so each
		// load builds a fresh one.
		MoPubVideoNativeAdRenderer adRenderer = new MoPubVideoNativeAdRenderer(
				mediaBinder, frameLayout);
		moPubNative.registerAdRenderer(adRenderer);

		MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
				viewBinder);

		moPubNative.registerAdRenderer(staticNativeAdRenderer);

		WelviToContext adContext = nativeAdsManager.getWelviToContext();
		String age = adContext.getTargetingParam("age");
		String gender = adContext.getTargetingParam("gender");
		String latitude = adContext.getTargetingParam("latitude");
		String longitude = adContext.getTargetingParam("longitude");
		// Builds MoPub keywords, for example gender "female" and age "25" give "gender:f,age:25".
		// Any other gender value is left out, so age "30" alone gives "age:30".
		String keywords = "";
		if (gender != null && gender.equals("female"))
			keywords += "gender:f";
		else if (gender != null && gender.equals("male"))
			keywords += "gender:m";

		if (age != null) {
			// A comma is added only when a gender entry already precedes the age.
			if (keywords.length() > 0) {
				keywords += ",";
			}
			keywords += "age:" + age;
		}

		// The Location built from the latitude and longitude strings is passed to the builder
		// unchecked, including when the helper returns null.
		Location location = TargetingParam.getLocation(latitude, longitude);

		EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
				RequestParameters.NativeAdAsset.TITLE,
				RequestParameters.NativeAdAsset.TEXT,
				RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
				RequestParameters.NativeAdAsset.MAIN_IMAGE,
				RequestParameters.NativeAdAsset.ICON_IMAGE,
				RequestParameters.NativeAdAsset.STAR_RATING);

		RequestParameters rp = new RequestParameters.Builder().keywords(
				keywords).location(location).desiredAssets(desiredAssets)
				.build();
		moPubNative.makeRequest(rp);
	}

	@Override
	public void onNativeLoad(com.mopub.nativeads.NativeAd ad) {
		MoPubNativeAd adToLoad = new MoPubNativeAd(context, ad);
		adToLoad.setMediaLayout(frameLayout);
	
		// Delivers the ad before tearing down the loader, so listeners see the ad while
		// moPubNative is still set.
		adLoadSuccess(getAds(adToLoad));
		moPubNative.destroy();
		moPubNative = null;
	}
	
	@Override
	public void onNativeFail(NativeErrorCode errorCode) {
		String message = "MoPub: " + errorCode.toString();
		// A no-fill is reported as the plain "No Fill" text; every other code keeps the "MoPub: "
		// prefix with the enum name.
		if (errorCode == NativeErrorCode.NETWORK_NO_FILL)
			message = "No Fill";

		onAdLoadListener.onLoadAdFailed(message, this);
		moPubNative.destroy();
		moPubNative = null;
	}

	/**
	 * Overrides view creation so MoPub renders into the provider's prebuilt frameLayout rather
	 * than inflating its own layout.
	 */
	class MoPubVideoNativeAdRenderer extends
			com.mopub.nativeads.MoPubVideoNativeAdRenderer {
		private FrameLayout frameLayout;

		public MoPubVideoNativeAdRenderer(MediaViewBinder viewBinder,
				FrameLayout frameLayout) {
			super(viewBinder);
			this.frameLayout = frameLayout;
		}

		@Override
		public View createAdView(Context context, ViewGroup parent) {
			return frameLayout;
		}
	}

}
