package android.support.v4.c;

import android.os.Build;
import android.view.View;

public final class d
{
	private static n et;

	/**
	 * Chosen once at class load. The a.bn() check wins over every SDK check, then levels are tried
	 * newest first, so each device gets the most specific subclass.
	 */
	static
	{
		if (android.support.v4.a.a.bn())
		{
			et = new m();
		}
		else if (Build.VERSION.SDK_INT >= 24)
		{
			et = new l();
		}
		else if (Build.VERSION.SDK_INT >= 23)
		{
			et = new k();
		}
		else if (Build.VERSION.SDK_INT >= 21)
		{
			et = new j();
		}
		else if (Build.VERSION.SDK_INT >= 19)
		{
			et = new i();
		}
		else if (Build.VERSION.SDK_INT >= 18)
		{
			et = new h();
		}
		else if (Build.VERSION.SDK_INT >= 17)
		{
			et = new g();
		}
		else if (Build.VERSION.SDK_INT >= 16)
		{
			et = new f();
		}
		else if (Build.VERSION.SDK_INT >= 15)
		{
			et = new e();
		}
		else
		{
			// Below level 15 the plain n fallbacks apply.
			et = new n();
		}
	}

	public static String b(View paramView)
	{
		return et.b(paramView);
	}

	public static boolean c(View paramView)
	{
		return et.c(paramView);
	}

	public static boolean d(View paramView)
	{
		return et.d(paramView);
	}
}
