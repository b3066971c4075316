/*
 * Static device check that reads the screen size class from the current configuration.
 */
package co.welvito.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device checks the providers share.
 */
public final class Utilities
{
	private Utilities()
	{
	}

	/** @return true on a large or extra large screen. */
	public static boolean isTablet(Context context)
	{
		// The mask keeps only the size bits of screenLayout. Large and xlarge sizes compare at or
		// above SCREENLAYOUT_SIZE_LARGE; small and normal sizes fall below it.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
