/*
 * WelviTo and BannerAdContainer send PAUSE, RESUME and DESTROY.
 */
package co.welvito.common;

/**
 * Activity lifecycle changes passed on to the providers.
 */
public enum ProviderUpdateAction
{
	PAUSE,
	RESUME,
	DESTROY,
	STOP,
	START
}
