/*
 * Static helpers that turn targeting text into an Android Location or a Date. On missing or bad
 * input they return null instead of throwing, so callers can skip that value.
 */
package co.welvito.common;

import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the targeting values, which are kept as text, into the types the SDKs take.
 */
public final class TargetingParam
{
	/** Birthdays are given as year-month-day, e.g. "1990-05-21". */
	private static final String BIRTHDAY_FORMAT = "yyyy-MM-dd";

	private TargetingParam()
	{
	}

	/** @return the location, or null when either coordinate is missing or not a number. */
	public static Location getLocation(String latitude, String longitude)
	{
		if (latitude == null || longitude == null)
		{
			return null;
		}

		try
		{
			// The provider string only labels the Location.
			Location location = new Location("welvito");
			location.setLatitude(Double.parseDouble(latitude));
			location.setLongitude(Double.parseDouble(longitude));
			return location;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** @return the date, or null when the birthday is missing or not in the format. */
	public static Date birthdayToDate(String birthday)
	{
		if (birthday == null)
		{
			return null;
		}

		try
		{
			// Builds a new formatter on each call, so no formatter is shared between threads.
			// Locale.US keeps digit parsing the same whatever the device locale is. Parsing is
			// lenient, so "1990-13-01" rolls over into 1991 instead of failing, and any text after
			// a valid date is ignored.
			return new SimpleDateFormat(BIRTHDAY_FORMAT, Locale.US).parse(birthday);
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
