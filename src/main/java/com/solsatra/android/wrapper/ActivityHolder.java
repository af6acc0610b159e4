/*
 * Keeps one current Activity in a static field and routes the wrapper's Android work through it:
 * preferences, toasts, dialogs, version info and system bars. setContext is the entry point. When
 * a MIDlet that is not yet the helpers' owner registers, it starts the once-per-process user-agent
 * and advertising-id lookups and moves the orientation listener to that activity. Most methods use
 * the stored activity directly, so setContext must have run first.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import javax.microedition.lcdui.TrackedAlertDialog;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the Context and Activity that the wrapper works with: Start while it runs, then the game
 * activity.
 */
public final class ActivityHolder {
    /**
     * A single slot: getContext, getActivity and getCurrentActivity all return it, so the last
     * registration wins.
     */
    private static Activity activity = null;
    /** While set, a focus gain is queued by the canvas but does not resume the game. */
    public static boolean ignoreFocusGain = false;
    public static boolean debugLog = false;
    public static int layoutMode, scaleMode, inputMode, menuMode, soundMode;
    /** The folder of the resolution the game runs at, e.g. "800x480". */
    public static String resolutionPath = "";
    /** The browser's user agent (UserAgentLoader); null until the game activity first registers. */
    public static String userAgent = null;
    /**
     * The advertising id (AdIdFetcher) and how asking for it went: 0 or 1 limit-ad-tracking off or
     * on, 2 Play services missing, 4 another failure, -1 not asked yet.
     */
    public static String adId = "";
    public static int adIdStatus = -1;
    /** The last toast ToastTask showed, cancelled when the next one comes. */
    public static Toast toast = null;
    /** The device angle in degrees when OrientationListener last reported a turn. */
    public static int lastOrientation = 0;
    /**
     * The game activity the orientation listener was made for; registering the same activity again
     * starts nothing new.
     */
    private static Activity helpersOwner = null;
    private static OrientationListener orientationListener = null;

    public static Context getContext() {
        return activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The activity in front: the last one registered on create or resume. */
    public static Activity getCurrentActivity() {
        return activity;
    }

    public static void setContext(Activity current) {
        activity = current;
        // Only game activities start the helpers; a launcher registered by checkStart does not.
        if (current instanceof MIDlet && current != helpersOwner) {
            startHelpers(current);
        }
    }

    /**
     * The game activity registers: the user agent is read and the advertising id asked for once
     * per process, and the device's turns are watched for this activity.
     */
    private static void startHelpers(Activity game) {
        helpersOwner = game;
        // The user agent doubles as the once-only guard; UserAgentLoader.run is called directly on
        // the caller's thread, while AdIdFetcher is started.
        if (userAgent == null) {
            new UserAgentLoader().run();
            new AdIdFetcher().start();
        }
        // The previous activity's listener is disabled first, so only one listener reports turns.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener = new OrientationListener(game);
        orientationListener.enable();
    }

    /** A stored string from the preference file, or def. */
    public static String readPreference(String key, String def, String file) {
        // Reads the private preference file of the registered activity, so it needs setContext to
        // have run.
        return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    /** Stores the value, as a string, in the preference file. */
    public static void preference(String key, Object value, String file) {
        // apply() writes in the background; values are stored as text, so callers read them back
        // with readPreference and parse them.
        activity.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }

    /** Keeps stored values apart per app version: "_" and the version code. */
    public static String getKeySuffix() {
        try {
            // For example, version code 12 gives "_12"; on any failure the suffix is empty, so
            // keys from all versions share one name.
            return "_" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device turned by 90 degrees or more: the system bars the turn brings back are hidden again. */
    public static void handleOrientationChange(boolean turned) {
        if (turned && activity != null) {
            SystemUiHelper.enterLowProfile(activity);
        }
    }

    /** Shows a short toast on the UI thread; a newer one replaces the one still showing. */
    public static void showToast(String message) {
        // Toasts are made on the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new ToastTask(message));
    }

    /** Tells the player the game cannot go on: its button, or Back, ends the app. */
    public static void showExitDialog(final String message) {
        // Captured now, so the dialog goes to this activity even if another one registers before
        // the UI thread runs the task.
        final Activity owner = activity;
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TrackedAlertDialog dialog = new TrackedAlertDialog(owner);
                dialog.setMessage(message);
                // Not cancelable, so touching outside does nothing; Back is handled by the key
                // listener.
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(android.R.string.ok), new ExitClickListener());
                dialog.setOnKeyListener(new BackKeyExitListener());
                dialog.show();
            }
        });
    }

    /**
     * Checks whether the game activity is already running when the launcher starts again. Then the
     * launcher finishes at once and the running game comes back; otherwise the launcher is
     * registered as the context and runs its splash.
     */
    public static boolean checkStart(Activity start, String arg) {
        // A non-null MIDlet.aHY that is not finishing means the game already runs, and this launch
        // only brings it back.
        if (MIDlet.aHY != null && !MIDlet.aHY.isFinishing()) {
            start.finish();
            return true;
        }
        setContext(start);
        return false;
    }

    /** A dialog over the game went away: the game gets its focus back. */
    public static void onDialogDismissed() {
        // Cleared before the canvas is resumed, so the focus gain that follows is acted on.
        ignoreFocusGain = false;
        if (Canvas.currentCanvas != null) {
            Canvas.currentCanvas.onGameInterrupt(1, true);
        }
    }

    public static String getDeviceInfo() {
        // The fields are joined with '|', as in maker|model|release|sdk level.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    /** The tracking code's debug log (GlotUtil calls it). */
    public static void debugLog(String s) {
        android.util.Log.d("GLOTv3", s);
    }
}
