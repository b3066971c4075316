/*
 * Adapts a Facebook Audience Network native ad to the shared NativeAd API. Title, body, icon,
 * cover image and call to action come from the Facebook object. Click URL, impression URL and
 * rating have no source here and return null or 0. Interaction tracking is handed to Facebook
 * through the view registration pair.
 */
package co.welvito.nativeads;

import android.content.Context;

/**
 * Wraps a provider ad of type com.facebook.ads.NativeAd. Each getter delegates to it.
 */
public class FacebookNativeAd extends NativeAd {
    private com.facebook.ads.NativeAd providerAd;

    public FacebookNativeAd(Context context, com.facebook.ads.NativeAd providerAd) {
        super(context);
        this.providerAd = providerAd;
    }

    @Override
    public String getTitle() {
        return providerAd.getAdTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getAdBody();
    }

    @Override
    public String getIconUrl() {
        // The icon and cover-image getters assume those images exist; a null image throws
        // NullPointerException.
        return providerAd.getAdIcon().getUrl();
    }

    @Override
    public float getIconWidth() {
        return providerAd.getAdIcon().getWidth();
    }

    @Override
    public float getIconHeight() {
        return providerAd.getAdIcon().getHeight();
    }

    @Override
    public String getImageUrl() {
        return providerAd.getAdCoverImage().getUrl();
    }

    @Override
    public float getImageWidth() {
        return providerAd.getAdCoverImage().getWidth();
    }

    @Override
    public float getImageHeight() {
        return providerAd.getAdCoverImage().getHeight();
    }

    @Override
    public String getCtaText() {
        return providerAd.getAdCallToAction();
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
    public float getStarRaiting() {
        return 0;
    }

    @Override
    void attachToView(NativeAdView adView) {
        // Facebook tracks impressions and clicks on the registered view; detachFromView undoes the
        // registration.
        providerAd.registerViewForInteraction(adView);
    }

    @Override
    void detachFromView() {
        providerAd.unregisterView();
    }
}
