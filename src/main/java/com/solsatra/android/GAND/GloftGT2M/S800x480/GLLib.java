/*
 * Static layer between the game code and the javax.microedition Graphics API: drawing calls go to
 * a Graphics or, while Sprite.target is non-null, into Sprite's pixel buffer through its blit and
 * fill routines. Effect 18's scale, alpha, pivot and rotation are global, so a caller enables and
 * sets them, draws, then disables the effect to restore the defaults. openPack loads a whole pack
 * into memory and getPackData slices entries out of it using the offset table. shutdown takes
 * GameEngine.FRAME_LOCK, so the teardown is serialized with any other code that holds that lock.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The engine library: the engine's lifecycle, input and frame state, the drawing effect 18 (scale
 * and alpha) and the drawing helpers Sprite and the particles call, drawing on
 * a Graphics or, while Sprite.setTarget holds a pixel buffer, into that buffer; the data packs; and
 * integer maths. Angles are in degrees; fixed-point values have 8 fractional bits.
 */
final class GLLib {
    /** Negative until GloftGT2M.startApp has set the engine up; shutdown makes it negative again. */
    static int initState = -1;
    /** The design size of the game screen. */
    static int screenWidth, screenHeight;

    /** One slot per game key (GameEngine.KEYS); 1 while the key is down. */
    static final int keyStateCount = GameEngine.KEYS.length;
    /**
     * May still be null; clearInput checks keyStates before clearing it.
     */
    static byte[] keyStates, previousKeyStates;

    static int touchCount;
    static int[] touchX, touchY, touchStartX, touchStartY, touchLastX, touchLastY, touchState;
    /**
     * clearInput checks only touchPressed for null before clearing touchReleased too, so the two
     * must be allocated together.
     */
    static boolean[] touchActive, touchPressed, touchReleased;

    /** Milliseconds the last frame took. */
    static int frameTime;
    /** Frames run since the start. */
    static int tickCount;
    static int currentMode;
    static boolean isPaused;

    static Graphics graphics, mainGraphics;

    /**
     * 8 fraction bits: 1.0 is 256, so sin(90) returns 256.
     */
    static final int FIXED_SHIFT = 8;
    /**
     * One sine table entry per whole degree; every lookup wraps modulo 360.
     */
    static final int angleFull = 360;
    static final int trigScale = 360;
    private static final int[] SIN = new int[angleFull];

    private static final Random RANDOM = new Random();

    /**
     * Indexed by effect number 0 to 31; only effect 18 also has state in the separate fields
     * below.
     */
    private static final boolean[] effects = new boolean[32];
    private static final int[][] effectParams = new int[32][8];
    /**
     * Percent values, where 100 means unchanged; they are reset only when effect 18 is disabled.
     */
    private static int effectAlpha = 100, scaleX = 100, scaleY = 100, rotation, pivotX, pivotY;
    private static int alphaColor, currentColor;

    static boolean transformFlag;
    static boolean transformedAlpha;
    /**
     * Written by transformRGB only when it returns pixels; a null result leaves the previous
     * values in place.
     */
    static int transformedX, transformedY, transformedWidth, transformedHeight;

    /**
     * The whole pack file in memory; packCount is the entry count read from its first two bytes.
     */
    private static byte[] pack;
    private static int packCount;
    /**
     * Reset to -1 at the start of every getPackData call, so it describes only the latest entry
     * asked for.
     */
    static int lastDataType = -1;

    /**
     * Grows to the largest area filled and is reused by fillAlphaRect instead of allocating per
     * fill.
     */
    private static int[] fillBuffer = new int[0];

    static {
        for (int a = 0; a < angleFull; a++) {
            // Each entry is sin(a) times 256, rounded: SIN[30] is 128 and SIN[270] is -256.
            SIN[a] = (int) Math.round(Math.sin(Math.toRadians(a)) * (1 << FIXED_SHIFT));
        }
    }

    private GLLib() {
    }

    /** The settings the engine starts with: none. */
    static Object defaultConfig() {
        // applyConfig ignores its argument, so this null has no effect.
        return null;
    }

    static void applyConfig(Object config) {
    }

    /** Ends the engine thread's loop and frees the data it loaded. */
    static void shutdown() {
        // Nulling under the frame lock means no other holder of that lock can be midway through
        // using the sprites, layouts or pack.
        synchronized (GameEngine.FRAME_LOCK) {
            initState = -1;
            MenuScreen.finish();
            GameEngine.sprites = null;
            GameEngine.layouts = null;
            pack = null;
        }
        collectGarbage();
    }

    /** The canvas width: 800 on an 800-wide screen, wider when MultiScreenHelper widened it. */
    static int getCanvasWidth() {
        // Falls back to the design size while no GameEngine canvas exists.
        return GameEngine.instance != null ? GameEngine.instance.getWidth() : screenWidth;
    }

    static int getCanvasHeight() {
        return GameEngine.instance != null ? GameEngine.instance.getHeight() : screenHeight;
    }

    /**
     * A new screen's touch regions were set up: touches and keys still held, and presses the menu
     * has not taken yet, belong to the old one.
     */
    static void clearInput() {
        if (keyStates != null) {
            Arrays.fill(keyStates, (byte) 0);
        }
        // Called only to drop queued hits; any result it returns is discarded.
        GameEngine.takeKeyHits();
        if (touchPressed != null) {
            // touchActive and the coordinate arrays are left untouched; only the press and release
            // flags are cleared.
            Arrays.fill(touchPressed, false);
            Arrays.fill(touchReleased, false);
        }
    }

    static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Steps the frame counter by n frames. */
    static void advance(int n) {
        tickCount += n;
    }

    static void prepareLayout() {
    }

    static void updateLayout() {
    }

    static void debugLog(String message) {
    }

    /** Debug assertions: the callers go on afterwards, so these only report nothing. */
    static void assertFailed() {
    }

    static void debugCheck() {
    }

    /** A value in [min, max). */
    static int random(int min, int max) {
        // Returns min for an empty or inverted range: random(3, 7) gives 3 to 6, random(5, 5)
        // gives 5.
        return max <= min ? min : min + RANDOM.nextInt(max - min);
    }

    static int abs(int v) {
        return v < 0 ? -v : v;
    }

    static int max(int a, int b) {
        return a > b ? a : b;
    }

    static int toFixed(int v) {
        return v << FIXED_SHIFT;
    }

    static int fromFixed(int v) {
        // The arithmetic shift rounds toward minus infinity: fromFixed(-1) is -1, not 0.
        return v >> FIXED_SHIFT;
    }

    /**
     * Angles are already whole degrees, so this and degToAngle pass the value through.
     */
    static int toAngle(int degrees) {
        return degrees;
    }

    static int degToAngle(int degrees) {
        return degrees;
    }

    /** An angle given in 1/scale of a turn as an index of the sine table. */
    static int toTrigAngle(int scale, int angle) {
        // toTrigAngle(4096, 1024) gives 90; integer division truncates, so with scale 4096 an
        // angle of 11 gives 0.
        return angle * 360 / scale;
    }

    static int sin(int angle) {
        // The double modulo maps any int into 0 to 359: sin(-90) reads SIN[270], giving -256.
        return SIN[((angle % angleFull) + angleFull) % angleFull];
    }

    static int cos(int angle) {
        // cos(0) reads SIN[90], giving 256.
        return sin(angle + 90);
    }

    static int angleSin(int angle) {
        return sin(angle);
    }

    static int angleCos(int angle) {
        return cos(angle);
    }

    static int addAngle(int a, int b) {
        // addAngle(350, 20) gives 10; addAngle(10, -30) gives 340.
        return ((a + b) % angleFull + angleFull) % angleFull;
    }

    /** The bounding box of a w x h rectangle turned by the angle whose cosine and sine are given. */
    static void rotatedSize(int cos, int sin, int w, int h, int[] out) {
        // The products are fixed point, so the shift returns pixels: w=100, h=50 at 90 degrees
        // (cos 0, sin 256) gives (50, 100), the sides swapped.
        out[0] = (abs(w * cos) + abs(h * sin)) >> FIXED_SHIFT;
        out[1] = (abs(w * sin) + abs(h * cos)) >> FIXED_SHIFT;
    }

    static void rotatedSizeByAngle(int angle, int w, int h, int[] out) {
        rotatedSize(angleCos(angle), angleSin(angle), w, h, out);
    }

    static void rotatePoint(int angle, int x, int y, int[] out) {
        int c = angleCos(angle);
        int sn = angleSin(angle);
        // Rotation in fixed point: rotatePoint(90, 10, 0) gives (0, 10), because cos(90) reads
        // SIN[180], which rounds to 0.
        out[0] = (x * c - y * sn) >> FIXED_SHIFT;
        out[1] = (x * sn + y * c) >> FIXED_SHIFT;
    }

    static void fillArray(int[] array, int value) {
        Arrays.fill(array, value);
    }

    static void collectGarbage() {
        System.gc();
    }

    static void copyChars(char[] src, int srcPos, char[] dst, int dstPos, int n) {
        System.arraycopy(src, srcPos, dst, dstPos, n);
    }

    /** Text shaping for right-to-left scripts; the game's texts need none. */
    static void processChars(char[] chars, int length, boolean a, boolean b) {
    }

    static boolean isEffectEnabled(int effect) {
        return effects[effect];
    }

    static void enableEffect(int effect) {
        effects[effect] = true;
    }

    /** Turning an effect off also puts its settings back, so the next user starts from them. */
    static void disableEffect(int effect) {
        effects[effect] = false;
        if (effect == 18) {
            // Only effect 18 keeps state outside effectParams, so only it needs these fields put
            // back.
            effectAlpha = scaleX = scaleY = 100;
            rotation = pivotX = pivotY = 0;
        }
        Arrays.fill(effectParams[effect], 0);
    }

    static void disableEffects() {
        // Walks all 32 slots, which also restores effect 18's defaults.
        for (int e = 0; e < effects.length; e++) {
            disableEffect(e);
        }
    }

    /** Opacity in percent for effect 18. */
    static void setEffectAlpha(int percent) {
        effectAlpha = percent;
    }

    static void setEffectParam(int effect, int index, int value) {
        // index must be 0 to 7; each effect's row holds eight values.
        effectParams[effect][index] = value;
    }

    static void setScale(int percent) {
        // Percent of the source size: 50 halves both sides.
        scaleX = scaleY = percent;
    }

    static void setScaleX(int percent) {
        scaleX = percent;
    }

    static void setScaleY(int percent) {
        scaleY = percent;
    }

    static int getScaleX() {
        return scaleX;
    }

    static int getScaleY() {
        return scaleY;
    }

    /** Offsets of a frame's parts keep their unscaled values; only sizes scale. */
    static boolean isScalePosition() {
        return false;
    }

    static int getRotation() {
        return rotation;
    }

    static int getPivotX() {
        return pivotX;
    }

    static int getPivotY() {
        return pivotY;
    }

    static void setPivotX(int x) {
        pivotX = x;
    }

    static void setPivotY(int y) {
        pivotY = y;
    }

    /** 0: draw pixels as they are; 1: effect 18 is on and pixels go through transformRGB. */
    static int getTransformMode() {
        return effects[18] ? 1 : 0;
    }

    /**
     * Applies the Sprite flags, then effect 18's scale and alpha to a w x h ARGB block. Returns
     * the new pixels with their size in transformedWidth/Height (the position stays x, y), or null
     * when nothing would show.
     */
    static int[] transformRGB(Graphics g, int[] pixels, int x, int y, int w, int h, int flags, boolean alpha, boolean partialAlpha, boolean place) {
        int[] src = pixels;
        // With flag 4, Sprite.transformInts gets the sides as h, w, and w and h swap afterwards,
        // so the scaling below works on the turned size.
        if ((flags & 4) != 0) {
            src = Sprite.transformInts(pixels, h, w, flags).clone();
            int swap = w;
            w = h;
            h = swap;
        } else if ((flags & 7) != 0) {
            src = Sprite.transformInts(pixels, w, h, flags).clone();
        }
        // Truncating percent scale: a 30 x 20 block at scaleX 150 and scaleY 50 becomes 45 x 10.
        // Under one pixel, or zero alpha, gives null and the caller draws nothing.
        int sw = w * scaleX / 100;
        int sh = h * scaleY / 100;
        if (sw <= 0 || sh <= 0 || effectAlpha <= 0) {
            return null;
        }
        int[] out = new int[sw * sh];
        for (int j = 0; j < sh; j++) {
            // Nearest-neighbour sampling: output row j reads source row j*h/sh and column i reads
            // i*w/sw, so when 4 columns grow to 8, outputs 0 and 1 both read column 0.
            int row = j * h / sh * w;
            for (int i = 0; i < sw; i++) {
                out[j * sw + i] = src[row + i * w / sw];
            }
        }
        transformedAlpha = alpha;
        if (effectAlpha < 100) {
            for (int k = 0; k < out.length; k++) {
                // Only the alpha byte scales and the colour is kept: alpha 0xff at 50 percent
                // becomes 0x7f, since 255*50/100 is 127.
                out[k] = ((out[k] >>> 24) * effectAlpha / 100) << 24 | (out[k] & 0xffffff);
            }
            // Scaled alpha makes the block translucent even when the caller passed alpha false, so
            // transformedAlpha tells the drawer to blend.
            transformedAlpha = true;
        }
        // Scaling grows or shrinks the block from its top-left corner at x, y.
        transformedX = x;
        transformedY = y;
        transformedWidth = sw;
        transformedHeight = sh;
        return out;
    }

    static int[] transformImage(Graphics g, Image image, int x, int y, int w, int h, int flags, boolean alpha, boolean partialAlpha, boolean place) {
        int[] pixels = new int[w * h];
        // Reads the image's top-left w x h pixels, which then take the same flag, scale and alpha
        // steps.
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        return transformRGB(g, pixels, x, y, w, h, flags, alpha, partialAlpha, place);
    }

    static int[] transformIndexed(Graphics g, byte[] indices, int[] palette, int x, int y, int w, int h, int flags, boolean alpha, boolean partialAlpha, boolean place) {
        int[] pixels = new int[w * h];
        for (int k = 0; k < pixels.length; k++) {
            // Indices are read unsigned: byte 0xff selects entry 255, so the palette must cover
            // every index used.
            pixels[k] = palette[indices[k] & 0xff];
        }
        return transformRGB(g, pixels, x, y, w, h, flags, alpha, partialAlpha, place);
    }

    /** The drawing colour as ARGB; Graphics keeps only its RGB part. */
    static void setColor(Graphics g, int argb) {
        // currentColor keeps the full ARGB value; the buffer paths force it opaque by OR-ing in
        // 0xff000000.
        currentColor = argb;
        // With a null g the colour is only recorded, and buffer drawing still picks it up from
        // currentColor.
        if (g != null) {
            g.setColor(argb);
        }
    }

    static void setCurrentColor(int argb) {
        setColor(graphics, argb);
    }

    static void setAlphaColor(int argb) {
        alphaColor = argb;
    }

    static void fillRect(Graphics g, int x, int y, int w, int h) {
        if (Sprite.target != null) {
            Sprite.fillRectBlend(Sprite.target, Sprite.targetWidth, Sprite.targetHeight, Sprite.targetFlags, x, y, w, h, 0xff000000 | currentColor);
        } else {
            g.fillRect(x, y, w, h);
        }
    }

    /** Fills with the translucent colour given to setAlphaColor. */
    static void fillAlphaRect(Graphics g, int x, int y, int w, int h) {
        if (Sprite.target != null) {
            Sprite.fillRectBlend(Sprite.target, Sprite.targetWidth, Sprite.targetHeight, Sprite.targetFlags, x, y, w, h, alphaColor);
        } else if (w > 0 && h > 0) {
            if (fillBuffer.length < w * h) {
                fillBuffer = new int[w * h];
            }
            Arrays.fill(fillBuffer, 0, w * h, alphaColor);
            // Drawn with alpha true, so the translucent colour blends over what is already there.
            g.drawRGB(fillBuffer, 0, w, x, y, w, h, true);
        }
    }

    static void drawRect(Graphics g, int x, int y, int w, int h) {
        if (Sprite.target != null) {
            Sprite.drawRectOutline(Sprite.target, Sprite.targetWidth, Sprite.targetHeight, Sprite.targetFlags, x, y, w, h, 0xff000000 | currentColor);
        } else {
            g.drawRect(x, y, w, h);
        }
    }

    static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        if (Sprite.target != null) {
            Sprite.drawLine(Sprite.target, Sprite.targetWidth, Sprite.targetHeight, Sprite.targetFlags, x1, y1, x2, y2, 0xff000000 | currentColor);
        } else {
            g.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Arcs and triangles have no buffer path: they draw on g even while Sprite.target is set.
     */
    static void fillArc(Graphics g, int x, int y, int w, int h, int start, int arc) {
        g.fillArc(x, y, w, h, start, arc);
    }

    static void drawArc(Graphics g, int x, int y, int w, int h, int start, int arc) {
        g.drawArc(x, y, w, h, start, arc);
    }

    static void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    static void fillGradient(Graphics g, int x, int y, int w, int h, int from, int to, int direction) {
        // OR-ing in 0xff000000 makes both ends opaque before blending.
        fillGradientAlpha(g, x, y, w, h, from | 0xff000000, to | 0xff000000, direction);
    }

    /**
     * A linear blend from one ARGB colour to another: direction 4 runs left to right, 8 right to
     * left, 16 top to bottom, 32 bottom to top.
     */
    static void fillGradientAlpha(Graphics g, int x, int y, int w, int h, int from, int to, int direction) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] pixels = new int[w * h];
        // Any direction other than 4, 8 or 32 is treated as top to bottom.
        boolean horizontal = direction == 4 || direction == 8;
        int steps = horizontal ? w : h;
        for (int k = 0; k < steps; k++) {
            int step = direction == 8 || direction == 32 ? steps - 1 - k : k;
            // The weight runs from 0 to 256: with h = 5, rows get 0, 64, 128, 192 and 256, so the
            // last row is exactly the end colour; a single row uses only the start colour.
            int color = blend(from, to, steps > 1 ? step * 256 / (steps - 1) : 0);
            if (horizontal) {
                for (int j = 0; j < h; j++) {
                    pixels[j * w + k] = color;
                }
            } else {
                Arrays.fill(pixels, k * w, k * w + w, color);
            }
        }
        // Goes through GLLib.drawRGB, so gradients also land in Sprite.target when it is set.
        drawRGB(g, pixels, 0, w, x, y, w, h, true);
    }

    private static int blend(int from, int to, int weight) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xff, b = to >>> shift & 0xff;
            // Each 8-bit channel, alpha included, blends separately: weight 128 between 0x00 and
            // 0xff gives 0x7f.
            result |= (a + (b - a) * weight / 256) << shift;
        }
        return result;
    }

    /** Clipping is always known for a Graphics, so Sprite culls against it. */
    static boolean hasClip(Graphics g) {
        return g != null;
    }

    static int getClipX(Graphics g) {
        return g.getClipX();
    }

    static int getClipY(Graphics g) {
        return g.getClipY();
    }

    static int getClipWidth(Graphics g) {
        return g.getClipWidth();
    }

    static int getClipHeight(Graphics g) {
        return g.getClipHeight();
    }

    static void drawImage(Graphics g, Image image, int x, int y, int anchor, boolean unused) {
        g.drawImage(image, x, y, anchor);
    }

    static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor, boolean unused) {
        g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
    }

    static void drawRGB(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
        drawRGB(g, pixels, offset, scan, x, y, w, h, alpha, alpha, 0, -1, false);
    }

    static void drawRGB(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h, boolean alpha, boolean alpha2, int flags) {
        drawRGB(g, pixels, offset, scan, x, y, w, h, alpha, alpha2, flags, -1, false);
    }

    /**
     * Draws a w x h ARGB block turned by the Sprite flags (1 flip x, 2 flip y, 4 a quarter turn,
     * which swaps the sides), on g or into Sprite.target.
     */
    static void drawRGB(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h, boolean alpha, boolean alpha2, int flags, int paletteSlot, boolean unused) {
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] src = pixels;
        // A sub-rectangle or padded scan line is first copied into a tight w-wide array: with
        // offset 10 and scan 64, row j comes from index 10 + 64j.
        if (offset != 0 || scan != w) {
            src = new int[w * h];
            for (int j = 0; j < h; j++) {
                System.arraycopy(pixels, offset + j * scan, src, j * w, w);
            }
        }
        if (Sprite.target != null) {
            // In buffer mode the flip bits go to Sprite.blitRegion as they are, instead of being
            // applied here.
            Sprite.blitRegion(Sprite.target, Sprite.targetWidth, Sprite.targetHeight, Sprite.targetFlags, x, y, src, w, h, alpha ? 2 : 0, flags & 7, 0);
            return;
        }
        // On g the turn is applied here; with flag 4 the sides are passed swapped and w and h swap
        // afterwards, as in transformRGB.
        if ((flags & 4) != 0) {
            src = Sprite.transformInts(src, h, w, flags);
            int swap = w;
            w = h;
            h = swap;
        } else if ((flags & 7) != 0) {
            src = Sprite.transformInts(src, w, h, flags);
        }
        g.drawRGB(src, 0, w, x, y, w, h, alpha);
    }

    /** The clip of the pixel buffer Sprite draws into. */
    static void setBufferClip(int x, int y, int w, int h) {
        Sprite.clipLeft = x;
        Sprite.clipTop = y;
        Sprite.clipWidth = w;
        Sprite.clipHeight = h;
    }

    static int getScreenWidth() {
        return getCanvasWidth();
    }

    static int getScreenHeight() {
        return getCanvasHeight();
    }

    static Image createRGBImage(int[] pixels, int w, int h, boolean alpha) {
        return Image.createRGBImage(pixels, w, h, alpha);
    }

    static void getRGB(Image image, int[] buffer, int offset, int scan, int x, int y, int w, int h) {
        image.getRGB(buffer, offset, scan, x, y, w, h);
    }

    /**
     * Opens a pack from the app's assets (format in README.md: u16 count, count + 1 u32 offsets,
     * each entry a type byte and its data). A missing pack leaves no pack open.
     */
    static void openPack(String name) {
        // Clearing first means a failed open leaves no earlier pack behind.
        pack = null;
        packCount = 0;
        try {
            InputStream in = ActivityHolder.getContext().getAssets().open(name);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads to the end in 8 KB chunks; read returns -1 at the end of the stream, which
                // stops the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                pack = bytes.toByteArray();
            } finally {
                in.close();
            }
            // A pack shorter than two bytes throws here and is caught like a missing file.
            packCount = u16(pack, 0);
        } catch (Exception e) {
            pack = null;
            debugLog("openPack " + name + ": " + e);
        }
    }

    /**
     * The data of entry index of the open pack, its type in lastDataType; null (type -1) for an
     * index out of the pack, an empty entry or no open pack.
     */
    static byte[] getPackData(int index) {
        lastDataType = -1;
        if (pack == null || index < 0 || index >= packCount) {
            return null;
        }
        // Offsets are absolute within the pack, and entry i ends where entry i+1 starts: index 0
        // reads its start at byte 2 and its end at byte 6.
        int start = readU32(2 + 4 * index);
        int end = readU32(2 + 4 * (index + 1));
        // end <= start rejects an empty entry; a negative start, from a u32 with its top bit set
        // read as int, is rejected too.
        if (end <= start || start < 0 || end > pack.length) {
            return null;
        }
        // The entry's first byte is its type; the returned copy leaves it out.
        lastDataType = pack[start] & 0xff;
        return Arrays.copyOfRange(pack, start + 1, end);
    }

    /** The little-endian u16 at pos of data (packs and the layout tables in them). */
    static int u16(byte[] data, int pos) {
        // Low byte first: bytes 0x34, 0x12 give 0x1234.
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
    }

    private static int readU32(int pos) {
        // Two u16 halves, low half first; a top byte of 0x80 or more makes the result negative.
        return u16(pack, pos) | u16(pack, pos + 2) << 16;
    }

    /** The MIME type of a pack entry type: 1 is a WAV sound. */
    static String getMimeType(int type) {
        return type == 1 ? "audio/x-wav" : "application/octet-stream";
    }

    // URLs and HTTP (HttpRequest)

    /** HttpRequest's name for getCurrentTime. */
    static long currentTime() {
        return getCurrentTime();
    }

    static void log(String message) {
        android.util.Log.d("GLLib", message);
    }

    /** Nothing has to be set up before a request. */
    static void prepareHttpRequest() {
    }

    /** "http" of "http://host:80/path?q", or null when the URL names none. */
    static String getUrlProtocol(String url) {
        int end = url.indexOf("://");
        return end < 0 ? null : url.substring(0, end);
    }

    /** "host" of "http://host:80/path?q". */
    static String getUrlHost(String url) {
        String authority = getUrlAuthority(url);
        int colon = authority.indexOf(':');
        // A URL without a scheme is read as starting with its authority: "host/p" gives "host".
        return colon < 0 ? authority : authority.substring(0, colon);
    }

    /** "80" of "http://host:80/path?q", or null when the URL names no port. */
    static String getUrlPort(String url) {
        String authority = getUrlAuthority(url);
        int colon = authority.indexOf(':');
        // A trailing colon, as in "host:", counts as no port.
        return colon < 0 || colon == authority.length() - 1 ? null : authority.substring(colon + 1);
    }

    /** "/path?q" of "http://host:80/path?q#f": path plus query, "/" for none. */
    static String getUrlFile(String url) {
        int start = url.indexOf("://");
        start = (start < 0 ? 0 : start + 3) + getUrlAuthority(url).length();
        int hash = url.indexOf('#', start);
        String file = hash < 0 ? url.substring(start) : url.substring(start, hash);
        return file.startsWith("/") ? file : "/" + file;
    }

    /** "host:80" of "http://host:80/path?q": up to the path, query or fragment. */
    private static String getUrlAuthority(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        // Stops at the first '/', '?' or '#' after the scheme, so the port stays part of the
        // authority.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0)
            end++;
        return url.substring(start, end);
    }
}
