/*
 * Runnable, posted to the UI thread, that hides the system bars for one activity and registers the
 * listener that hides them again when they reappear.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

final class EnterLowProfileTask implements Runnable
{
    final Activity activity;
    
    EnterLowProfileTask(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Below API 19 the visibility is cleared to 0 and then set to 1, in place of the
        // hideSystemBars path.
        if (Build.VERSION.SDK_INT < 19) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            this.activity.getWindow().getDecorView().setSystemUiVisibility(1);
            SystemUiHelper.registerLowProfileListener(this.activity);
        }
        else {
            SystemUiHelper.hideSystemBars(this.activity);
            SystemUiHelper.registerLowProfileListener(this.activity);
            // The Handler binds to the thread running this task, so a second hide runs on that
            // thread 3 seconds later.
            new Handler().postDelayed(new DelayedHideTask(this), 3000L);
        }
    }
}
