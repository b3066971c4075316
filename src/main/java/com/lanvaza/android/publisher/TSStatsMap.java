/*
 * One process-wide table of error counts per instance id, with every method locked on the class.
 * create starts an id, recordError counts into it, getStats serializes it and remove drops it.
 */
package com.lanvaza.android.publisher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Error counts per ad instance id, sent with the next request for that instance.
 */
public class TSStatsMap {

	private static final Map<String, Map<TSErrorCode, Integer>> stats = new HashMap<>();

	public static synchronized void create(String adInstanceId) {
		// Calling create again for an id throws its earlier counts away.
		stats.put(adInstanceId, new HashMap<TSErrorCode, Integer>());
	}

	public static synchronized void remove(String adInstanceId) {
		stats.remove(adInstanceId);
	}

	public static synchronized void recordError(String adInstanceId, TSErrorCode errorCode) {
		// An id that was never created, or was already removed, is not counted at all.
		Map<TSErrorCode, Integer> errors = stats.get(adInstanceId);
		if (errors != null) {
			Integer count = errors.get(errorCode);
			// Each repeat of a code adds one, e.g. recording the same code a second time stores 2.
			errors.put(errorCode, count == null ? 1 : count + 1);
		}
	}

	/** The counts as a JSON object ("{}" when none are kept for the id). */
	public static synchronized String getStats(String adInstanceId) throws JSONException {
		JSONObject json = new JSONObject();
		Map<TSErrorCode, Integer> errors = stats.get(adInstanceId);
		if (errors != null) {
			for (Map.Entry<TSErrorCode, Integer> e : errors.entrySet()) {
				// Keys are enum constant names, so the JSON pairs each name with its count.
				json.put(e.getKey().name(), e.getValue());
			}
		}
		return json.toString();
	}
}
