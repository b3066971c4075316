/*
 * Adapts a MoPub native ad to the shared NativeAd API. The wrapped ad's base is either a
 * StaticNativeAd or a VideoNativeAd. Text getters read from whichever it is and return null for
 * anything else. Sizes, rating and impression URL have no source and return 0 or null.
 * attachToView and detachFromView bracket the time the ad is on screen: static-ad impression and
 * click tracking, and placement of the video media layout, work only while a view is attached.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.VideoNativeAd;

public class MoPubNativeAd extends NativeAd {
    /**
     * Set by attachToView and cleared by detachFromView; null means the ad is not on screen.
     */
    private NativeAdView nativeAdView;
    /**
     * Supplied from outside through setMediaLayout and used only for video ads.
     */
    private FrameLayout mediaLayout;

    private com.mopub.nativeads.NativeAd nativeAd;

    public MoPubNativeAd(Context context, com.mopub.nativeads.NativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
    }

    /**
     * For a video ad, call this before attachToView, because a null layout cannot be added as a
     * child view.
     */
    public void setMediaLayout(FrameLayout mediaLayout) {
        this.mediaLayout = mediaLayout;
    }

    @Override
    public String getTitle() {
        // The base ad is read again on each call; every text getter below repeats the same
        // static-then-video check.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getTitle();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getTitle();
        } else {
            return null;
        }
    }

    @Override
    public String getDescriptionText() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getText();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getText();
        } else {
            return null;
        }
    }

    @Override
    public String getIconUrl() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getIconImageUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getIconImageUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getImageUrl() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getMainImageUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getMainImageUrl();
        } else {
            return null;
        }
    }

    @Override
    public String getCtaText() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getCallToAction();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getCallToAction();
        } else {
            return null;
        }
    }

    @Override
    public String getClickUrl() {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return ((StaticNativeAd) nativeAd.getBaseNativeAd()).getClickDestinationUrl();
        } else if (nativeAd.getBaseNativeAd() instanceof VideoNativeAd) {
            return ((VideoNativeAd) nativeAd.getBaseNativeAd()).getClickDestinationUrl();
        } else {
            return null;
        }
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
    public String getImpressionTrackingUrl() {
        return null;
    }

    @Override
    public float getStarRaiting() {
        return 0;
    }

    @Override
    public boolean isVideo() {
        // Drives media-layout handling in attach and detach. It is false for a static or
        // unrecognised base ad.
        return nativeAd.getBaseNativeAd() instanceof VideoNativeAd;
    }

    @Override
    public float getImageHeight() {
        return 0;
    }

    @Override
    public float getImageWidth() {
        return 0;
    }

    @Override
    void trackImpression() {
        // Only static ads record impressions here, and only while attached; video ads and detached
        // ads record nothing.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd && nativeAdView != null) {
            ((StaticNativeAd) nativeAd.getBaseNativeAd()).recordImpression(nativeAdView);
        }
    }

    @Override
    void displayAndHandleClick(Context context) {
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd && nativeAdView != null) {
            ((StaticNativeAd) nativeAd.getBaseNativeAd()).handleClick(nativeAdView);
        }

        // Base click handling runs in every case, after MoPub's own handling for an attached
        // static ad.
        super.displayAndHandleClick(context);
    }

    @Override
    void attachToView(NativeAdView adView) {
        this.nativeAdView = adView;

        if (isVideo()) {
            // Fills the media container. An Android view can have only one parent, so adding this
            // layout to a second view before detaching it from the first throws
            // IllegalStateException.
            nativeAdView.getMediaLayout().addView(mediaLayout,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    void detachFromView() {
        if (isVideo() && nativeAdView != null) {
            nativeAdView.getMediaLayout().removeView(mediaLayout);
        }

        // Cleared even for static ads, so impression and click tracking skip MoPub until the ad is
        // attached again.
        nativeAdView = null;
    }
}
