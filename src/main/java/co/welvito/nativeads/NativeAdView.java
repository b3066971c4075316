/*
 * Hosts one NativeAd at a time: setNativeAd swaps the ad, routes taps to its click handling and
 * reports an impression every time it is called.
 */
package co.welvito.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a native ad is shown in. It holds a media layout for the network's media view; a tap
 * on it is the ad's click.
 */
public class NativeAdView extends FrameLayout
{
	private final FrameLayout mediaLayout;
	private NativeAd nativeAd;

	public NativeAdView(Context context)
	{
		this(context, null);
	}

	public NativeAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mediaLayout = new FrameLayout(context);
		// Added as the first child and filling the view, so children added later draw over it.
		addView(mediaLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public FrameLayout getMediaLayout()
	{
		return mediaLayout;
	}

	/** Shows the ad in this view, in place of the one before, and reports its impression. */
	public void setNativeAd(final NativeAd ad)
	{
		if (nativeAd != null)
		{
			// Lets the old ad undo its attachment before the listener and the field switch to the
			// new ad.
			nativeAd.detachFromView();
		}
		nativeAd = ad;
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ad.displayAndHandleClick(getContext());
			}
		});
		ad.attachToView(this);
		ad.trackImpression();
	}
}
