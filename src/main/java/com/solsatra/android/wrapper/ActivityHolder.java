package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import javax.microedition.b.c;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the Context and Activity that the wrapper works with: Start while it runs, then the game
 * activity.
 */
public final class ActivityHolder {
    private static Context context = null;
    private static Activity activity = null;
    /** While set, a focus gain is queued by the canvas but does not resume the game. */
    public static boolean ignoreFocusGain = false;
    public static boolean debugLog = false;
    public static int layoutMode, scaleMode, inputMode, menuMode, soundMode;
    /** The folder of the resolution the game runs at, e.g. "800x480". */
    public static String resolutionPath = "";

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The activity in front: the last one registered on create or resume. */
    public static Activity getCurrentActivity() {
        return activity;
    }

    public static void setContext(Activity current) {
        context = current;
        activity = current;
    }

    /**
     * Checks whether the game activity is already running when the launcher starts again. Then the
     * launcher finishes at once and the running game comes back; otherwise the launcher is
     * registered as the context and runs its splash.
     */
    public static boolean checkStart(Activity start, String arg) {
        if (MIDlet.aHY != null && !MIDlet.aHY.isFinishing()) {
            start.finish();
            return true;
        }
        setContext(start);
        return false;
    }

    /** A dialog over the game went away: the game gets its focus back. */
    public static void onDialogDismissed() {
        ignoreFocusGain = false;
        if (c.aFQ != null) {
            c.aFQ.j(1, true);
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    /** The tracking code's debug log (GlotUtil calls it). */
    public static void debugLog(String s) {
        android.util.Log.d("GLOTv3", s);
    }
}
