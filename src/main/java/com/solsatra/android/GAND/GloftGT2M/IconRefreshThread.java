/*
 * Background loop that, while InGameBrowserActivity.isRunning is true, looks up a joystick input
 * device every 10 seconds, stores it on the activity and posts an IconVisibilityUpdater to the UI
 * thread.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.view.InputDevice;

final class IconRefreshThread extends Thread
{
	final InGameBrowserActivity activity;

	IconRefreshThread(InGameBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		while (InGameBrowserActivity.isRunning)
		{
			activity.joystickDevice = InGameBrowserActivity.findInputDevice(activity, InputDevice.SOURCE_JOYSTICK);
			activity.runOnUiThread(new IconVisibilityUpdater(this));
			try
			{
				// An interrupted sleep is ignored; the loop ends only when isRunning turns false.
				Thread.sleep(10000L);
			} catch (Exception e) {
			}
		}
	}
}
