/*
 * Turns an exception into a small JSON error with its origin, class name and message, then sends
 * it through AdReporter when the server has enabled error notices. The network, site id and
 * placement stay on the builder and are passed alongside the JSON. Report is an inner class, so it
 * reads those fields only when it is sent.
 */
package rm.com.android.sdk.cache.errors;

import org.json.JSONObject;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.ads.report.AdReporter;
import rm.com.android.sdk.cache.AdConfig;
import rm.com.android.sdk.cache.JsonUtils;

/**
 * Builds an error report from an exception and sends it through AdReporter, when the server's
 * settings ask for errors.
 */
public class ErrorReportBuilder {

    private final Exception exception;
    private AdNetwork adNetwork;
    private String origin;
    private String placement;
    private String siteId;

    public ErrorReportBuilder(Exception exception) {
        this.exception = exception;
    }

    public ErrorReportBuilder adNetwork(AdNetwork adNetwork) {
        this.adNetwork = adNetwork;
        return this;
    }

    public ErrorReportBuilder origin(String origin) {
        this.origin = origin;
        return this;
    }

    public ErrorReportBuilder placement(String placement) {
        this.placement = placement;
        return this;
    }

    public ErrorReportBuilder siteId(String siteId) {
        this.siteId = siteId;
        return this;
    }

    /**
     * Only origin, class and message go into the JSON. A null message or origin is left out,
     * because org.json removes a key that is put with null.
     */
    public Report build() {
        JSONObject error = new JSONObject();
        JsonUtils.put(error, "origin", origin);
        JsonUtils.put(error, "exception", exception.getClass().getName());
        JsonUtils.put(error, "message", exception.getMessage());
        return new Report(error);
    }

    public class Report {

        private final JSONObject error;

        Report(JSONObject error) {
            this.error = error;
        }

        /**
         * Checked when sending, not when building, so the flag from the latest response applies.
         * When the flag is false, the report is silently dropped.
         */
        public void send() {
            if (AdConfig.shouldNotifyErrors) {
                new AdReporter().reportErrorObject(adNetwork, siteId, placement, error);
            }
        }
    }
}
