package com.lanvaza.sourcekit.mraid.log;

import android.util.Log;

/**
 * Static logger. Every message goes under the "MRAID" tag and is filtered by one process-wide
 * level.
 */
public class MraidLogger {

	/**
	 * Defaults to error, so by default only error messages are written.
	 */
	private static LogLevel level = LogLevel.error;


	public static void logDebug(String msg) {
		// A message is written when the configured level is at or below the message's level. For
		// example, warning(4) lets warning and error through but not debug.
		if (level.getValue() <= LogLevel.debug.getValue()) {
			Log.d("MRAID", msg);
		}
	}

	public static void logError(String msg) {
		if (level.getValue() <= LogLevel.error.getValue()) {
			Log.e("MRAID", msg);
		}
	}

	public static void logWarning(String msg) {
		if (level.getValue() <= LogLevel.warning.getValue()) {
			Log.w("MRAID", msg);
		}
	}

	/**
	 * logDebug with an additional tag, every message is logged under "MRAID"
	 * 
	 * @param tag
	 *            some additional tag, put in brackets before the message to
	 *            differentiate them in LogCat
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logDebugTagged(String tag, String msg) {
		if (level.getValue() <= LogLevel.debug.getValue()) {
			Log.d("MRAID", "[" + tag + "] " + msg);
		}
	}

	/**
	 * logError with an additional tag, every message is logged under "MRAID"
	 * 
	 * @param tag
	 *            some additional tag, put in brackets before the message
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logErrorTagged(String tag, String msg) {
		if (level.getValue() <= LogLevel.error.getValue()) {
			Log.e("MRAID", "[" + tag + "] " + msg);
		}
	}

	/**
	 * logInfo with an additional tag, every message is logged under "MRAID"
	 * 
	 * @param tag
	 *            some additional tag, put in brackets before the message
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logInfoTagged(String tag, String msg) {
		if (level.getValue() <= LogLevel.info.getValue()) {
			Log.i("MRAID", "[" + tag + "] " + msg);
		}
	}

	/**
	 * logWarning with an additional tag, every message is logged under "MRAID"
	 * 
	 * @param tag
	 *            some additional tag, put in brackets before the message
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void logWarningTagged(String tag, String msg) {
		if (level.getValue() <= LogLevel.warning.getValue()) {
			Log.w("MRAID", "[" + tag + "] " + msg);
		}
	}

	public static LogLevel getLevel() {
		return level;
	}

	public static enum LogLevel {
		/**
		 * Values rise with severity. none(6) is above every message level, so at that level
		 * nothing is written.
		 */
		verbose(1), debug(2), info(3), warning(4), error(5), none(6);

		private int value;

		private LogLevel(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
}
