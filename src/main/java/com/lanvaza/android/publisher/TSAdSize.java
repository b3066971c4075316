/*
 * An immutable width and height pair that banner adapters receive in loadBanner.
 */
package com.lanvaza.android.publisher;

public class TSAdSize {
	public final int width;
	public final int height;

	public TSAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
