/*
 * On each insets pass, builds a DisplayCutoutHelper from the insets' display cutout and returns
 * the insets unchanged, consuming nothing.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;
import android.view.WindowInsets;

final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private Start activity;

    WindowInsetsListener(Start start) {
        this.activity = start;
    }

    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        new DisplayCutoutHelper(insets.getDisplayCutout());
        return insets;
    }
}
