/*
 * Keeps the activity it was given and finishes it on any broadcast it receives, without reading
 * the intent's action or extras. Whatever it is registered for therefore decides when the activity
 * ends.
 */
package javax.microedition.midlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes its activity when broadcastActivitiesRunning asks every running activity to close.
 */
final class ActivitiesRunningReceiver extends BroadcastReceiver {
    private BaseActivity activity;

    ActivitiesRunningReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
