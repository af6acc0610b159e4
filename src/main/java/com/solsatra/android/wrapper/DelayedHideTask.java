/*
 * Runnable that hides the system bars again for the activity held by the EnterLowProfileTask it
 * was created from.
 */
package com.solsatra.android.wrapper;

final class DelayedHideTask implements Runnable
{
    private EnterLowProfileTask parent;
    
    DelayedHideTask(final EnterLowProfileTask parent) {
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        SystemUiHelper.hideSystemBars(this.parent.activity);
    }
}
