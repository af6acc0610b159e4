/*
 * Treats the screen turning off as going to the background: if the app is foregrounded, it clears
 * the flag and pauses the game once.
 */
package javax.microedition.midlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver
        extends BroadcastReceiver {
    private App app = null;

    ScreenOffReceiver(App paramAppHelper) {
        this.app = paramAppHelper;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        if (this.app.foregrounded) {
            this.app.foregrounded = false;
            App.pauseGame();
        }
    }
}
