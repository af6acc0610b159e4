/*
 * Defines three integer modes, 1 to 3. getModes returns a clone, so a caller changing the result
 * leaves the shared array intact.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class ModeConstants {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    private static final int[] modes = {MODE_ONE, MODE_TWO, MODE_THREE};

    public static int[] getModes() {
        return modes.clone();
    }

    protected ModeConstants() {
    }
}
