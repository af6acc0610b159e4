package com.solsatra.android.wrapper;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener
{
    OrientationListener(final Context context) {
        super(context);
    }
    
    @Override
    public final void onOrientationChanged(final int n) {
        // Uses the raw difference, so a move from 350 to 10 degrees counts as 340 and also
        // triggers.
        if (ActivityHolder.lastOrientation != n && Math.abs(ActivityHolder.lastOrientation - n) >= 90) {
            ActivityHolder.handleOrientationChange(true);
            ActivityHolder.lastOrientation = n;
        }
    }
}
