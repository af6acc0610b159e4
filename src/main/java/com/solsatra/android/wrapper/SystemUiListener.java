/*
 * Watches system UI visibility and, each time it changes to 0, posts a RehideTask to run 3 seconds
 * later on the thread that received the callback.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener
{
    final Activity activity;
    
    SystemUiListener(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSystemUiVisibilityChange(final int visibility) {
        if (visibility == 0) {
            new Handler().postDelayed(new RehideTask(this), 3000L);
        }
    }
}
