/*
 * Tracks whether the process is in the foreground and passes each change to the HestiaConfig
 * singleton as onAppForeground or onAppBackground. The foregrounded flag is shared with
 * LifecycleCallbacks, ScreenOffReceiver and the focus listeners. Every path flips the flag before
 * calling resumeGame or pauseGame, so repeated events of the same kind produce one call. onCreate
 * must run first, because it publishes the instance and builds the listeners that other classes
 * read from its fields.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.buongiorno.wrapper.MainApplication;
import com.solsatra.android.GAND.GloftGT2M.HestiaConfig;

public class App extends MainApplication {
    private static App instance = null;
    /**
     * Read once. API 18 is the first level with window attach listeners, so those listeners are
     * built and used only at or above it.
     */
    static final int sdkInt = Build.VERSION.SDK_INT;
    private LifecycleCallbacks lifecycleCallbacks = null;
    boolean foregrounded = false;
    Activity currentActivity = null;
    ViewTreeObserver.OnWindowAttachListener attachListener;
    ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    public static App getInstance() {
        return instance;
    }

    static void resumeGame() {
        if (HestiaConfig.getInstance() != null) {
            HestiaConfig.getInstance().onAppForeground();
        }
    }

    static void pauseGame() {
        if (HestiaConfig.getInstance() != null) {
            HestiaConfig.getInstance().onAppBackground();
        }
    }

    /**
     * hasFocus is the new focus state. A focus loss pauses the game only when no window of the process
     * has focus.
     */
    final void onWindowFocusChange(boolean hasFocus) {
        // A focus change that matches the current flag is ignored, so only real transitions reach
        // the game.
        if (hasFocus && !this.foregrounded) {
            this.foregrounded = true;
            resumeGame();
        } else if (!hasFocus && this.foregrounded) {
            // Scans every window of the process, and the app counts as backgrounded only if none
            // of them has focus.
            if (!WindowViewUtils.anyWindowHasFocus()) {
                this.foregrounded = false;
                pauseGame();
            } else if (sdkInt >= 18) {
                // Another window (e.g. a dialog) holds focus: follow it instead of pausing
                View rootView = this.currentActivity.getWindow().getDecorView().getRootView();
                View topWindowView = WindowViewUtils.getTopWindowView();
                // The activity's own window reports focus through its wrapped callback, so the
                // listeners go only onto a different top window.
                if (topWindowView != null && topWindowView != rootView) {
                    ViewTreeObserver viewTreeObserver = topWindowView.getViewTreeObserver();
                    viewTreeObserver.addOnWindowAttachListener(this.attachListener);
                    viewTreeObserver.addOnWindowFocusChangeListener(this.focusListener);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.lifecycleCallbacks = new LifecycleCallbacks(this);
        if (sdkInt >= 18) {
            this.attachListener = new AttachListener(this);
            this.focusListener = new FocusListener(this);
        }
        registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        registerReceiver(new ScreenOffReceiver(this), new IntentFilter("android.intent.action.SCREEN_OFF"));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels 20 and above, UI hidden or memory pressure in the background, pause the game; a
        // running-state level such as 15 leaves it running.
        if (this.foregrounded && level >= 20) {
            this.foregrounded = false;
            pauseGame();
        }
    }
}
