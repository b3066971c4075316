// Plain stand-in, part of the MRAID web view's stand-in: holds the web view whose overlay OverlayAddRunnable attaches.
package rm.com.android.sdk.ui.overlay;

class OverlayLauncher {

    final AdWebView host;

    OverlayLauncher(AdWebView host) {
        this.host = host;
    }
}
