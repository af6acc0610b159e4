/*
 * Delayed runnable that hides the system bars again for the listener's activity, with the same
 * API-level split as EnterLowProfileTask but without registering a listener again.
 */
package com.solsatra.android.wrapper;

import android.os.Build;

final class RehideTask implements Runnable
{
    private SystemUiListener listener;
    
    RehideTask(final SystemUiListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT < 19) {
            this.listener.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            this.listener.activity.getWindow().getDecorView().setSystemUiVisibility(1);
        }
        else {
            SystemUiHelper.hideSystemBars(this.listener.activity);
        }
    }
}
