/*
 * Small org.json helpers used to read server responses and build reports, each handling missing
 * values in its own way.
 */
package rm.com.android.sdk.cache;

import org.json.JSONException;
import org.json.JSONObject;

import rm.com.android.sdk.cache.exceptions.SdkException;

public class JsonUtils {

    public static boolean optBoolean(JSONObject json, String key, boolean fallback) {
        return json == null ? fallback : json.optBoolean(key, fallback);
    }

    /**
     * A JSONException is printed and swallowed, so callers go on with the key unset.
     */
    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws SdkException when the key is missing, null, or not an object. A string value, for
     * example, also fails.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) throws SdkException {
        JSONObject value = json.optJSONObject(key);
        if (value == null) {
            throw new SdkException("Missing \"" + key + "\" object in server response");
        }
        return value;
    }

    /**
     * A missing key gives null.
     */
    public static String getString(JSONObject json, String key) {
        // JSON null also gives null. Non-string values are converted to text, so the number 5
        // becomes "5".
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
