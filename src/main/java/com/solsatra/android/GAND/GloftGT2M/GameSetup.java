/*
 * Holds process-wide setup state in static fields. On construction it binds the activity, applies
 * any chosen language, posts SetupRunnable to the UI thread and loads the exit title, message and
 * button strings. notifyComplete later clears ExitFlags.running and posts ExitRunnable and
 * CompleteRunnable to the UI thread. Because activity is static, applyLocale and notifyComplete
 * always use the activity of the most recently constructed instance.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

public final class GameSetup {
    public static Activity activity;
    public static long startTime;
    public static boolean paused = false;
    public static String titleText = null;
    public static String messageText = null;
    public static String buttonText = null;
    public static boolean ready = true;
    public static boolean loaded = false;
    public static int width;
    public static int height;
    public static String language = null;
    static String defaultLanguage = null;
    String caption = "";
    String detail = "";
    ExitConfirmDialog progressDialog = null;

    GameSetup(Activity activity, boolean allowCancel) {
        GameSetup.activity = activity;
        ExitFlags.running = true;

        // The locale is applied before any string is read, so the getString calls below return
        // text in the chosen language.
        GameSetup.applyLocale();

        GameSetup.activity.runOnUiThread(new SetupRunnable(this));

        String str = GameSetup.activity.getString(R.string.exit_title);
        GameSetup.titleText = str.equals("") ? GameSetup.activity.getString(R.string.exit_title) : str;
        str = GameSetup.activity.getString(R.string.exit_message);
        GameSetup.messageText = str.equals("") ? GameSetup.activity.getString(R.string.exit_message) : str;
        str = GameSetup.activity.getString(R.string.exit_button);
        GameSetup.buttonText = str.equals("") ? GameSetup.activity.getString(R.string.exit_button) : str;
        if (GameSetup.activity.getString(R.string.exit_message_success).equals("")) {
            GameSetup.activity.getString(R.string.exit_message_success);
        }
        if (GameSetup.activity.getString(R.string.exit_message_failure).equals("")) {
            GameSetup.activity.getString(R.string.exit_message_failure);
        }
        GameSetup.ready = true;
    }

    public static void applyLocale() {
        // A null language leaves the default locale and resources alone. Otherwise a code such as
        // "fr" becomes both the JVM default locale and the locale of the activity's resources.
        if (GameSetup.language != null) {
            Locale locale = new Locale(GameSetup.language);
            Locale.setDefault(locale);
            // A fresh Configuration with only its locale set is passed to updateConfiguration.
            Configuration config = new Configuration();
            config.locale = locale;
            GameSetup.activity.getBaseContext().getResources().updateConfiguration(config, null);
        }
    }

    /**
     * Clears the running flag first, then queues UI work. ExitRunnable is posted only when both
     * activity and progressDialog are set. CompleteRunnable carrying loadResult is posted only
     * while paused is false.
     */
    public final void notifyComplete(LoadResult loadResult) {
        ExitFlags.running = false;
        if (activity != null) {
            if (this.progressDialog != null) {
                activity.runOnUiThread(new ExitRunnable(this));
            }
        }
        if (!GameSetup.paused) {
            activity.runOnUiThread(new CompleteRunnable(this, loadResult));
        }
    }
}
