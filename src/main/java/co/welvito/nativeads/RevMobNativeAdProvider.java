/*
 * Loads RevMob custom native ads. The constructor checks the app id, passes an optional user age
 * to the SDK and initialises it. loadAd then asks for an ad on a fixed placement. When
 * onRmAdReceived fires, the provider fetches the ad using the manager's activity, wraps it and
 * reports success. onRmAdNotReceived reports failure; the other listener callbacks do nothing.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;

import rm.com.android.sdk.AdSdk;
import rm.com.android.sdk.listener.AdShowListener;
import rm.com.android.sdk.listeners.AdListener;

public class RevMobNativeAdProvider extends NativeAdProvider implements
		AdListener, AdShowListener {

	static final String REVMOB_PLACEMENT_ID = "";

	static boolean isProviderInstalled() {

		try {
			Class.forName("rm.com.android.sdk.AdSdk");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Tells the manager this provider needs Android API level 9 or higher.
	 */
	@Override
	int getMinAndroidApiVer() {
		return 9;
	}

	public RevMobNativeAdProvider(Context context, Integer id,
			AdProviderDTO adProviderDTO, NativeAdsManager nativeAdsManager,
			OnAdLoadListener listener) {

		super(context, id, adProviderDTO, nativeAdsManager, listener);
		String appID = adProviderDTO.getAppKey();
		// An empty app id is reported as a load failure right away and the SDK is not initialised;
		// loadAd does not re-check this.
		if (appID == null || appID.length() == 0) {
			listener.onLoadAdFailed(
					"RebMob native load fail. APP_ID is empty", this);
			return;
		}

		WelviToContext adContext = nativeAdsManager.getWelviToContext();

		String age = adContext.getTargetingParam("age");
		if (age != null) {
			// A non-numeric age string makes Integer.parseInt throw NumberFormatException out of
			// the constructor.
			AdSdk.setUserAge(Integer.parseInt(age));
		}

		AdSdk.init(context, appID);
	}

	@Override
	public void loadAd(int count) {
		AdSdk.loadCustomNativeAd(REVMOB_PLACEMENT_ID, this);
	}

	@Override
	public void onRmAdReceived() {

		// The same placement id used in loadAd must be passed here to retrieve the ad that was
		// just received.
		rm.com.android.sdk.ui.nativead.NativeAd nativeAd = AdSdk
				.getCustomNativeAd(nativeAdsManager.getWelviToContext().getActivity(), REVMOB_PLACEMENT_ID, this);
		
		adLoadSuccess(getAds(new RevMobNativeAd(context, nativeAd)));
		
	}

	@Override
	public void onRmAdNotReceived(String error) {

		String message = "RevMob: " + error;
		onAdLoadListener.onLoadAdFailed(message, this);
	}

	@Override
	public void onRmAdFailed(String reason) {

	}

	@Override
	public void onRmAdClicked() {
	}

	public void onRmAdDismissed() {
	}

	@Override
	public void onRmAdDisplayed() {

	}
}
