package android.support.v4.c;

import android.view.View;

class i extends h
{
	/**
	 * Used from level 19 on: the view's own attached check replaces the window token test.
	 */
	@Override
	public final boolean d(View paramView)
	{
		return paramView.isAttachedToWindow();
	}
}
