/*
 * Compile-time settings that MenuScreen reads to choose among its drawing and request paths on
 * this build. They cover soft-key insets, which thread opens a requested URL, whether anchors and
 * alpha are passed to the Graphics, and a set of feature switches that are all off. Since every
 * field is static final, branches on them are settled when the code is compiled.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

/**
 * Fixed settings of the promotion screen (MenuScreen): no soft-key inset, the pending URL opened
 * from paint, no gradients.
 */
final class MenuConfig {
    static final int leftSoftKeyOffset = 0;
    static final int rightSoftKeyOffset = 0;
    /** 1: paint opens the pending URL; 2: the run() thread opens it. */
    static final int urlRequestMode = 1;
    static final int paintStateX = 0;
    static final int paintStateY = 0;
    /** The Graphics honours anchors (lcdui.Graphics does), so MenuScreen passes them on. */
    static final boolean supportsAnchors = true;
    /** lcdui.Graphics draws ARGB arrays with alpha, so the translucent band is drawn through drawRGB. */
    static final boolean supportsAlpha = true;
    static final boolean useGradient = false;
    static final boolean swapSoftKeys = false;
    static final boolean exitAfterRequest = false;
    static final boolean paintStartFlag = false, paintStateFlag = false, fillColorFlag = false,
            softKeyImageFlag = false, roundBoxFlag = false, boxFillFlag = false, glyphTableFlag = false,
            clearUrlFlag = false, sleepAfterRequest = false, requestDoneFlag = false, imageDrawnFlag = false,
            softKeyLayoutFlag = false, arrowImageFlag = false, softKeyAreaFlag = false;
}
