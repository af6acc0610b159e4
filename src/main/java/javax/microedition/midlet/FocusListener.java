/*
 * Forwards focus changes from a non-activity window's view tree to App.onWindowFocusChange, which
 * applies the foreground rules.
 */
package javax.microedition.midlet;

import android.view.ViewTreeObserver;

final class FocusListener
        implements ViewTreeObserver.OnWindowFocusChangeListener {
    private App app = null;

    FocusListener(App paramApp) {
        this.app = paramApp;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.app.onWindowFocusChange(hasFocus);
    }
}
