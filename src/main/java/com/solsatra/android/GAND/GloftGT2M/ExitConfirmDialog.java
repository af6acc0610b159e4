/*
 * Message dialog that also drives the exit flow: BACK builds a yes/no alert whose listeners live
 * in separate classes and coordinate with it through the public static fields here.
 * exitDialogShown keeps a second alert from opening, while lastShowTime, minKeyDelay and
 * ignoreNextBack let ExitKeyListener ignore BACK events that arrive right after the alert appears.
 * The show, dismiss and cancel overrides keep Platform.dialogShowing in step with the dialog's
 * visibility.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import javax.microedition.lcdui.TrackedAlertDialog;

public final class ExitConfirmDialog extends javax.microedition.lcdui.TrackedDialog {

	/**
	 * True while an exit alert is open; every listener path that closes the alert clears it.
	 */
	public static boolean		exitDialogShown		= false;

	public static boolean		ignoreNextBack		= false;

	public static long			lastShowTime		= 0L;

	/**
	 * Milliseconds after lastShowTime during which ExitKeyListener ignores BACK in the alert.
	 */
	public static long			minKeyDelay			= 1000L;

	/**
	 * Static, so the most recent constructor call decides for every instance whether onCreate
	 * fills in the message.
	 */
	private static boolean		hasMessage			= false;

	ProgressBar					progressBar			= null;

	private TextView			messageView			= null;

	TextView					statusView			= null;

	int							flags				= 0;

	/**
	 * Set to this in onCreate; ExitConfirmListener dismisses the dialog through it, so onCreate
	 * must have run before "yes" is clicked.
	 */
	ExitConfirmDialog			dialogRef			= null;

	private Activity			activity			= null;

	public ExitConfirmDialog(Activity activity, boolean showMessage)
	{
		super(activity);
		this.activity = activity;
		hasMessage = showMessage;
	}

	@Override
	public final void cancel()
	{
		super.cancel();
		Platform.dialogShowing = false;
	}

	@Override
	public final void dismiss()
	{
		super.dismiss();
		Platform.dialogShowing = false;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dialogRef = this;

		// Feature 1 is FEATURE_NO_TITLE, which has to be requested before setContentView.
		requestWindowFeature(1);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dialog);

		findViewById(R.id.divider_title);
		findViewById(R.id.buttonPanel);
		this.messageView = findViewById(R.id.message);
		this.messageView.setSelected(true);
		findViewById(R.id.progressPanel);
		this.progressBar = findViewById(R.id.progressBar);

		this.statusView = findViewById(R.id.statusMessage);

		if (hasMessage)
		{
			String str = activity.getResources().getString(R.string.MESSAGE_INSTALL_FORCED_PROGRESS);
			float f = UiConfig.textSize;
			str = "<b>" + str + "</b>";
			this.messageView.setText(Html.fromHtml(str));
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean shouldPropagate = true;

		StringBuilder sb = new StringBuilder("***** onKeyDown(), keyCode: ");
		sb.append(keyCode);
		sb.append(", event: ");
		sb.append(event);

		// Keycodes follow KeyEvent: 3 is HOME, 4 is BACK, 24 and 25 are volume up and down. HOME
		// and BACK return false, and every other key, including the volume keys, returns true.
		if (keyCode == 3)
		{
			GameSetup.loaded = true;
			shouldPropagate = false;
		}
		else if (keyCode == 4)
		{
			GameSetup.loaded = (!GameSetup.loaded);
			ignoreNextBack = true;
			// Only the first BACK builds an alert; later presses while it is open just toggle
			// GameSetup.loaded and set ignoreNextBack again.
			if (!exitDialogShown)
			{
				lastShowTime = System.currentTimeMillis();
				GameSetup.loaded = true;
				exitDialogShown = true;

				TrackedAlertDialog builder = new TrackedAlertDialog(activity);
				int resId;
				if ((Platform.getPlatformType() == 2) || (Platform.getPlatformType() == 5) || (Platform.getPlatformType() == 3))
				{
					resId = R.string.str_exit_message_pptv;
				}
				else
				{
					resId = R.string.str_exit_message;
				}
				TextView titleView = new TextView(activity);
				titleView.setText(activity.getResources().getString(resId));
				titleView.setGravity(Gravity.CENTER);
				builder.setCustomTitle(titleView);

				builder.setOnKeyListener(new ExitKeyListener(this));
				builder.setCancelable(false);
				builder.setOnCancelListener(new ExitCancelListener(this));
				String yesLabel = activity.getResources().getString(R.string.str_exit_yes);
				builder.setButton3(yesLabel, new ExitConfirmListener(this));
				String noLabel = activity.getResources().getString(R.string.str_exit_no);
				builder.setButton2(noLabel, new ExitDismissListener(this));

				int bannerW = AppConfig.bannerWidth;
				int bannerH = AppConfig.bannerHeight;
				builder.show();
			}
			shouldPropagate = false;
		}
		else if (keyCode == 24)
		{
			((AudioManager) ActivityHolder.getActivity().getSystemService("audio"))
					.adjustStreamVolume(3, 1, 1);
		}
		else if (keyCode == 25)
		{
			((AudioManager) ActivityHolder.getActivity().getSystemService("audio"))
					.adjustStreamVolume(3, -1, 1);
		}
		return shouldPropagate;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		StringBuilder sb = new StringBuilder("onWindowFocusChanged hasFocus ===");
		sb.append(hasFocus);
		// Losing focus sets GameSetup.loaded to true and regaining it sets false; the locale is
		// reapplied after the superclass handles the change.
		GameSetup.loaded = (!hasFocus);
		super.onWindowFocusChanged(hasFocus);
		GameSetup.applyLocale();
	}

	@Override
	public final void show()
	{
		super.show();
		Platform.dialogShowing = true;
	}
}
