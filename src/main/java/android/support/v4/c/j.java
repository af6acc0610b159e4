package android.support.v4.c;

import android.view.View;

class j extends i
{
	/**
	 * Used from level 21 on. Older levels return null from n.
	 */
	@Override
	public final String b(View paramView)
	{
		return paramView.getTransitionName();
	}
}
