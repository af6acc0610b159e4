/*
 * Window.Callback decorator that passes every call to the activity's original callback and also
 * reports window focus changes to App. On API 25 a focus loss is deferred: a DelayedFocusRunnable
 * is stored, and a FlushPendingRunnable posted 100 ms later runs it.
 * LifecycleCallbacks.onActivityPaused can clear the stored task before then, and the loss is then
 * never reported. LifecycleCallbacks installs the wrapper on resume and puts wrappedCallback back
 * on pause.
 */
package javax.microedition.midlet;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public final class WindowCallbackWrapper
        implements Window.Callback {
    /**
     * Set on an API 25 focus loss. FlushPendingRunnable reads it under this object's lock, and
     * onActivityPaused clears it under the same lock.
     */
    Runnable pendingFocusTask = null;
    /**
     * The window's callback from before wrapping; every method delegates here, and it is put back
     * on the window on pause.
     */
    Window.Callback wrappedCallback;

    public WindowCallbackWrapper(Window.Callback paramCallback) {
        this.wrappedCallback = paramCallback;
    }

    /**
     * All other methods delegate unchanged, so input, menus and panels behave as they would
     * without the wrapper.
     */
    public final boolean dispatchGenericMotionEvent(MotionEvent paramMotionEvent) {
        return this.wrappedCallback.dispatchGenericMotionEvent(paramMotionEvent);
    }

    public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
        return this.wrappedCallback.dispatchKeyEvent(paramKeyEvent);
    }

    public final boolean dispatchKeyShortcutEvent(KeyEvent paramKeyEvent) {
        return this.wrappedCallback.dispatchKeyShortcutEvent(paramKeyEvent);
    }

    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent paramAccessibilityEvent) {
        return this.wrappedCallback.dispatchPopulateAccessibilityEvent(paramAccessibilityEvent);
    }

    public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        return this.wrappedCallback.dispatchTouchEvent(paramMotionEvent);
    }

    public final boolean dispatchTrackballEvent(MotionEvent paramMotionEvent) {
        return this.wrappedCallback.dispatchTrackballEvent(paramMotionEvent);
    }

    public final void onActionModeFinished(ActionMode paramActionMode) {
        this.wrappedCallback.onActionModeFinished(paramActionMode);
    }

    public final void onActionModeStarted(ActionMode paramActionMode) {
        this.wrappedCallback.onActionModeStarted(paramActionMode);
    }

    public final void onAttachedToWindow() {
        this.wrappedCallback.onAttachedToWindow();
    }

    public final void onContentChanged() {
        this.wrappedCallback.onContentChanged();
    }

    public final boolean onCreatePanelMenu(int paramInt, Menu paramMenu) {
        return this.wrappedCallback.onCreatePanelMenu(paramInt, paramMenu);
    }

    public final View onCreatePanelView(int paramInt) {
        return this.wrappedCallback.onCreatePanelView(paramInt);
    }

    public final void onDetachedFromWindow() {
        this.wrappedCallback.onDetachedFromWindow();
    }

    public final boolean onMenuItemSelected(int paramInt, MenuItem paramMenuItem) {
        return this.wrappedCallback.onMenuItemSelected(paramInt, paramMenuItem);
    }

    public final boolean onMenuOpened(int paramInt, Menu paramMenu) {
        return this.wrappedCallback.onMenuOpened(paramInt, paramMenu);
    }

    public final void onPanelClosed(int paramInt, Menu paramMenu) {
        this.wrappedCallback.onPanelClosed(paramInt, paramMenu);
    }

    public final boolean onPreparePanel(int paramInt, View paramView, Menu paramMenu) {
        return this.wrappedCallback.onPreparePanel(paramInt, paramView, paramMenu);
    }

    public final boolean onSearchRequested() {
        return this.wrappedCallback.onSearchRequested();
    }

    /**
     * The SearchEvent overload exists from API 23 and is forwarded the same way.
     */
    public final boolean onSearchRequested(SearchEvent paramSearchEvent) {
        return this.wrappedCallback.onSearchRequested(paramSearchEvent);
    }

    public final void onWindowAttributesChanged(WindowManager.LayoutParams paramLayoutParams) {
        this.wrappedCallback.onWindowAttributesChanged(paramLayoutParams);
    }

    public final void onWindowFocusChanged(boolean hasFocus) {
        // A focus gain, and any change on other API levels, goes straight to App.
        if ((Build.VERSION.SDK_INT == 25) && (!hasFocus)) {
            // On API 25 focus loss is handled after a short delay; a pause clears the pending task
            this.pendingFocusTask = new DelayedFocusRunnable(this, hasFocus);
            // Example: a loss at time 0 stores the task, and about 100 ms later the flush calls
            // App.onWindowFocusChange(false); a pause within that time nulls the task, so nothing
            // is reported.
            new Handler(Looper.getMainLooper()).postDelayed(new FlushPendingRunnable(this), 100L);
        } else {
            // App.getInstance is non-null here once App.onCreate has run.
            App.getInstance().onWindowFocusChange(hasFocus);
        }
        // Runs on both branches, so the activity sees the change at once even when App's report is
        // delayed.
        this.wrappedCallback.onWindowFocusChanged(hasFocus);
    }

    public final ActionMode onWindowStartingActionMode(ActionMode.Callback paramCallback) {
        return this.wrappedCallback.onWindowStartingActionMode(paramCallback);
    }

    public final ActionMode onWindowStartingActionMode(ActionMode.Callback paramCallback, int paramInt) {
        return this.wrappedCallback.onWindowStartingActionMode(paramCallback, paramInt);
    }
}
