/*
 * Sets the keep-screen-on flag on the MIDlet's window, unless MIDlet.screenKeptOn shows it is
 * already set, and then records that it is set.
 */
package javax.microedition.midlet;

final class KeepScreenOnRunnable
        implements Runnable {
    private MIDlet midlet = null;

    KeepScreenOnRunnable(MIDlet paramMIDlet) {
        this.midlet = paramMIDlet;
    }

    @Override
    public final void run() {
        if (!MIDlet.screenKeptOn) {
            // 128 = FLAG_KEEP_SCREEN_ON
            this.midlet.getWindow().setFlags(128, 128);
            MIDlet.screenKeptOn = true;
        }
    }
}
