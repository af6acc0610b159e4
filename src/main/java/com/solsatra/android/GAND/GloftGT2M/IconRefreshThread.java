package com.solsatra.android.GAND.GloftGT2M;

final class IconRefreshThread extends Thread
{
	final InGameBrowserActivity activity;

	IconRefreshThread(InGameBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		// Polls every 10 seconds, so stopping can lag by up to that long after isRunning turns
		// false.
		while (InGameBrowserActivity.isRunning)
		{
			// 16777232 is InputDevice.SOURCE_JOYSTICK
			activity.joystickDevice = InGameBrowserActivity.access$1600(activity, 16777232);
			activity.runOnUiThread(new IconVisibilityUpdater(this));
			try
			{
				Thread.sleep(10000L);
			} catch (Exception e) {
			}
		}
	}
}
