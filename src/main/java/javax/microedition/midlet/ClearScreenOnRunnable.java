/*
 * Clears FLAG_KEEP_SCREEN_ON (128) on the MIDlet's window once; the shared MIDlet.screenKeptOn
 * flag makes later runs no-ops.
 */
package javax.microedition.midlet;

final class ClearScreenOnRunnable
        implements Runnable {
    private MIDlet midlet = null;

    ClearScreenOnRunnable(MIDlet paramMIDlet) {
        this.midlet = paramMIDlet;
    }

    @Override
    public final void run() {
        if (MIDlet.screenKeptOn) {
            this.midlet.getWindow().setFlags(0, 128);
            MIDlet.screenKeptOn = false;
        }
    }
}
