/*
 * Shows a short toast with the given text, first cancelling the toast held in MIDlet.toast so only
 * the newest message stays visible; Toast.makeText needs a thread with a Looper.
 */
package javax.microedition.midlet;

import android.widget.Toast;

final class ToastRunnable
        implements Runnable {
    private MIDlet midlet = null;
    private String text = null;

    ToastRunnable(MIDlet paramMIDlet, String paramString) {
        this.midlet = paramMIDlet;
        this.text = paramString;
    }

    @Override
    public final void run() {
        if (MIDlet.toast != null) {
            MIDlet.toast.cancel();
        }
        MIDlet.toast = Toast.makeText(this.midlet.getApplicationContext(), this.text, Toast.LENGTH_SHORT);
        MIDlet.toast.show();
    }
}
