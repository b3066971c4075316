/*
 * Mutable tracking state for one ad: TSAdInstance sets the impression URL, and impressionTracked
 * starts false.
 */
package com.lanvaza.android.publisher;

/**
 * The impression tracker of an ad instance.
 */
public class TSAdUnit {
	public String impressionUrl;
	public boolean impressionTracked;
}
