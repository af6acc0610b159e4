/*
 * Hides an activity's status and navigation bars and keeps them hidden. enterLowProfile posts an
 * EnterLowProfileTask to the UI thread, which hides the bars and registers a shared
 * SystemUiListener. When the bars become visible again, that listener schedules a RehideTask. The
 * static listener and lowProfileActivityName are state shared across activities. Devices below API
 * 14, or with a permanent menu key, are left untouched by enterLowProfile and handleVolumeKey.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class SystemUiHelper {
    /**
     * Holds the SystemUiListener built for the most recently registered activity; it is declared
     * as the interface and cast back in registerLowProfileListener.
     */
    static View.OnSystemUiVisibilityChangeListener listener;
    static String lowProfileActivityName;

    static {
        SystemUiHelper.listener = null;
        SystemUiHelper.lowProfileActivityName = "";
    }

    public static void enterLowProfile(final Activity activity) {
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }
        if (android.support.v4.view.ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(activity.getApplicationContext()))) {
            return;
        }
        activity.runOnUiThread(new EnterLowProfileTask(activity));
    }

    public static void handleVolumeKey(final Activity activity, final int keyCode) {
        if (Build.VERSION.SDK_INT < 14) {
            return;
        }
        if (android.support.v4.view.ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(activity.getApplicationContext()))) {
            return;
        }
        // volume up / volume down bring the system bars back, so hide them again
        switch (keyCode) {
            case 24:
            case 25: {
                enterLowProfile(activity);
            }
        }
    }

    /**
     * Acts only on API 11 to 20. Below 14 it always clears; from 14 on it clears only when the
     * device has no permanent menu key, the same case in which enterLowProfile acts. Detaching the
     * listener first keeps it from scheduling a re-hide when the visibility drops to 0.
     */
    public static void resetSystemUi(final Activity activity) {
        if (Build.VERSION.SDK_INT > 20) {
            return;
        }
        if (Build.VERSION.SDK_INT < 14 || !ViewConfiguration.get(activity.getApplicationContext()).hasPermanentMenuKey()) {
            if (Build.VERSION.SDK_INT < 11) {
                return;
            }
            try {
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            catch (Exception ex) {}
        }
    }

    static void registerLowProfileListener(final Activity activity) {
        // One listener is kept per activity and is rebuilt only when another activity (a new
        // instance of the same class too) registers. It is attached to the decor view on every call.
        if (SystemUiHelper.listener == null || ((SystemUiListener) SystemUiHelper.listener).activity != activity) {
            SystemUiHelper.lowProfileActivityName = activity.getClass().getSimpleName();
            new StringBuilder("Register Low Profile Listener to ").append(SystemUiHelper.lowProfileActivityName);
            SystemUiHelper.listener = new SystemUiListener(activity);
        }
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(SystemUiHelper.listener);
    }

    /**
     * Does nothing below API 19. On API 30 and above the decor no longer fits system windows, the
     * bars are hidden through the insets controller, and any exception there is swallowed.
     */
    static void hideSystemBars(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT < 30) {
                // immersive sticky fullscreen with hidden navigation
                activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
            else {
                try {
                    activity.getWindow().setDecorFitsSystemWindows(false);
                    if (activity != null && activity.getWindow() != null) {
                        final WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                        if (insetsController != null) {
                            insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                            // bars reappear transiently on swipe
                            insetsController.setSystemBarsBehavior(2);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
    }
}
