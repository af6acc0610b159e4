/*
 * UI-thread step for IconRefreshThread that shows the joystick icon when a joystick device was
 * found and sets it GONE otherwise.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;

final class IconVisibilityUpdater implements Runnable {
    private IconRefreshThread thread;

    IconVisibilityUpdater(IconRefreshThread thread) {
        this.thread = thread;
    }

    public final void run() {
        // Skipped when the icon view is missing; exceptions from setVisibility are ignored.
        if (thread.activity.joystickIcon != null) {
            try {
                thread.activity.joystickIcon.setVisibility(thread.activity.joystickDevice != null ? View.VISIBLE : View.GONE);

            } catch (Exception e) {
            }
        }
    }
}
