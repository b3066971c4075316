package co.welvito.nativeads;

import android.content.Context;

import com.facebook.ads.o;

/**
 * Wraps a provider ad of type o. Each getter delegates to it.
 */
public class FacebookNativeAd extends NativeAd {
    private o providerAd;

    public FacebookNativeAd(Context context, o providerAd) {
        super(context);
        this.providerAd = providerAd;
    }

    @Override
    public String getTitle() {
        return providerAd.g();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.h();
    }

    @Override
    public String getIconUrl() {
        return providerAd.e().a();
    }

    @Override
    public float getIconWidth() {
        return providerAd.e().b();
    }

    @Override
    public float getIconHeight() {
        return providerAd.e().c();
    }

    @Override
    public String getImageUrl() {
        return providerAd.f().a();
    }

    @Override
    public float getImageWidth() {
        return providerAd.f().b();
    }

    @Override
    public float getImageHeight() {
        return providerAd.f().c();
    }

    @Override
    public String getCtaText() {
        return providerAd.i();
    }

    @Override
    public String getClickUrl() {
        // This wrapper supplies no click URL, impression URL or rating, so callers get null and 0.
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
        // Attaching and detaching are forwarded to the wrapped ad.
        providerAd.a(adView);
    }

    @Override
    void detachFromView() {
        providerAd.r();
    }
}
