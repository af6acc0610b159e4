package android.support.v4.c;

import android.view.View;

/**
 * Fallbacks: no transition name, overlap assumed, attached means a window token exists.
 */
class n
{
	public String b(View paramView)
	{
		return null;
	}

	public boolean c(View paramView)
	{
		return true;
	}

	public boolean d(View paramView)
	{
		return paramView.getWindowToken() != null;
	}
}
