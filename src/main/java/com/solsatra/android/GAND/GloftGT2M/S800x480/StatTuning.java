/*
 * Defines eight int fields, each set by a method call during interface initialization, so reading
 * any field runs every initializer in textual order. Only computeTurnSlots reaches outside itself,
 * through a GLLib.advance(3) call made after spawnLimit is set.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

public interface StatTuning {
    int primaryLimit = computePrimaryLimit();

    static int computePrimaryLimit() {
        int tickCount = GLLib.tickCount;
        return Units.toFixed(500);
    }

    int bufferSize = computeBufferSize();

    static int computeBufferSize() {
        return 8192;
    }

    int timeoutLimit = computeTimeoutLimit();

    static int computeTimeoutLimit() {
        int screenWidth = GameEngine.screenWidth;
        return Units.toFixed(3500);
    }

    int spawnLimit = Units.toFixed(500);
    int turnSlots = computeTurnSlots();

    static int computeTurnSlots() {
        GLLib.advance(3);
        int currentMode = GLLib.currentMode;
        return 2;
    }

    int cycleA = computeCycleA();

    /**
     * cycleA, cycleB and cycleC always come out as 142, 11 and 34, whatever GLLib.currentMode
     * holds.
     */
    static int computeCycleA() {
        int currentMode = GLLib.currentMode;
        return 142;
    }

    int cycleB = computeCycleB();

    static int computeCycleB() {
        int currentMode = GLLib.currentMode;
        return 11;
    }

    int cycleC = computeCycleC();

    static int computeCycleC() {
        int currentMode = GLLib.currentMode;
        return 34;
    }
}
