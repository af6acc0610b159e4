package android.support.v4.c;

import android.view.View;

class f extends e
{
	/**
	 * Used from level 16 on: asks the view instead of always answering true.
	 */
	@Override
	public final boolean c(View paramView)
	{
		return paramView.hasOverlappingRendering();
	}
}
