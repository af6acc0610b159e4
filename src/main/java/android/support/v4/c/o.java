package android.support.v4.c;

import android.os.Build;
import android.view.ViewConfiguration;

public final class o
{
	static
	{
		// The lookup only runs at level 25 and up, and only when a.bn() is false.
		if ((Build.VERSION.SDK_INT >= 25) && (!android.support.v4.a.a.bn()))
		{
			try
			{
				ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor", new Class[0]);
			}
			catch (Exception localException) {}
		}
	}

	public static boolean a(ViewConfiguration paramViewConfiguration)
	{
		return paramViewConfiguration.hasPermanentMenuKey();
	}
}
