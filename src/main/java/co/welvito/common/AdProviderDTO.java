/*
 * Immutable settings of one network for one ad type, built by WelviTo from the properties file.
 * getAppIdInt serves SDKs that take a numeric id, and getBannerSize wraps the same id and key for
 * banner providers.
 */
package co.welvito.common;

/**
 * One ad network's settings for one ad type: its name and the id and key its SDK is started with.
 */
public class AdProviderDTO
{
	private final String name;
	private final String appId;
	private final String appKey;

	public AdProviderDTO(String name, String appId, String appKey)
	{
		this.name = name;
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getName()
	{
		return name;
	}

	public String getAppId()
	{
		return appId;
	}

	/** @return the app id as a number, or 0 when it is not one. */
	public int getAppIdInt()
	{
		try
		{
			// For example, "12345" gives 12345, while "abc", an empty or null id, or a number
			// beyond the int range all give 0.
			return Integer.parseInt(appId);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public String getAppKey()
	{
		return appKey;
	}

	public BannerSize getBannerSize()
	{
		// Returns a new object on each call that holds the same appId and appKey as this DTO.
		return new BannerSize(appId, appKey);
	}

	/**
	 * The ids a banner placement is loaded with.
	 */
	public static class BannerSize
	{
		private final String appId;
		private final String appKey;

		public BannerSize(String appId, String appKey)
		{
			this.appId = appId;
			this.appKey = appKey;
		}

		public String getAppId()
		{
			return appId;
		}

		public String getAppKey()
		{
			return appKey;
		}
	}
}
