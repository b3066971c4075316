/*
 * Requests Smaato native ads. The constructor initialises the SOMA SDK and stores the publisher
 * and adspace ids. loadAd validates both ids, creates a fresh SDK NativeAd, copies any targeting
 * values from the manager's context into its user settings and starts an asynchronous load.
 * onAdResponse wraps the banner and reports success. onError reports failure, with no-fill mapped
 * to "No Fill". Both callbacks clear the pending ad. isRTB reports that this provider bids in real
 * time.
 */
package co.welvito.nativeads;

import android.app.Application;
import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.SOMA;
import com.smaato.soma.internal.nativead.BannerNativeAd;
import com.smaato.soma.internal.requests.settings.UserSettings;

public final class SmaatoNativeAdProvider extends NativeAdProvider implements
		com.smaato.soma.nativead.NativeAd.NativeAdListener {

	private com.smaato.soma.nativead.NativeAd nativeAd;
	private String publisherId, spaceId;

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.smaato.soma.nativead.NativeAd");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	protected SmaatoNativeAdProvider(Context context, Integer id,
			AdProviderDTO adProviderDTO, NativeAdsManager nativeAdsManager,
			OnAdLoadListener listener) {
		super(context, id, adProviderDTO, nativeAdsManager, listener);
		// SOMA.init takes an Application, so the application context is cast; this assumes
		// getApplicationContext returns the Application.
		SOMA.init((Application) context.getApplicationContext());
		// The publisher id comes from the DTO's app id and the adspace id from its app key.
		this.publisherId = adProviderDTO.getAppId();
		this.spaceId = adProviderDTO.getAppKey();
	}

	@Override
	public void loadAd(int count) {

		if (publisherId == null || publisherId.length() == 0 || spaceId == null
				|| spaceId.length() == 0) {
			onAdLoadListener.onLoadAdFailed(
					"Smaato native load fail. PUBLISHER_ID or SPACE_ID is empty", this);
			return;
		}

		nativeAd = new com.smaato.soma.nativead.NativeAd(context);
		// Both ids must be numeric strings; anything else makes Long.parseLong throw
		// NumberFormatException.
		nativeAd.getAdSettings().setPublisherId(Long.parseLong(publisherId));
		nativeAd.getAdSettings().setAdspaceId(Long.parseLong(spaceId));

		WelviToContext adContext = nativeAdsManager.getWelviToContext();
		String age = adContext.getTargetingParam("age");
		String interests = adContext.getTargetingParam("interests");
		String keywords = adContext.getTargetingParam("keywords");
		String gender = adContext.getTargetingParam("gender");
		String latitude = adContext.getTargetingParam("latitude");
		String longitude = adContext.getTargetingParam("longitude");

		// Each targeting value is applied only when present, and numeric ones are parsed directly.
		// A malformed age, latitude or longitude throws instead of being skipped.
		if (age != null) {
			nativeAd.getUserSettings().setAge(Integer.parseInt(age));
		}
		if (latitude != null)
			nativeAd.getUserSettings()
					.setLatitude(Double.parseDouble(latitude));
		if (longitude != null)
			nativeAd.getUserSettings().setLongitude(
					Double.parseDouble(longitude));
		// Only exact "male" or "female" set a gender; other values leave it unset.
		if (gender != null && gender.equals("male"))
			nativeAd.getUserSettings().setUserGender(
					UserSettings.Gender.MALE);
		else if (gender != null && gender.equals("female"))
			nativeAd.getUserSettings().setUserGender(
					UserSettings.Gender.FEMALE);

		// Interests are sent as Smaato's search query, while keywords go to its keyword list.
		if (interests != null)
			nativeAd.getUserSettings().setSearchQuery(interests);
		if (keywords != null)
			nativeAd.getUserSettings().setKeywordList(keywords);

		nativeAd.asyncLoadPlainNativeAd(true, true, true, true, this);
	}

	@Override
	public void onAdResponse(BannerNativeAd bannerNativeAd) {

		adLoadSuccess(getAds(new SmaatoNativeAd(context,
				bannerNativeAd)));
		// A new SDK ad object is created per load, so the finished one is dropped.
		nativeAd = null;
	}

	@Override
	public void onError(ErrorCode errorCode, String errorMessage) {

		String message = "Smaato: " + errorMessage;
		if (errorCode == ErrorCode.NO_AD_AVAILABLE)
			message = "No Fill";

		onAdLoadListener.onLoadAdFailed(message, this);
		nativeAd = null;
	}

	@Override
	public boolean isRTB() {
		return true;
	}

}
