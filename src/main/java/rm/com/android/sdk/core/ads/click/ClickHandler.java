/*
 * Handles an ad click: it first requests the click-tracking URL in the background, then opens the
 * target in a viewer app.
 */
package rm.com.android.sdk.core.ads.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.cache.SdkLog;
import rm.com.android.sdk.cache.StringUtils;

/**
 * Opens an ad's page in the browser after requesting its click-tracking URL.
 */
public class ClickHandler {

    private final Activity activity;
    private final String landingUrl;

    public ClickHandler(Activity activity, String landingUrl) {
        this.activity = activity;
        this.landingUrl = landingUrl;
    }

    public void openLanding(AdNetwork adNetwork, String placement, String clickUrl) {
        openUrl(activity, landingUrl, placement, adNetwork, clickUrl);
    }

    public void openUrl(Activity activity, String url, String placement, AdNetwork adNetwork, String clickUrl) {
        // The click is reported before the target URL is checked, so it is counted even when
        // nothing opens.
        if (!StringUtils.isEmpty(clickUrl)) {
            new AdReporter().reportRaw(clickUrl);
        }
        if (StringUtils.isEmpty(url)) {
            SdkLog.warn(adNetwork + " ad " + placement + " has no URL to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK opens the page in its own task rather than in the host app's task stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
