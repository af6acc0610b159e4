/*
 * Moves the cursor view by ten pixels per unit of the summed left and right stick axes on each
 * tick, then clamps it to the screen.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class JoystickMoveUpdater implements Runnable
{
	private JoystickMoveThread thread;

	JoystickMoveUpdater(JoystickMoveThread thread)
	{
		this.thread = thread;
	}

	public final void run()
	{
		if (thread.activity.cursorView != null)
		{
			// Both sticks add up: left X 0.5 plus right X 0.5 moves the cursor 10 px right per
			// tick.
			float newX = thread.activity.cursorView.getX() + 10.0F * (thread.activity.leftStickX + thread.activity.rightStickX);
			float newY = thread.activity.cursorView.getY() + 10.0F * (thread.activity.leftStickY + thread.activity.rightStickY);
			thread.activity.cursorView.setX(newX);
			thread.activity.cursorView.setY(newY);

			// Limits let half the cursor hang off each edge: a 40 px wide cursor on a 1080 px
			// screen keeps X between -20 and 1060.
			if (newX > thread.activity.screenWidth - thread.activity.cursorView.getWidth() / 2) {
				thread.activity.cursorView.setX(thread.activity.screenWidth - thread.activity.cursorView.getWidth() / 2);
			}
			if (newX < 0 - thread.activity.cursorView.getWidth() / 2) {
				thread.activity.cursorView.setX(0 - thread.activity.cursorView.getWidth() / 2);
			}
			if (newY > thread.activity.screenHeight - thread.activity.cursorView.getHeight() / 2) {
				thread.activity.cursorView.setY(thread.activity.screenHeight - thread.activity.cursorView.getHeight() / 2);
			}
			if (newY < 0 - thread.activity.cursorView.getHeight() / 2)
				thread.activity.cursorView.setY(0 - thread.activity.cursorView.getHeight() / 2);
		}
	}
}
