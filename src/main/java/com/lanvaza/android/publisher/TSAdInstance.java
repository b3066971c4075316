/*
 * Builds itself from one ad-server JSON reply. It fills the public fields that adapters read, and
 * puts the impression URL into the TSAdUnit it owns.
 */
package com.lanvaza.android.publisher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One ad as the ad server answers it: which adapter shows it, with what parameters, and how long
 * it may be kept.
 */
public class TSAdInstance {
	public String id;
	public String adapterName;
	public Map<String, String> adapterParams = new HashMap<>();
	public int width;
	public int height;
	public long refreshInterval;
	public int timeoutSeconds;
	public long expirationTime;
	public String fallbackUrl;
	private final TSAdUnit adUnit = new TSAdUnit();

	/**
	 * Numbers missing from the reply become 0. Each adapterParams value is stored as text, so a
	 * number arrives as its digits.
	 */
	TSAdInstance(JSONObject json) {
		id = text(json, "id");
		adapterName = text(json, "adapterName");
		width = json.optInt("width");
		height = json.optInt("height");
		refreshInterval = json.optLong("refreshInterval");
		timeoutSeconds = json.optInt("timeoutSeconds");
		expirationTime = json.optLong("expirationTime");
		fallbackUrl = text(json, "fallbackUrl");
		adUnit.impressionUrl = text(json, "impressionUrl");
		JSONObject params = json.optJSONObject("adapterParams");
		if (params != null) {
			for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
				String key = keys.next();
				adapterParams.put(key, params.optString(key));
			}
		}
	}

	private static String text(JSONObject json, String key) {
		// isNull is true for a missing key as well as for JSON null, so both give null instead of
		// optString's fallback.
		return json.isNull(key) ? null : json.optString(key);
	}

	/** An ad without an adapter to show it is no fill. */
	public boolean isValid() {
		// An empty id passes this check, while an empty or missing adapter name fails it.
		return id != null && adapterName != null && !adapterName.isEmpty();
	}

	public TSAdUnit getAdUnit() {
		return adUnit;
	}
}
