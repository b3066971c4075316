/*
 * Hosts a native ad's HTML in an AdWebView sized to a fixed banner aspect ratio. show resets
 * state, computes the size and asks the controller to bind, which calls back into populate with
 * the HTML. populate swaps in a new web view and registers a layout listener that loads the HTML
 * and reports the display once the view is first shown. Closing posts the web view's removal to
 * the main thread. Sizing uses static base dimensions shared by every instance and rewritten on
 * each show, depending on whether the screen counts as a tablet.
 */
package rm.com.android.sdk.ui.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ui.overlay.AdWebView;

/**
 * Native Ad banners.
 */
public class NativeAdView extends RelativeLayout {

    private Activity activity;
    /**
     * Phone banner size; updateBannerDimensions switches these to 728 by 90 on tablets.
     */
    private static float baseWidth = 320;
    private static float baseHeight = 50;
    NativeAdController adController;
    View adView;
    private boolean initialized;
    private final String errorMessage = "Couldn't retrieve Native Ad model from storage";
    private int adWidth;
    private int adHeight;
    private float screenWidth;
    private float screenHeight;
    /**
     * Reset by show and set by ViewVisibilityListener, so the display is reported at most once per
     * show.
     */
    boolean impressionSent;
    String htmlContent;

    public NativeAdView(Activity activity, NativeAdController adController) {
        super(activity);
        this.activity = activity;
        this.adController = adController;
    }

    private float getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's navigation bar height resource; returns 0 when it is not found.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    OnClickListener createClickListener(final String url) {
        return new LinkClickListener(this, url);
    }

    private void addLayoutListener(boolean executeOnLoad) {
        ViewTreeObserver vto = adView.getViewTreeObserver();
        if (vto != null) {
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewVisibilityListener(this, executeOnLoad);
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void show() {
        // Both flags are cleared before binding so that a repeated show reports its display again.
        impressionSent = false;
        initialized = false;
        // The size must be computed before bindView, because populate lays out the web view with
        // adWidth and adHeight.
        updateSize();
        adController.bindView(this);
    }

    public void populate(String content, final String placement, boolean allowUnlimitedSize) {
        htmlContent = content;
        // A web view from an earlier show is replaced, not kept beside the new one.
        if (adView != null) this.removeView(adView);
        adView = new AdWebView(activity, this, AdNetwork.NATIVE, placement, allowUnlimitedSize, new NativeAdListener(this, placement));

        layoutAdView();
        this.setGravity(13);
        this.setPadding(0, 0, 0, 0);
        this.addView(adView);
        // Passing true makes the layout listener load htmlContent into the web view when it is
        // first shown.
        addLayoutListener(true);
    }

    private void scheduleRemoval(final boolean releaseView) {
        if (adView != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RemoveViewRunnable(this, releaseView));
        }
    }

    public void close() {
        scheduleRemoval(true);
    }

    private void updateSize() {
        updateBannerDimensions();
        // Use the explicit layout size when both dimensions are set
        if (getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            // Width-first fit with the phone base 320 by 50. For params 640 by 200, the height is
            // 50 * 640 / 320 = 100, giving 640 by 100. For params 640 by 80, 100 exceeds 80, so
            // the height becomes 80 and the width 320 * 80 / 50 = 512.
            float viewWidth = getLayoutParams().width;
            float viewHeight = baseHeight * viewWidth / baseWidth;
            if (viewHeight > getLayoutParams().height) {
                viewHeight = getLayoutParams().height;
                viewWidth = baseWidth * viewHeight / baseHeight;
            }
            adWidth = (int) viewWidth;
            adHeight = (int) viewHeight;
        } else if (getParent() != null) {
            View parent = (View) getParent();
            if (parent.getHeight() > 0 && parent.getWidth() > 0) {
                float viewWidth = parent.getWidth();
                float viewHeight = baseHeight * viewWidth / baseWidth;
                if (viewHeight > parent.getHeight()) {
                    viewHeight = parent.getHeight();
                    viewWidth = baseWidth * viewHeight / baseHeight;
                }
                adWidth = (int) viewWidth;
                adHeight = (int) viewHeight;
            } else {
                // With only one known parent side, the other side follows from the base ratio,
                // with no cap.
                if (parent.getWidth() > 0) {
                    float viewWidth = parent.getWidth();
                    adWidth = (int) viewWidth;
                    adHeight = (int) (baseHeight * viewWidth / baseWidth);
                } else if (parent.getHeight() > 0) {
                    float viewHeight = parent.getHeight();
                    adWidth = (int) (baseWidth * viewHeight / baseHeight);
                    adHeight = (int) viewHeight;
                } else {
                    // Oh well grab the best fit we can...
                    float viewWidth = Math.min(screenWidth, screenHeight);
                    float viewHeight = baseHeight * viewWidth / baseWidth;
                    adWidth = (int) viewWidth;
                    adHeight = (int) viewHeight;
                }
            }
        } else {
            // With no parent yet, the shorter screen side sets the width: a 1080 by 1920 phone
            // screen gives 1080 by 168.75, truncated to 168.
            float viewWidth = Math.min(screenWidth, screenHeight);
            float viewHeight = baseHeight * viewWidth / baseWidth;
            adWidth = (int) viewWidth;
            adHeight = (int) viewHeight;
        }
    }

    final OnClickListener getClickListener() {
        return new NativeAdClickListener(this);
    }

    private void layoutAdView() {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adParams);
    }

    private void updateBannerDimensions() {
        if (isTablet()) {
            baseWidth = 728;
            baseHeight = 90;
        } else {
            baseWidth = 320;
            baseHeight = 50;
        }
    }

    private boolean isTablet() {
        DisplayMetrics metrics = new DisplayMetrics();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Measured in dp with the navigation bar added. For example, 1080 by 1920 pixels at
        // density 3 with a 144-pixel bar gives 360 + 48 = 408, which is below 600, so not a
        // tablet.
        float screenSize = Math.min(screenWidth / metrics.density, screenHeight / metrics.density)
                + getNavigationBarHeight(activity) / metrics.density;
        return !(screenSize < 600);
    }
}
