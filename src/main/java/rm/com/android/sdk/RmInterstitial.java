/*
 * onCreate reads the placement id and AdNetwork from the intent, looks up the stored listener and
 * takes the cached model. It then builds a video player or an HTML overlay, or finishes at once
 * when neither fits. onClose is reached by the close button, the back key or the web view, and it
 * is the exit that reports dismissal.
 */
package rm.com.android.sdk;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.cache.AssetCacher;
import rm.com.android.sdk.ads.model.VideoAdModel;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.ads.store.AdCache;
import rm.com.android.sdk.ads.store.InterstitialListenerStore;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.core.ads.click.ClickHandler;
import rm.com.android.sdk.core.model.AdModel;
import rm.com.android.sdk.ui.overlay.AdWebView;

/**
 * Shows the cached interstitial (HTML) or rewarded video of the "placementId" and "adUnit" extras
 * full screen, and reports to the listener that showInterstitial stored for the placement.
 */
public class RmInterstitial extends Activity implements AdWebView.Listener, MediaPlayer.OnCompletionListener {

    private AdSdkListener.InterstitialListener listener;
    private String placementId;
    private AdModel adModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placementId = getIntent().getStringExtra("placementId");
        AdNetwork adUnit = (AdNetwork) getIntent().getSerializableExtra("adUnit");
        // This is null when nothing was stored for the placement, which is why every callback
        // below is guarded.
        listener = InterstitialListenerStore.getInstance().get(placementId);
        Object model = adUnit == null ? null : AdCache.getInstance().take(adUnit, placementId);

        // A video model gets a full-screen VideoView with a Close button pinned to the top right.
        if (model instanceof VideoAdModel) {
            FrameLayout layout = new FrameLayout(this);
            VideoView player = new VideoView(this);
            layout.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
            layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            setContentView(layout);
            player.setOnCompletionListener(this);
            // Plays from the file that AssetCacher.getFile returns for the model's video.
            player.setVideoPath(new AssetCacher(this).getFile(((VideoAdModel) model).getVideo()).getPath());
            player.start();
        } else if (model instanceof AdModel && ((AdModel) model).getHtmlContent() != null) {
            adModel = (AdModel) model;
            // The activity is passed as AdWebView's listener, so close, error and click events
            // come back to the methods below.
            AdWebView webView = new AdWebView(this, null, adUnit, placementId, true, this);
            webView.loadDataWithBaseURL(null, adModel.getHtmlContent(), "text/html", "utf-8", null);
            webView.openOverlay(webView);
        } else {
            if (listener != null) {
                // For example, an empty cache for rewarded-video placement P reports "No
                // REWARDED_VIDEO ad cached for P". The return below keeps display from being
                // reported on this path.
                listener.onRmAdFailed("No " + adUnit + " ad cached for " + placementId);
            }
            finish();
            return;
        }
        // Fires as soon as either view is set up, not when playback begins.
        if (listener != null) {
            listener.onRmAdDisplayed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onRmRewardedVideoCompleted();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through onClose so that dismissal is reported.
        onClose();
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onRmAdDismissed();
        }
        finish();
    }

    @Override
    public void onError(Integer errorType, String reason, String where) {
    }

    @Override
    public void onUrlClicked(String newUrl, boolean sameAsCurrent, boolean allowClickTracking) {
        // The click is reported as an INTERSTITIAL event with the model's click URL. ClickHandler
        // then opens the clicked URL, given the landing and click URLs.
        new AdReporter().reportEvent(this, AdNetwork.INTERSTITIAL, placementId, adModel.getClickUrl(), ReportEvent.CLICK);
        if (listener != null) {
            listener.onRmAdClicked();
        }
        new ClickHandler(this, adModel.getLandingUrl())
                .openUrl(this, newUrl, placementId, AdNetwork.INTERSTITIAL, adModel.getClickUrl());
    }
}
