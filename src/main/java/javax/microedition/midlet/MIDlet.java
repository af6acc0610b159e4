/*
 * Base Activity that a concrete game extends. onCreate records the instance in the static aHY and
 * in ActivityHolder, sets up the window and then calls startApp; onDestroy calls destroyApp only
 * for the instance aHY still points to. The many public static fields are read and written across
 * the app, so they outlive any one activity. Exit takes two steps: vx sets exiting and broadcasts
 * that every activity should finish, and vA finishes this activity and kills the process. Key
 * events go to the current Displayable before the Activity's default handling.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;
import com.solsatra.android.wrapper.SystemUiHelper;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The game Activity. startApp is startApp, pauseApp pauseApp and destroyApp destroyApp. The static flags are set by
 * Start before the game activity exists.
 */
public abstract class MIDlet extends BaseActivity {
    /** The running game activity. */
    public static MIDlet aHY = null;
    /** The launcher activity. */
    public static Activity aHZ = null;
    public static boolean aIc, aIC, aIf, aIg, aIj, aIB, aIh, aIi, aIr, aIs, aIW, aIo, aIp, aIw, aIx, aIk;
    public static boolean aIQ, aIt, aIy, aIz, aIA;
    /** Set while the game exits; the canvas then draws nothing. */
    public static boolean exiting = false;
    /** When set, the game activity is picked among the package's activities by the WxH in its name. */
    public static boolean pickActivityByResolution = false;
    public static int aIS;
    public static String aIm, aIn;
    /** Screen diagonal in inches. */
    public static double screenInches;
    public static int viewWidth, viewHeight, canvasWidth, canvasHeight;
    public static boolean keepMusicOfPlayer = false;
    public static boolean screenKeptOn = false;
    public static Toast toast = null;

    public abstract void startApp();

    public abstract void pauseApp();

    public abstract void destroyApp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aHY = this;
        // Registered before startApp, so code started from it can reach this context.
        ActivityHolder.setContext(this);
        // -100 is the default for a missing extra, so without SCREEN_ORIENTATION the requested
        // orientation is left untouched, while any other value, 0 included, is passed on as is.
        int orientation = getIntent().getIntExtra("SCREEN_ORIENTATION", -100);
        if (orientation != -100) {
            setRequestedOrientation(orientation);
        }
        // Window features can only be requested before content is set, so this call comes ahead of
        // startApp.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setFlags changes only the bits named in the mask, here bit 1024 alone, and leaves every
        // other window flag as it was.
        getWindow().setFlags(1024, 1024);
        SystemUiHelper.enterLowProfile(this);
        // The screen-on work is queued on the UI thread when either config switch is on; onDestroy
        // queues ClearScreenOnRunnable for the same instance.
        if (AppConfig.keepScreenOn || AppConfig.wakeLockEnabled) {
            runOnUiThread(new KeepScreenOnRunnable(this));
        }
        startApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume, in case another activity set its own context in the
        // meantime.
        ActivityHolder.setContext(this);
    }

    @Override
    public void onDestroy() {
        // Only the instance aHY still refers to tears the game down. If a newer instance already
        // replaced aHY in its own onCreate, destroying the older one neither calls destroyApp nor
        // clears aHY.
        if (aHY == this) {
            runOnUiThread(new ClearScreenOnRunnable(this));
            destroyApp();
            aHY = null;
        }
        super.onDestroy();
    }

    /** Hands the key to the current displayable; Back and Menu become the soft keys -7 and -8. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Displayable current = Display.getCurrent();
        // The displayable handles the event first: a true result consumes it, while a false result
        // or no current displayable falls through to the Activity's own dispatch.
        if (current != null && current.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** True while there is no activity or the screen is locked: a focus gain then waits. */
    public static boolean isLockedOrGone() {
        // A missing activity counts as locked; a null KeyguardManager counts as unlocked.
        if (aHY == null) {
            return true;
        }
        KeyguardManager keyguard = (KeyguardManager) aHY.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.inKeyguardRestrictedInputMode();
    }

    /** Resume: startApp. */
    public final void callStartApp() {
        startApp();
    }

    /** Pause: pauseApp. */
    public final void callPauseApp() {
        pauseApp();
    }

    /** First exit step: every activity of the app finishes. */
    public final void vx() {
        exiting = true;
        // exiting is set before the broadcast, so it is already true by the time any receiver
        // finishes an activity.
        broadcastActivitiesRunning();
    }

    /** Last exit step: the process ends. */
    public final void vA() {
        finish();
        // finish is requested first; killProcess then ends the process, so no code after vA runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** notifyDestroyed. */
    public final void notifyDestroyed() {
        finish();
    }

    /** platformRequest: opens the URL in the app that handles it. */
    public final boolean platformRequest(String url) {
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException, and
        // this method does not catch it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return false;
    }

    /** The app property stored under key in the manifest's meta-data, or null. */
    public static String a(Context context, String key) {
        try {
            // GET_META_DATA is required; without it metaData stays null and every key reads as
            // missing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf also covers values that are not strings: an integer 3 comes back as
            // "3" and a boolean true as "true".
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, gives null, the same result as a
            // missing key.
            return null;
        }
    }
}
