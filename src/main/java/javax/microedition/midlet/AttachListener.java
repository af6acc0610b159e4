/*
 * Follows focus across windows other than the current activity's own. When the hooked window
 * detaches, the shared listeners are moved to whichever window is now on top.
 */
package javax.microedition.midlet;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

final class AttachListener
        implements ViewTreeObserver.OnWindowAttachListener {
    private App app = null;

    AttachListener(App paramApp) {
        this.app = paramApp;
    }

    @Override
    public final void onWindowAttached() {
    }

    @Override
    public final void onWindowDetached() {
        // Move the listeners from all windows onto the current top window
        List windowViews = WindowViewUtils.getWindowViews();
        int size = windowViews.size();
        // Clearing every window, not just the detached one, drops stale registrations before the
        // single re-add below.
        for (int i = 0; i < size; i++) {
            ViewTreeObserver observer = ((View) windowViews.get(i)).getViewTreeObserver();
            observer.removeOnWindowAttachListener(this.app.attachListener);
            observer.removeOnWindowFocusChangeListener(this.app.focusListener);
        }
        View activityRoot = null;
        // currentActivity may still be null, and then any top window gets the listeners.
        if (this.app.currentActivity != null) {
            activityRoot = this.app.currentActivity.getWindow().getDecorView().getRootView();
        }
        View topView = WindowViewUtils.getTopWindowView();
        if ((topView != null) && (topView != activityRoot)) {
            ViewTreeObserver observer = topView.getViewTreeObserver();
            observer.addOnWindowAttachListener(this.app.attachListener);
            observer.addOnWindowFocusChangeListener(this.app.focusListener);
        }
    }
}
