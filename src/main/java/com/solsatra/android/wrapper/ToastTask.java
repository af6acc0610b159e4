/*
 * Shows a toast with the message, first cancelling the one kept in ActivityHolder.toast, so a new
 * message replaces the old one instead of waiting behind it.
 */
package com.solsatra.android.wrapper;

import android.widget.Toast;

final class ToastTask implements Runnable
{
    private String message;
    
    ToastTask(final String message) {
        this.message = message;
    }
    
    @Override
    public final void run() {
        if (ActivityHolder.toast != null) {
            ActivityHolder.toast.cancel();
        }
        (ActivityHolder.toast = Toast.makeText(ActivityHolder.getContext(), this.message, 0)).show();
    }
}
