// Plain stand-in for the SDK's MRAID web view: a WebView that reports link taps and errors, and can fill the screen with a close button.
package rm.com.android.sdk.ui.overlay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import rm.com.android.sdk.AdSdk.AdNetwork;

public class AdWebView extends WebView {

    public interface Listener {
        void onClose();

        void onError(Integer errorType, String reason, String where);

        void onUrlClicked(String newUrl, boolean sameAsCurrent, boolean allowClickTracking);
    }

    final Activity activity;
    final float screenWidth;
    View closeButton;
    View overlayView;
    private final Listener listener;

    public AdWebView(Activity activity, View parent, AdNetwork adNetwork, String placement, boolean allowUnlimitedSize,
                     final Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onUrlClicked(url, url.equals(view.getUrl()), true);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onError(errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Puts the given view over the whole activity, with a close button in the top right corner.
     */
    public void openOverlay(AdWebView overlay) {
        overlayView = overlay;
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new CloseClickListener(this));
        closeButton = close;
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new OverlayAddRunnable(new OverlayLauncher(this)));
        handler.post(new CloseButtonRunnable(this, size, size / 4));
    }

    void closeOverlay(View view) {
        for (View v : new View[]{closeButton, overlayView}) {
            if (v != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        listener.onClose();
    }

    void updateLayout() {
        requestLayout();
    }
}
