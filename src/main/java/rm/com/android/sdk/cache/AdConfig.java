/*
 * Holds three server-controlled switches as static flags, which applyConfig overwrites from the
 * settings of each fetch response.
 */
package rm.com.android.sdk.cache;

import org.json.JSONObject;

public class AdConfig {

    /**
     * All three are false until the first response is applied. While this one is false,
     * ErrorReportBuilder sends nothing.
     */
    public static boolean shouldNotifyErrors = false;
    public static boolean shouldNotifyAdReceived = false;
    public static boolean shouldExtractGeolocation = false;

    /**
     * Every call overwrites all three flags, passing false as the fallback for each.
     */
    public static void applyConfig(final JSONObject config) {
        // A null config turns all three flags off, because JsonUtils.optBoolean then returns the
        // fallback.
        shouldNotifyErrors = JsonUtils.optBoolean(config, "shouldNotifyErrors", false);
        shouldNotifyAdReceived = JsonUtils.optBoolean(config, "shouldNotifyAdReceived", false);
        shouldExtractGeolocation = JsonUtils.optBoolean(config, "shouldExtractGeolocation", false);
    }
}
