/*
 * Sends reporting traffic on fresh background threads. Each public method wraps its arguments in a
 * task and starts a new Thread, so callers never wait on the network. The tasks keep a reference
 * back to this reporter, and ErrorReportTask uses it to build the device block.
 */
package rm.com.android.sdk.ads.report;

import android.content.Context;

import java.util.Locale;

import org.json.JSONObject;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.cache.JsonUtils;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.SdkLog;

public class AdReporter {

    /**
     * Logs the event on the calling thread, then starts one thread per event. There is no pooling
     * or ordering between threads, so two reports may arrive in either order.
     */
    public void reportEvent(final Context context, final AdNetwork adSystem, final String siteId, final String placement, final ReportEvent reportEvent) {
        SdkLog.info("Reporting " + reportEvent);
        new Thread(new EventReportTask(this, context, adSystem, siteId, placement, reportEvent)).start();
    }

    public void reportRaw(final String url) {
        new Thread(new RawReportTask(this, url)).start();
    }

    public void reportErrorObject(final AdNetwork adSystem, final String siteId, final String placement, final JSONObject error) {
        new Thread(new ErrorReportTask(this, adSystem, siteId, placement, error)).start();
    }

    /**
     * Package-private so the report tasks can call it. Builds a device description from Build
     * fields and the default locale. The locale's underscore becomes a hyphen, so en_US is sent as
     * en-US, and the API level is sent as a string.
     */
    final JSONObject buildDeviceInfo() {
        JSONObject device = new JSONObject();
        JsonUtils.put(device, "manufacturer", android.os.Build.MANUFACTURER);
        JsonUtils.put(device, "model",        android.os.Build.MODEL);
        JsonUtils.put(device, "os_version",   android.os.Build.VERSION.RELEASE);
        JsonUtils.put(device, "api",          Integer.toString(android.os.Build.VERSION.SDK_INT));
        JsonUtils.put(device, "location",     Locale.getDefault().toString().replace('_', '-'));
        return device;
    }

    /**
     * The argument order differs from the task constructor, which takes the event before the
     * network.
     */
    public void reportFullInfo(final AdNetwork adSystem, final ReportEvent reportEvent, final String siteId, final String placement,
                                 final String from, final String error, final Context context) {
        new Thread(new FullInfoReportTask(this, reportEvent, adSystem, siteId, placement, from, error, context)).start();
    }

}
