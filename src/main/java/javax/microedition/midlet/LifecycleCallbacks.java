/*
 * Hooks each resumed activity into foreground tracking. A resume marks the app foregrounded and
 * wraps the window's callback so that focus changes reach App. On API 18 and above it also
 * attaches the shared listeners to another window on top. A pause undoes the wrapping and drops
 * any delayed focus loss still waiting. currentActivity is updated last on resume, so the
 * comparisons use the previously resumed activity.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

final class LifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private App app = null;

    LifecycleCallbacks(App paramApp) {
        this.app = paramApp;
    }

    @Override
    public final void onActivityCreated(Activity paramActivity, Bundle paramBundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity paramActivity) {
    }

    @Override
    public final void onActivityPaused(Activity paramActivity) {
        Object localObject = paramActivity.getWindow().getCallback();
        if ((localObject instanceof WindowCallbackWrapper)) {
            WindowCallbackWrapper wrapper = (WindowCallbackWrapper) localObject;
            // Clearing under the wrapper lock means that a FlushPendingRunnable posted before the
            // pause finds nothing to run.
            synchronized (wrapper) {
                wrapper.pendingFocusTask = null;
            }
            // Restoring the original callback lets the next resume wrap it afresh instead of
            // nesting wrappers.
            paramActivity.getWindow().setCallback(wrapper.wrappedCallback);
        }
    }

    @Override
    public final void onActivityResumed(Activity paramActivity) {
        // A resume always counts as foreground, even if focus has not arrived yet.
        if (!this.app.foregrounded) {
            this.app.foregrounded = true;
            App.resumeGame();
        }
        Object localObject2 = paramActivity.getWindow().getCallback();
        Object localObject1 = localObject2;
        // The instanceof check stops the callback from being wrapped a second time.
        if (!(localObject2 instanceof WindowCallbackWrapper)) {
            localObject1 = new WindowCallbackWrapper((Window.Callback) localObject2);
            paramActivity.getWindow().setCallback((Window.Callback) localObject1);
        }
        if (App.sdkInt >= 18) {
            View localView = paramActivity.getWindow().getDecorView().getRootView();
            if (this.app.currentActivity != null) {
                localObject1 = this.app.currentActivity.getWindow().getDecorView().getRootView();
            } else {
                localObject1 = null;
            }
            localObject2 = WindowViewUtils.getTopWindowView();
            // Skips windows that are already covered: the resuming activity, which reports through
            // its wrapper, and the previous activity's root.
            if ((localObject2 != null) && (localObject2 != localView) && (localObject2 != localObject1)) {
                localObject1 = ((View) localObject2).getViewTreeObserver();
                ((ViewTreeObserver) localObject1).addOnWindowAttachListener(this.app.attachListener);
                ((ViewTreeObserver) localObject1).addOnWindowFocusChangeListener(this.app.focusListener);
            }
        }
        this.app.currentActivity = paramActivity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {
    }

    @Override
    public final void onActivityStarted(Activity paramActivity) {
    }

    @Override
    public final void onActivityStopped(Activity paramActivity) {
    }
}
