/*
 * A self-contained full-screen house ad. The constructor posts a ready event to the main thread.
 * showAd builds a text view inside a full-screen dialog, and tapping the view or pressing back
 * dismisses the dialog. The dismiss listener clears the dialog field and reports the close, first
 * reporting a reward when the type is "reward". The activity is held weakly and replaced by
 * resume.
 */
package co.welvito.inhouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import co.welvito.ads.rtb.InterstitialAdEventListener;

import java.lang.ref.WeakReference;

/**
 * WelviTo's own full-screen ad. Nothing is fetched: the ad is a plain house ad, ready as soon as it
 * is made, shown in a full-screen dialog that the user taps or closes with back.
 */
public class InterstitialAd
{
	private final String adType;
	private final InterstitialAdEventListener listener;
	private WeakReference<Activity> activity;
	private boolean ready = false;
	private Dialog dialog;

	public InterstitialAd(Activity activity, String adType, InterstitialAdEventListener listener)
	{
		this.activity = new WeakReference<Activity>(activity);
		this.adType = adType;
		this.listener = listener;
		// Posted instead of called directly, so the constructor has returned before
		// onAdLoadSuccess arrives.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ready = true;
				InterstitialAd.this.listener.onAdLoadSuccess(1);
			}
		});
	}

	public boolean isReadyToShow()
	{
		// Stays false while a dialog is open, so the same ad cannot be shown twice at once. ready
		// is never cleared, so the ad can be shown again after each close.
		return ready && dialog == null;
	}

	public void resume(Activity activity)
	{
		this.activity = new WeakReference<Activity>(activity);
	}

	public void showAd()
	{
		Activity current = activity.get();
		// Also fails when the activity has been collected or is finishing, because the dialog
		// needs a live activity to attach to.
		if (!isReadyToShow() || current == null || current.isFinishing())
		{
			listener.onAdShowFailed();
			return;
		}

		TextView ad = new TextView(current);
		ad.setText("WelviTo");
		ad.setTextColor(Color.WHITE);
		ad.setTextSize(32);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));

		dialog = new Dialog(current, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		ad.setOnClickListener(v -> {
			listener.onAdClick();
			dialog.dismiss();
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				// Cleared first, so isReadyToShow is already true again inside onAdClose.
				dialog = null;
				if (adType.equals("reward"))
				{
					listener.onAdRewardComplete();
				}
				listener.onAdClose();
			}
		});
		dialog.show();
		listener.onAdShow();
	}
}
