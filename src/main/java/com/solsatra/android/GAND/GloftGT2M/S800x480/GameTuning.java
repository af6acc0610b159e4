/*
 * Defines timing, size and capacity values for the 800x480 build as fields of a package-private
 * interface. Every field is set by a method call, so none is a compile-time constant, and the
 * first read of any field initializes all of them in textual order. Several initializers call
 * GLLib.advance as a side effect, with arguments 5, 20, 30, 30 and 10 down the file, so moving a
 * field also moves when those calls run.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

interface GameTuning {
    int shortDelay = Units.toFixed(500);
    int frameHeight = Units.toScreen(240);
    int tinyDelay = Units.toFixed(150);
    int longDelay = Units.toFixed(1000);
    int maxDelay = Units.toFixed(1500);
    /**
     * Multiplying before dividing keeps the fraction: were maxDelay 1500, this gives 13500 / 10 =
     * 1350, where 9 / 10 first would give 0. The product must stay within int range, so maxDelay
     * must stay below about 238 million.
     */
    int maxDelayNine = maxDelay * 9 / 10;
    int maxDelaySeven = maxDelay * 7 / 10;
    /**
     * Integer division truncates: 1500 gives 900, and 1501 gives 9006 / 10 = 900 as well.
     */
    int maxDelaySix = maxDelay * 6 / 10;
    int mediumDelay = Units.toFixed(400);
    int delay300 = computeDelay300();

    /**
     * The two advance calls run during interface initialization, after mediumDelay is set and
     * before longDelayB.
     */
    static int computeDelay300() {
        GLLib.advance(5);
        GLLib.advance(20);
        return Units.toFixed(300);
    }

    int longDelayB = Units.toFixed(1000);
    int mediumDelayB = Units.toFixed(400);
    int delayEight = Units.toFixed(800);
    int delayHundred = Units.toFixed(100);
    int delayHundredB = Units.toFixed(100);
    int delay450 = Units.toFixed(450);
    int capacity819 = computeCapacity819();

    /**
     * The returned 819 does not depend on GLLib; the advance(30) call is the only effect outside
     * the method.
     */
    static int computeCapacity819() {
        int tickCount = GLLib.tickCount;
        GLLib.advance(30);
        return 819;
    }

    int capacity1024 = computeCapacity1024();

    static int computeCapacity1024() {
        return 1024;
    }

    int capacity1024B = computeCapacity1024B();

    static int computeCapacity1024B() {
        return 1024;
    }

    int delay800Init = computeDelay800Init();

    /**
     * This is the second advance(30) of the initializer sequence, and it runs after capacity1024B
     * is set.
     */
    static int computeDelay800Init() {
        GLLib.advance(30);
        return Units.toFixed(800);
    }

    int sizeOne50 = Units.toScreen(150);
    int sizeOne20 = Units.toScreen(120);
    int sizeTwo00 = Units.toScreen(200);
    int size150B = Units.toScreen(150);
    int capacity113777 = computeCapacity113777();

    /**
     * Only the advance(10) call reaches outside the method; the result is always 113777.
     */
    static int computeCapacity113777() {
        int tickCount1 = GLLib.tickCount;
        GLLib.advance(10);
        int tickCount2 = GLLib.tickCount;
        int tickCount3 = GLLib.tickCount;
        int tickCount4 = GLLib.tickCount;
        int tickCount5 = GLLib.tickCount;
        int tickCount6 = GLLib.tickCount;
        int tickCount7 = GLLib.tickCount;
        int tickCount8 = GLLib.tickCount;
        int tickCount9 = GLLib.tickCount;
        int tickCount10 = GLLib.tickCount;
        int tickCount11 = GLLib.tickCount;
        int tickCount12 = GLLib.tickCount;
        int tickCount13 = GLLib.tickCount;
        int tickCount14 = GLLib.tickCount;
        int tickCount15 = GLLib.tickCount;
        return 113777;
    }

    int capacity91022 = computeCapacity91022();

    static int computeCapacity91022() {
        return 91022;
    }

    int capacity136533 = computeCapacity136533();

    static int computeCapacity136533() {
        return 136533;
    }

    int capacity32768 = computeCapacity32768();

    static int computeCapacity32768() {
        return 32768;
    }

    int capacity81920 = computeCapacity81920();

    static int computeCapacity81920() {
        return 81920;
    }
}
