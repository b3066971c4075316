/*
 * Adapts Avocarrot NativeAssets to the shared NativeAd getters, reading every field live from the
 * wrapped assets on each call.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.avocarrot.sdk.nativeassets.model.NativeAssets;

public class AvocarrotNativeAd extends NativeAd {
    private NativeAssets mNativeAd;
    private String impressionTrackingUrl;

    public AvocarrotNativeAd(Context context, NativeAssets nativeAd) {
        super(context);
        mNativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return mNativeAd.getTitle();
    }

    @Override
    public String getDescriptionText() {
        return mNativeAd.getText();
    }

    @Override
    public String getIconUrl() {
        // Assumes the assets carry an icon; a null icon makes this getter and both icon size
        // getters throw NullPointerException.
        return mNativeAd.getIcon().getUrl();
    }

    @Override
    public float getIconWidth() {
        return mNativeAd.getIcon().getWidth();
    }

    @Override
    public float getIconHeight() {
        return mNativeAd.getIcon().getHeight();
    }

    @Override
    public String getImageUrl() {
        // The same holds for the main image: all three image getters dereference getImage()
        // without a check.
        return mNativeAd.getImage().getUrl();
    }

    @Override
    public float getImageWidth() {
        return mNativeAd.getImage().getWidth();
    }

    @Override
    public float getImageHeight() {
        return mNativeAd.getImage().getHeight();
    }

    @Override
    public String getCtaText() {
        return mNativeAd.getCallToAction();
    }

    @Override
    public String getClickUrl() {
        return mNativeAd.getAdChoice().getClickUrl();
    }

    @Override
    public String getImpressionTrackingUrl() {
        return mNativeAd.getClickUrl().getDestinationUrl();
    }

    @Override
    public float getStarRaiting() {
        // A missing rating yields 0; otherwise the rating value is narrowed to float.
        if (mNativeAd.getRating() == null) return 0;
        return (float)mNativeAd.getRating().getValue();
    }
}
