/*
 * Loads Yandex native ads. The constructor takes the API key from the DTO's app key and the block
 * id from its app id. It activates Yandex Metrica only when both are present. loadAd checks the
 * same pair, rejects a new load while one is pending and builds a request from the interests and
 * location targeting. It then starts a NativeAdLoader configured for medium and large images. The
 * loader reports back through one of three callbacks. Each callback clears mNativeAdLoader so the
 * next loadAd can proceed.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.location.Location;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.TargetingParam;

import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;

public class YandexNativeAdProvider extends NativeAdProvider implements
		NativeAdLoader.OnLoadListener {

	/**
	 * Non-null only while a request is pending; this is what the in-flight check in loadAd relies
	 * on.
	 */
	private NativeAdLoader mNativeAdLoader = null;
	private String mApiKey, mBlockId;

	public YandexNativeAdProvider(Context context, Integer id,
			AdProviderDTO adProviderDTO, NativeAdsManager nativeAdsManager,
			OnAdLoadListener listener) {
		super(context, id, adProviderDTO, nativeAdsManager, listener);
		this.mApiKey = adProviderDTO.getAppKey();
		this.mBlockId = adProviderDTO.getAppId();

		// Activation is skipped when either value is missing; loadAd then fails with the empty-id
		// message instead.
		if (mApiKey != null && mApiKey.length() > 0 && mBlockId != null
				&& mBlockId.length() > 0)
			YandexMetrica.activate(context, mApiKey);
	}

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.yandex.mobile.ads.MobileAds");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void loadAd(int count) {

		if (mApiKey == null || mApiKey.length() == 0 || mBlockId == null
				|| mBlockId.length() == 0) {
			onAdLoadListener.onLoadAdFailed(
					"Yandex native load fail. API_KEY or BLOCK_ID is empty",
					this);
			return;
		}

		// Rejects a load that overlaps a pending one; the field is reset only in the callbacks.
		if (mNativeAdLoader != null) {
			onAdLoadListener.onLoadAdFailed("Yandex is already instantiated", this);
			return;
		}

		WelviToContext adContext = nativeAdsManager.getWelviToContext();
		String interests = adContext.getTargetingParam("interests");
		String latitude = adContext.getTargetingParam("latitude");
		String longitude = adContext.getTargetingParam("longitude");

		AdRequest.Builder builder = new AdRequest.Builder();
		// Interests become the request's context query; no other targeting text is sent.
		if (interests != null)
			builder.withContextQuery(interests);

		Location location = TargetingParam.getLocation(latitude, longitude);
		// A location is attached only when both coordinates yield one.
		if (location != null)
			builder.withLocation(location);

		AdRequest adRequest = builder.build();

		NativeAdLoaderConfiguration configuration = new NativeAdLoaderConfiguration.Builder(
				this.mBlockId, true).setImageSizes("medium", "large").build();
		mNativeAdLoader = new NativeAdLoader(context, configuration);
		mNativeAdLoader.setOnLoadListener(this);
		mNativeAdLoader.loadAd(adRequest);
	}

	@Override
	public void onAdFailedToLoad(AdRequestError error) {
		String message = "Yandex: " + error.getDescription();
		// A no-fill is reported as the plain "No Fill" text; other errors keep the "Yandex: "
		// prefix and the SDK's description.
		if (error.getCode() == AdRequestError.NO_FILL)
			message = "No Fill";

		onAdLoadListener.onLoadAdFailed(message, this);
		mNativeAdLoader = null;
	}

	@Override
	public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

		// App-install and content ads are both wrapped in YandexNativeAd, so listeners get the
		// same type either way.
		adLoadSuccess(getAds(new YandexNativeAd(context, ad)));
		mNativeAdLoader = null;
	}

	@Override
	public void onContentAdLoaded(NativeContentAd ad) {

		adLoadSuccess(getAds(new YandexNativeAd(context, ad)));

		mNativeAdLoader = null;
	}
}
