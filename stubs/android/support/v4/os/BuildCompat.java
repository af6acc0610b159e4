package android.support.v4.os;

import android.os.Build;

/**
 * Stand-in for the support library's SDK level check that ViewConfigurationCompat asks.
 */
public final class BuildCompat {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
