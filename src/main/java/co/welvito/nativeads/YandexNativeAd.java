/*
 * Adapts a Yandex generic native ad by reading its asset bundle once, at construction. Title,
 * body, call to action and rating map to the getters; everything else is null or 0.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.nativeads.NativeAdAssets;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

/**
 * Wraps a Yandex content or app install ad. Yandex gives texts and a rating, no URLs or sizes.
 */
public class YandexNativeAd extends NativeAd {
    private NativeAdAssets assets;

    public YandexNativeAd(Context context, NativeGenericAd providerAd) {
        super(context);
        this.assets = providerAd.getAdAssets();
    }

    @Override
    public String getTitle() {
        return assets.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return assets.getBody();
    }

    @Override
    public String getIconUrl() {
        return null;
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
    public String getImageUrl() {
        return null;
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
        return assets.getCallToAction();
    }

    @Override
    public String getClickUrl() {
        // There is no click override here, so a tap reaches NativeAd.displayAndHandleClick, which
        // logs and stops at this null.
        return null;
    }

    @Override
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        // The rating is boxed and may be absent; null maps to 0 instead of failing on unboxing.
        return assets.getRating() == null ? 0 : assets.getRating();
    }
}
