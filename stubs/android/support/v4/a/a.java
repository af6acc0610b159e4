package android.support.v4.a;

import android.os.Build;

/**
 * Stand-in for the support library's SDK level check that support.v4.c.o asks.
 */
public final class a {
    public static boolean bn() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
