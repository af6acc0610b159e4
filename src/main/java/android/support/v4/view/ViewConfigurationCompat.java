/*
 * Wraps ViewConfiguration for older code. The class initializer probes the class by reflection for
 * getScaledScrollFactor and ignores any exception, and hasPermanentMenuKey passes the query
 * straight to the given configuration.
 */
package android.support.v4.view;

import android.os.Build;
import android.view.ViewConfiguration;

public final class ViewConfigurationCompat
{
	static
	{
		// The lookup only runs at level 25 and up, and only when BuildCompat.isAtLeastO() is false.
		if ((Build.VERSION.SDK_INT >= 25) && (!android.support.v4.os.BuildCompat.isAtLeastO()))
		{
			try
			{
				ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor", new Class[0]);
			}
			catch (Exception e) {}
		}
	}

	public static boolean hasPermanentMenuKey(ViewConfiguration config)
	{
		return config.hasPermanentMenuKey();
	}
}
