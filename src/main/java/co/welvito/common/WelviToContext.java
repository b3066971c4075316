/*
 * Holds the current activity through a weak reference, so a finished activity can be collected,
 * along with the application context and the targeting map. setActivity swaps in a new activity as
 * the app moves between screens, and getActivity returns null once the activity has been
 * collected.
 */
package co.welvito.common;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity the ads run in and the targeting values the providers pass to their SDKs.
 */
public class WelviToContext
{
	private WeakReference<Activity> activity;
	private final Context context;
	private final Map<String, String> targetingParams;

	public WelviToContext(Activity activity, Map<String, String> targetingParams)
	{
		this.activity = new WeakReference<Activity>(activity);
		// Unlike the activity, the application context lasts as long as the process.
		this.context = activity.getApplicationContext();
		// The map is kept by reference, not copied, so values put into it later are seen here.
		this.targetingParams = targetingParams;
	}

	public Activity getActivity()
	{
		return activity.get();
	}

	public void setActivity(Activity activity)
	{
		this.activity = new WeakReference<Activity>(activity);
	}

	public Context getContext()
	{
		return context;
	}

	/** @return the value, or null when the app has not set it. */
	public String getTargetingParam(String name)
	{
		return targetingParams.get(name);
	}
}
