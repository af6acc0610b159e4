/*
 * Passes orientation changes to ActivityHolder only when the sensor angle moves 90 degrees or more
 * from the last reported angle.
 */
package com.solsatra.android.wrapper;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener
{
    OrientationListener(final Context context) {
        super(context);
    }
    
    @Override
    public final void onOrientationChanged(final int degrees) {
        // E.g. with a last angle of 0, a reading of 80 is ignored, while 95 triggers a change and
        // becomes the new reference.
        if (ActivityHolder.lastOrientation != degrees && Math.abs(ActivityHolder.lastOrientation - degrees) >= 90) {
            ActivityHolder.handleOrientationChange(true);
            ActivityHolder.lastOrientation = degrees;
        }
    }
}
