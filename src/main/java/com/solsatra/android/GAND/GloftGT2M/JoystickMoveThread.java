/*
 * Polling loop that every 30 ms, while InGameBrowserActivity.isRunning holds, posts a
 * JoystickMoveUpdater to the UI thread when any stick axis has a magnitude of 0.3 or more.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class JoystickMoveThread extends Thread
{
	final InGameBrowserActivity activity;

	JoystickMoveThread(InGameBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		while (InGameBrowserActivity.isRunning)
		{
			// Below the 0.3 threshold on all four axes nothing is posted, so the cursor does not
			// move.
			if ((Math.abs(activity.leftStickX) >= 0.3D) || (Math.abs(activity.leftStickY) >= 0.3D) || (Math.abs(activity.rightStickX) >= 0.3D) || (Math.abs(activity.rightStickY) >= 0.3D)) {
				activity.runOnUiThread(new JoystickMoveUpdater(this));
			}

			try
			{
				Thread.sleep(30L);
			} catch (Exception e) {
			}
		}
	}
}
