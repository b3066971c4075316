/*
 * A string map whose toString gives its entries as JSON object text, e.g. {"age":"30"}, instead of
 * HashMap's own format.
 */
package com.lanvaza.android.publisher;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Targeting keywords of a request, sent as a JSON object.
 */
public class TSKeywordMap extends HashMap<String, String> {

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
