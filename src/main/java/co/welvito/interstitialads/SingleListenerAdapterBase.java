/*
 * Base for adapters of SDKs that take one global listener. getInstance keeps one adapter per
 * subclass. Providers register once for load events and all of them hear every load result, while
 * show events go to whichever listener the last show call set. Subclasses connect the SDK's
 * callbacks to the protected methods.
 */
package co.welvito.interstitialads;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For SDKs that report through one static listener: one adapter per SDK passes the load events on
 * to every provider that waits for a load, and the show events to the provider that shows.
 */
public abstract class SingleListenerAdapterBase
{
	public interface OnSingleListenerLoadEvents
	{
		void onLoadSuccess();

		void onLoadFail(String error);
	}

	public interface OnSingleListenerShowEvents
	{
		void onStart();

		void onClose();

		void onClick();

		void onRewardComplete();

		void onShowFailed();
	}

	/**
	 * Static map holding one adapter per subclass, keyed by its Class.
	 */
	private static final Map<Class<?>, SingleListenerAdapterBase> instances = new HashMap<Class<?>, SingleListenerAdapterBase>();

	private final List<OnSingleListenerLoadEvents> loadListeners = new ArrayList<OnSingleListenerLoadEvents>();
	private OnSingleListenerShowEvents showListener;

	protected SingleListenerAdapterBase()
	{
	}

	/** @return the one adapter of the given type. */
	public static synchronized <T extends SingleListenerAdapterBase> T getInstance(Class<T> type)
	{
		SingleListenerAdapterBase adapter = instances.get(type);
		if (adapter == null)
		{
			try
			{
				// The subclass needs a no-argument constructor, which may be private. Without one,
				// getInstance throws IllegalStateException.
				Constructor<T> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				adapter = constructor.newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
			instances.put(type, adapter);
		}
		return type.cast(adapter);
	}

	public void addLoadEventsListener(OnSingleListenerLoadEvents listener)
	{
		// Adding the same listener twice is ignored, so it hears each event once.
		if (!loadListeners.contains(listener))
		{
			loadListeners.add(listener);
		}
	}

	/** The show events go to this listener from now on. */
	public void show(OnSingleListenerShowEvents listener)
	{
		showListener = listener;
	}

	protected void loadSuccess()
	{
		// Iterates over a copy, so a listener can register others while being notified without
		// breaking the loop.
		for (OnSingleListenerLoadEvents listener : new ArrayList<OnSingleListenerLoadEvents>(loadListeners))
		{
			listener.onLoadSuccess();
		}
	}

	protected void loadFail(String error)
	{
		for (OnSingleListenerLoadEvents listener : new ArrayList<OnSingleListenerLoadEvents>(loadListeners))
		{
			listener.onLoadFail(error);
		}
	}

	protected void start()
	{
		// Show events that arrive before any show call are dropped.
		if (showListener != null)
		{
			showListener.onStart();
		}
	}

	protected void click()
	{
		if (showListener != null)
		{
			showListener.onClick();
		}
	}

	protected void close()
	{
		if (showListener != null)
		{
			showListener.onClose();
		}
	}

	protected void rewardComplete()
	{
		if (showListener != null)
		{
			showListener.onRewardComplete();
		}
	}
}
