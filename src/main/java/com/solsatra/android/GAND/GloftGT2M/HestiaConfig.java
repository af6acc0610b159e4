package com.solsatra.android.GAND.GloftGT2M;

/**
 * The tracking manager. App reports the app's foreground and background to it.
 */
public class HestiaConfig {
    private static HestiaConfig instance = null;

    public static HestiaConfig getInstance() {
        return instance;
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }
}
