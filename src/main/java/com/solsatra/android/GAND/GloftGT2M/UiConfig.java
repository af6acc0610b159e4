package com.solsatra.android.GAND.GloftGT2M;

/**
 * Text settings of the exit dialogs.
 */
public final class UiConfig {
    /** Text size of the dialog message, in sp. */
    public static float textSize = 18.0f;
}
