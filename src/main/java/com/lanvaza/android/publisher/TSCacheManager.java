/*
 * Deletes the TSAds/<adUnitId> folder in the app's cache directory together with everything in it.
 * A null id deletes nothing.
 */
package com.lanvaza.android.publisher;

import android.content.Context;

import java.io.File;

/**
 * Files kept for an ad unit's ads, under the app's cache directory.
 */
public class TSCacheManager {

	public static void clearCache(Context context, String adUnitId) {
		if (adUnitId != null) {
			delete(new File(new File(context.getCacheDir(), "TSAds"), adUnitId));
		}
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. Failed
	 * deletes are not reported.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
