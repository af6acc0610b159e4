/*
 * Runs the wrapper's pending focus task, if there is one, under the wrapper's lock, so a pause
 * that cleared the task under that lock takes priority.
 */
package javax.microedition.midlet;

final class FlushPendingRunnable
        implements Runnable {
    private WindowCallbackWrapper wrapper = null;

    FlushPendingRunnable(WindowCallbackWrapper paramWindowCallbackWrapper) {
        this.wrapper = paramWindowCallbackWrapper;
    }

    @Override
    public final void run() {
        synchronized (this.wrapper) {
            if (this.wrapper.pendingFocusTask != null) {
                this.wrapper.pendingFocusTask.run();
            }
            return;
        }
    }
}
