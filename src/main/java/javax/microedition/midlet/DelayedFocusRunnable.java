/*
 * Replays a stored focus state into App.onWindowFocusChange; WindowCallbackWrapper uses it to
 * defer a focus loss.
 */
package javax.microedition.midlet;

final class DelayedFocusRunnable
        implements Runnable {
    private boolean focused = false;

    DelayedFocusRunnable(WindowCallbackWrapper paramWindowCallbackWrapper, boolean paramBoolean) {
        this.focused = paramBoolean;
    }

    @Override
    public final void run() {
        App.getInstance().onWindowFocusChange(this.focused);
    }
}
