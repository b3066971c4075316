/*
 * Builds the JSON bodies sent to the ad server from static settings plus data read per call. init
 * and setUserAge fill static fields that every later body reads. buildBody puts together the
 * route, app, device and SDK sections, and buildNativeBody adds native fields to that route.
 * buildRoute and buildErrorRoute use putOpt, so a null value leaves its key out instead of sending
 * null. Every JSONException from a body builder is rethrown as SdkException.
 */
package rm.com.android.sdk.ads.request;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import rm.com.android.sdk.AdSdk.AdNetwork;
import rm.com.android.sdk.AdSdk.AdType;
import rm.com.android.sdk.cache.ReportEvent;
import rm.com.android.sdk.cache.exceptions.SdkException;

/**
 * Builds the JSON bodies sent to the ad server: a route (event, ad unit, site id, placement) with
 * the app, device and SDK data.
 */
public class RequestBuilder {

    private static final String SDK_VERSION = "1.0";
    private static final RequestBuilder instance = new RequestBuilder();
    /**
     * Stays null until init is called, and putOpt then leaves the key out of "app".
     */
    private static String appId;
    private static String mediationKey;
    /**
     * Null until setUserAge is called. Once set, it is sent in every body, and nothing resets it
     * to null.
     */
    private static Integer userAge;

    public static void init(String appId, String mediationKey) {
        RequestBuilder.appId = appId;
        RequestBuilder.mediationKey = mediationKey;
    }

    public static void setUserAge(int age) {
        userAge = age;
    }

    public static RequestBuilder getInstance() {
        return instance;
    }

    /**
     * The route is built with no from and no error, so only event, adUnit, siteId and placement
     * can appear in it. Age is added only when it has been set.
     */
    public JSONObject buildBody(Context context, AdNetwork adSystem, String siteId, String placement,
                                ReportEvent event) throws SdkException {
        try {
            JSONObject body = new JSONObject();
            body.put("route", buildRoute(event, adSystem, siteId, placement, null, null));
            body.put("app", getAppInfo(context));
            body.put("device", getDeviceInfo(context));
            body.put("sdk", getSdkInfo());
            if (userAge != null) {
                body.put("age", userAge.intValue());
            }
            return body;
        } catch (JSONException e) {
            throw new SdkException(e.getMessage());
        }
    }

    /**
     * nativeType is the adType's enum name. number and size are added only when they are not null.
     * For example, a null number with a size of 3 adds only "size":3.
     */
    public JSONObject buildNativeBody(Context context, AdType adType, AdNetwork adSystem, String siteId, String placement,
                                      ReportEvent event, Integer number, Integer size) throws SdkException {
        JSONObject body = buildBody(context, adSystem, siteId, placement, event);
        try {
            body.getJSONObject("route").put("nativeType", adType.name()).putOpt("number", number).putOpt("size", size);
        } catch (JSONException e) {
            throw new SdkException(e.getMessage());
        }
        return body;
    }

    /**
     * The event must not be null, because name() is called on it. Every other null argument just
     * drops its key. For example, FETCH with BANNER, "s1" and three nulls gives
     * {"event":"FETCH","adUnit":"BANNER","siteId":"s1"}.
     */
    public JSONObject buildRoute(ReportEvent event, AdNetwork adSystem, String siteId, String placement,
                                 String from, String error) throws JSONException {
        JSONObject route = new JSONObject();
        route.put("event", event.name());
        route.putOpt("adUnit", adSystem == null ? null : adSystem.name());
        route.putOpt("siteId", siteId);
        route.putOpt("placement", placement);
        route.putOpt("from", from);
        route.putOpt("error", error);
        return route;
    }

    public JSONObject buildErrorRoute(ReportEvent event, String from, AdNetwork adSystem, String siteId, String placement,
                                      String error, String url) throws JSONException {
        // The url is added to the route after the error, and is left out when null.
        return buildRoute(event, adSystem, siteId, placement, from, error).putOpt("url", url);
    }

    public JSONObject getSdkInfo() throws JSONException {
        return new JSONObject().put("version", SDK_VERSION);
    }

    public JSONObject getDeviceInfo(Context context) throws JSONException {
        JSONObject device = new JSONObject();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("os_version", Build.VERSION.RELEASE);
        // The API level is sent as a string, for example "33", not as a number.
        device.put("api", Integer.toString(Build.VERSION.SDK_INT));
        // The default locale's underscore form becomes a hyphen, so en_US is sent as en-US.
        device.put("location", Locale.getDefault().toString().replace('_', '-'));
        // Width and height come from the current display metrics, in pixels.
        device.put("screenWidth", context.getResources().getDisplayMetrics().widthPixels);
        device.put("screenHeight", context.getResources().getDisplayMetrics().heightPixels);
        return device;
    }

    public JSONObject getAppInfo(Context context) throws JSONException {
        JSONObject app = new JSONObject();
        app.putOpt("appId", appId);
        app.putOpt("mediationKey", mediationKey);
        app.put("package", context.getPackageName());
        return app;
    }
}
