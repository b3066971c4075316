/*
 * Adapts an InMobi native ad to the NativeAd getters. Title, description, icon URL, call to
 * action, landing page and rating come from the SDK object. Sizes, the main image and the
 * impression URL are fixed at 0 or null, and a click goes through the SDK instead of the base
 * class's intent.
 */
package co.welvito.nativeads;

import android.content.Context;

import com.inmobi.ads.InMobiNative;

/**
 * Wraps an InMobi native ad. Each getter delegates to it; InMobi gives no image sizes.
 */
public class InMobiNativeAd extends NativeAd {
    /**
     * Held for the wrapper's whole life; each getter calls the SDK object again, so values are
     * whatever it returns at call time.
     */
    private InMobiNative providerAd;

    public InMobiNativeAd(Context context, InMobiNative providerAd) {
        super(context);
        this.providerAd = providerAd;
    }

    @Override
    public String getTitle() {
        return providerAd.getAdTitle();
    }

    @Override
    public String getDescriptionText() {
        return providerAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return providerAd.getAdIconUrl();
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
        return providerAd.getAdCtaText();
    }

    @Override
    public String getClickUrl() {
        return providerAd.getAdLandingPageUrl();
    }

    @Override
    public String getImpressionTrackingUrl() {
        // With null here, the base trackImpression logs the text null in place of a URL.
        return null;
    }

    @Override
    public float getStarRaiting() {
        return providerAd.getAdRating();
    }

    @Override
    void displayAndHandleClick(Context context) {
        // InMobi counts the click and opens its landing page itself.
        providerAd.reportAdClickAndOpenLandingPage();
    }
}
