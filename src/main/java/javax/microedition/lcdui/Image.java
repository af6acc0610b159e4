/*
 * Holds an Android Bitmap as a MIDP-style image. createImage makes a blank mutable one, and
 * createRGBImage makes one from a pixel array. Both go through the private constructor, which
 * caches the size. Drawing into the image uses one lazily built Graphics, and getGraphics resets
 * its canvas to a recorded save level on each call. The static useRgb565 flag picks the pixel
 * format for images created after it is set.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Wraps a Bitmap, with its width and height cached at construction.
 */
public final class Image {
    public Bitmap bitmap;
    public final int width;
    public final int height;
    private Graphics graphics;
    /**
     * Static and shared by all images; images already created keep the format they were made with.
     */
    public static boolean useRgb565 = false;
    private int saveCount;
    private static boolean aHh = false;

    /**
     * Gives a mutable bitmap, with RGB_565 (no alpha) when useRgb565 is set, otherwise ARGB_8888.
     */
    public static Image createImage(int width, int height) {
        return new Image(Bitmap.createBitmap(
                width,
                height,
                useRgb565 ?
                        Bitmap.Config.RGB_565 :
                        Bitmap.Config.ARGB_8888));
    }

    /**
     * Reference identity only, the same result as not overriding.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Bitmaps built from a pixel array are immutable, so getGraphics throws for them. ARGB_4444 is used
     * only when useRgb565 is also set.
     */
    public static Image createRGBImage(int[] pixels, int width, int height, boolean ARGB4444) {
        Bitmap.Config pixelFormat = Bitmap.Config.ARGB_8888;
        if (useRgb565)
        {
            pixelFormat = Bitmap.Config.RGB_565;
            if (ARGB4444)
                pixelFormat = Bitmap.Config.ARGB_4444;
        }

        return new Image(
                Bitmap.createBitmap(
                        pixels,
                        width, height,
                        pixelFormat
                )
        );
    }

    private Image(Bitmap b) {
        bitmap = b;
        width = b.getWidth();
        height = b.getHeight();
    }

    public final void getRGB(int[] pixels, int offset, int stride, int x, int y, int width, int height){
        bitmap.getPixels(pixels, offset, stride, x, y, width, height);
    }

    /**
     * Always returns the same Graphics for this image. Each call rolls the canvas back to the state saved
     * on the previous call, dropping clips and translations left since then.
     */
    public final Graphics getGraphics() {
        if (!bitmap.isMutable())
            throw new IllegalStateException();

        if (graphics == null) {
            graphics = new Graphics(new Canvas(bitmap));
        } else if (saveCount > 0) {
            graphics.canvas.restoreToCount(saveCount);
        }

        // Recorded after any restore, so the next call returns to this level and drops what was
        // drawn-state changed since.
        saveCount = graphics.canvas.save();

        return graphics;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
