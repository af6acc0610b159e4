package javax.microedition.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Wraps a Bitmap, with its width and height cached at construction.
 */
public final class t {
    public Bitmap aHj;
    public final int aHk;
    public final int aHl;
    private s aHm;
    public static boolean aHi = false;
    private int aHn;
    private static boolean aHh = false;

    /**
     * Gives a mutable bitmap, with RGB_565 (no alpha) when aHi is set, otherwise ARGB_8888.
     */
    public static t bB(int width, int height) {
        return new t(Bitmap.createBitmap(
                width,
                height,
                aHi ?
                        Bitmap.Config.RGB_565 :
                        Bitmap.Config.ARGB_8888));
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Bitmaps built from a pixel array are immutable, so eW throws for them. ARGB_4444 is used
     * only when aHi is also set.
     */
    public static t c(int[] pixels, int width, int height, boolean ARGB4444) {
        Bitmap.Config pixelFormat = Bitmap.Config.ARGB_8888;
        if (aHi)
        {
            pixelFormat = Bitmap.Config.RGB_565;
            if (ARGB4444)
                pixelFormat = Bitmap.Config.ARGB_4444;
        }

        return new t(
                Bitmap.createBitmap(
                        pixels,
                        width, height,
                        pixelFormat
                )
        );
    }

    private t(Bitmap b) {
        aHj = b;
        aHk = b.getWidth();
        aHl = b.getHeight();
    }

    public final void a(int[] pixels, int offset, int stride, int x, int y, int width, int height){
        aHj.getPixels(pixels, offset, stride, x, y, width, height);
    }

    /**
     * Always returns the same s for this image. Each call rolls the canvas back to the state saved
     * on the previous call, dropping clips and translations left since then.
     */
    public final s eW() {
        if (!aHj.isMutable())
            throw new IllegalStateException();

        if (aHm == null) {
            aHm = new s(new Canvas(aHj));
        } else if (aHn > 0) {
            aHm.aHc.restoreToCount(aHn);
        }

        aHn = aHm.aHc.save();

        return aHm;
    }

    public final int eX() {
        return aHk;
    }

    public final int eY() {
        return aHl;
    }
}
