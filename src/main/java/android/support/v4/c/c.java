package android.support.v4.c;

import android.util.Log;
import android.view.LayoutInflater;

import com.google.android.gms.ads.c.e_2;
import com.google.android.gms.proto.r;
import com.google.android.gms.proto.y;

public class c
{
	c() {}

	public void b (LayoutInflater inflater,
				LayoutInflater.Factory2 factory) {
		// The factory is set first so getFactory reads back what the inflater kept. a.a receives
		// that when it is a Factory2, otherwise the given one.
		inflater.setFactory2(factory);
		LayoutInflater.Factory existing = inflater.getFactory();
		// prefer the factory the inflater actually holds when it is a Factory2
		if (existing instanceof LayoutInflater.Factory2)
			a.a(inflater, (LayoutInflater.Factory2) existing);
		else
			a.a(inflater, factory);
	}

	public static void m (String string) {
		if (t(2)) {
			r androCond = y.arT;
			if ((Boolean) e_2.oe().a(androCond)) {
			}
		}
	}

	public static boolean t (int level) {
		// Level 5 and above always count as loggable. Lower levels follow the "Ads" tag setting.
		return level >= 5 || Log.isLoggable("Ads", level);
	}
}
