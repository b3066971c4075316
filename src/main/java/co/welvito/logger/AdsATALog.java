/*
 * Gates Android Log calls behind a process-wide on/off switch and a minimum level, all under one
 * fixed tag.
 */
package co.welvito.logger;

import android.util.Log;

public final class AdsATALog {
    private static String TAG = "WelviTo-1.4.4";

    /**
     * Public and static, so any code can change these directly; setLogLevel sets both at once.
     */
    public static boolean logEnabled = false;
    public static int lowestLevel = Log.INFO;

    /**
     * Splits text into 1000-character chunks logged in order at verbose, e.g. 2500 characters give
     * 1000, 1000 and 500. Combined with v's own check, output appears only when lowestLevel is
     * exactly VERBOSE. Empty text logs nothing.
     */
    public static void logLongText(String longText) {
        if (logEnabled && lowestLevel >= Log.VERBOSE) {
            while (longText.length() > 0) {
                if (longText.length() > 1000) {
                    final String substringStart = longText.substring(0, 1000);
                    longText = longText.substring(1000, longText.length());
                    v(substringStart);
                } else {
                    v(longText);
                    longText = "";
                }
            }
        }
    }

    public static void setLogEnabled(final boolean enable) {
        logEnabled = enable;
    }

    public static void setLogLevel(int level) {
        // Level 0 turns logging off; any other value enables it with that threshold.
        logEnabled = level != 0;
        lowestLevel = level;
    }

    public static void d(String message) {
        d(message, null);
    }

    public static void e(String message) {
        e(message, null);
    }

    public static void i(String message) {
        i(message, null);
    }

    public static void w(String message) {
        w(message, null);
    }

    public static void v(String message) {
        v(message, null);
    }

    /**
     * Each level logs when lowestLevel is at or below it: with the default INFO, i, w and e print
     * while d and v are dropped.
     */
    public static void d(String message, Throwable t) {
        if (logEnabled && lowestLevel <= Log.DEBUG)
            Log.d(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        if (logEnabled && lowestLevel <= Log.ERROR)
            Log.e(TAG, message, t);
    }

    public static void i(String message, Throwable t) {
        if (logEnabled && lowestLevel <= Log.INFO)
            Log.i(TAG, message, t);
    }

    public static void w(String message, Throwable t) {
        if (logEnabled && lowestLevel <= Log.WARN)
            Log.w(TAG, message, t);
    }

    public static void v(String message, Throwable t) {
        if (logEnabled && lowestLevel <= Log.VERBOSE)
            Log.v(TAG, message, t);
    }
}
