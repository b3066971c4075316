/*
 * Plain holder that the listener fills. sendRequest sends each field as a query parameter of the
 * same name.
 */
package com.lanvaza.android.publisher;

/**
 * What a listener asks the ad server for; null fields are left out of the request.
 */
public class TSRequestParams {
	public String adUnitId;
	public String campaignId;
	public String keywords;
	public String stats;
	public String adSize;
	public String appKey;
}
