/*
 * Converts tuning values: times to whole frames using GameEngine.FRAME_MS, and lengths by the
 * ratio of GLLib.screenHeight to 480.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

/**
 * Unit conversions of the tuning tables: times in ms to game ticks, and lengths given for a
 * 480-high screen to this screen's height.
 */
final class Units {
    /** Milliseconds to whole frames of GameEngine.FRAME_MS, rounded up. */
    static int toFixed(int millis) {
        // For example, 100 ms gives (100 + 39) / 40 = 3 frames, and 0 gives 0.
        return (millis + GameEngine.FRAME_MS - 1) / GameEngine.FRAME_MS;
    }

    /** A length for a 480-high screen scaled to GLLib.screenHeight. */
    static int toScreen(int length) {
        // Multiplies before dividing to keep precision: 30 on a 720-high screen gives 30 * 720 /
        // 480 = 45.
        return length * GLLib.screenHeight / 480;
    }
}
