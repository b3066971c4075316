package rm.com.android.sdk.cache;

import android.util.Log;

/**
 * Writes every message under one tag. String.valueOf turns a null message into the text "null"
 * before it is logged.
 */
public class SdkLog {

    private static final String TAG = "RmSdk";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
