package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;
import android.view.WindowInsets;

final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private Start activity;

    WindowInsetsListener(Start paramStart) {
        this.activity = paramStart;
    }

    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        new DisplayCutoutHelper(insets.getDisplayCutout());
        return insets;
    }
}
