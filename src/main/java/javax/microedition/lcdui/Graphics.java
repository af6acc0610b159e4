/*
 * Implements MIDP-style 2D drawing on an Android Canvas. Each drawing call picks stroke or fill on
 * the one Paint, then turns integer MIDP coordinates into Canvas floats. Outlines get a half-pixel
 * offset so one-pixel strokes cover whole pixels. Colour, clip and translation are mirrored in
 * fields, so the getters never query the canvas. setClip replaces the clip by rolling the canvas
 * back to a save level kept in a static counter, while clipRect only intersects. drawRegion turns
 * MIDP sprite transforms and anchors into canvas rotations and scales inside a save/restore pair.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

/**
 * Wraps an Android Canvas for MIDP-style drawing with one shared Paint. color holds the colour as
 * 0xRRGGBB. clipX, clipY, clipWidth and clipHeight hold the clip as x, y, width and height. translateX and translateY hold the
 * total translation.
 */
public final class Graphics {
    /**
     * Holds the save level recorded by the last setClip on any instance. The starting -1, like any
     * value of 0 or less, is never restored to.
     */
    private static int clipSaveCount = -1;
    /**
     * Picks the drawRegion path. True rotates and scales the canvas about a corner of the anchored
     * footprint; false copies and flips pixels before drawing.
     */
    private static boolean useCanvasTransforms = true;
    /**
     * Running sum of every translate delta, while the canvas matrix does the actual shifting.
     */
    private int translateX = 0;
    private int translateY = 0;
    /**
     * Public so Image can save and restore this canvas's state directly; every drawing call in
     * this class goes to it.
     */
    public Canvas canvas;
    /**
     * Keeps its colour between calls; only the setColor methods change it, and they always make it
     * opaque.
     */
    private Paint paint;
    private int color;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private Font font;
    /**
     * Reused by fillTriangle, which resets it first, so no Path is allocated per call.
     */
    private Path trianglePath;
    /**
     * Reused by drawRoundRect, which overwrites all four edges each call.
     */
    private RectF roundRect;

    /**
     * Every call reconfigures the same Paint, so a paint returned earlier changes style too. Type
     * 1 gives a stroke; any other value gives a fill.
     */
    private Paint preparePaint(int paintType) {
        Paint paint = this.paint;
        paint.setAntiAlias(true);
        paint.setStyle(paintType == 1 ? Paint.Style.STROKE : Paint.Style.FILL);

        return paint;
    }

    /**
     * Both constructors call this; any drawing call before it would hit a null paint.
     */
    private void init() {
        // Выставляем основные настройки для рисования
        paint = new Paint();
        paint.setDither(false);
        paint.setStrokeWidth(1);
        // A one-pixel stroke with square caps also covers the end pixels of a line.
        paint.setStrokeCap(Paint.Cap.SQUARE);

        font = Font.getDefaultFont();
        roundRect = new RectF();
        trianglePath = new Path();
    }

    /**
     * canvas stays null here, so it must be assigned before any drawing call.
     */
    public Graphics() {
        init();
    }

    /**
     * The clip starts as the whole canvas at origin 0,0.
     */
    public Graphics(Canvas mCanvas) {
        canvas = mCanvas;
        clipWidth = mCanvas.getWidth();
        clipHeight = mCanvas.getHeight();
        mCanvas.getWidth();
        mCanvas.getHeight();
        init();
    }

    /**
     * Equal endpoints are drawn as a 1x1 fill instead of a zero-length stroke.
     */
    public final void drawLine(int x1, int y1, int x2, int y2) {
        if (x1 == x2 && y1 == y2) {
            fillRect(x1, y1, 1, 1);

            return;
        }

        // Stroke style with the one-pixel width from init, so the line is a single pixel wide.
        Paint paint = preparePaint(1);

        int startX;
        int startY;
        int endX;
        int endY;
        // Endpoints are ordered so the line runs with y increasing. The pixels covered are the
        // same either way.
        if (y1 <= y2) {
            startY = y1;
            startX = x1;
            endX = x2;
            endY = y2;
        } else {
            startX = x2;
            startY = y2;
            endX = x1;
            endY = y1;
        }

        // The half-pixel offset centres the one-pixel stroke on pixel centres. For x = 3 the
        // stroke spans 2.5 to 3.5 and covers only pixel 3.
        canvas.drawLine(startX + 0.5f, startY + 0.5f, endX + 0.5f, endY + 0.5f, paint);
    }

    public final void drawRect(int left, int top, int width, int height) {
        // The sign bit of width | height is clear only when both are non-negative, so a negative
        // size draws nothing.
        if ((width | height) >= 0) {
            // Both values are non-negative here, so the OR is zero only when width and height are
            // both zero, the single-point case.
            int sumWidthHeight = width | height;
            if (sumWidthHeight == 0) {
                fillRect(left, top, 1, 1);
                return;
            }

            // A zero width gives a vertical line covering height + 1 pixels.
            if (width == 0) {
                drawLine(left, top, left, top + height);
                return;
            }

            // A zero height gives a horizontal line of width + 1 pixels, matching the outline
            // width below.
            if (height == 0) {
                drawLine(left, top, left + width, top);
                return;
            }

            Paint paint = preparePaint(1);

            // The outline covers width + 1 pixels. With left = 2 and width = 3, pixels 2 and 5 are
            // edges.
            canvas.drawRect(left + 0.5f, top + 0.5f, left + width + 0.5f, top + height + 0.5f, paint);
        }
    }

    public final void fillRect(int left, int top, int width, int height) {
        // Fills exactly width by height pixels with no half-pixel offset: fillRect(2, 2, 3, 3)
        // covers pixels 2 to 4, one pixel fewer per side than drawRect with the same arguments.
        canvas.drawRect(left, top, left+width, top+height, preparePaint(0));
    }

    /**
     * A negative origin is clamped to 0 and the size shrinks by the overhang. For x = -5 and width
     * = 20 the result is x = 0 and width = 15.
     */
    public final void setClip(int x, int y, int width, int height) {
        try {
            // If the overhang is larger than the size, the size goes negative. For x = -30 and
            // width = 20 the stored width is -10.
            if (x < 0) {
                width += x;
                x = 0;
            }

            if (y < 0) {
                height += y;
                y = 0;
            }

            // The clip fields are updated before the canvas call, so they change even if the clip
            // step throws.
            clipX = x;
            clipY = y;
            clipWidth = width;
            clipHeight = height;

            // The translation is kept: the restore below would also undo a translate made since.
            Matrix matrix = canvas.getMatrix();
            try {
                // clipSaveCount is static and shared by every instance. Restoring to it undoes the clip set
                // by the previous call before this one is applied.
                if (clipSaveCount > 0) {
                    // Skipped on the first call, while the counter still holds -1.
                    canvas.restoreToCount(clipSaveCount);
                }
            } catch (Exception e) {
            }
            // Records a fresh level for the next setClip to return to. The clip applied below sits
            // on top of it and lasts only until that restore.
            clipSaveCount = canvas.save();
            canvas.setMatrix(matrix);

            // From API 28 clipRect accepts only intersect and difference ops. The restore above
            // stands in for REPLACE there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                canvas.clipRect(
                        clipX,
                        clipY,
                        clipX + clipWidth,
                        clipY + clipHeight
                );
            else
                canvas.clipRect(
                    clipX,
                    clipY,
                    clipX + clipWidth,
                    clipY + clipHeight,
                    Region.Op.REPLACE
                );
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Narrows the clip to its intersection with the given rectangle in translated coordinates.
     * clipSaveCount is left alone, so the next setClip also drops this narrowing.
     */
    public final void clipRect(int left, int top, int width, int height) {
        // One negative side is enough to zero both. Width 10 with height -1 gives a 0x0 rectangle
        // and so an empty clip.
        if ((width | height) < 0) {
            // При отрицательном размере область обрезки становится пустой
            width = 0;
            height = 0;
        }


        // This intersects with the current clip instead of replacing it.
        canvas.clipRect(left,top,left+width,top+height);
        // The fields are read back from the canvas so they hold the actual intersection, in
        // current translated coordinates.
        clipX = canvas.getClipBounds().left;
        clipY = canvas.getClipBounds().top;
        clipWidth = canvas.getClipBounds().right - clipX;
        clipHeight = canvas.getClipBounds().bottom - clipY;
    }

    public final void setColor(int red, int green, int blue) {
        // Any component outside 0..255, including negatives, has bits above 8 set. For example 256
        // >> 8 is 1.
        if (((red|green|blue) >> 8) != 0) {
            throw new IllegalArgumentException();
        }

        // For 255, 128, 0 this packs to 0xFF8000, and the paint gets the same value with alpha
        // 0xFF.
        color = (red << 16) | (green << 8) | blue;
        paint.setColor(0xFF000000 | color);
    }

    /**
     * Anchor bits follow the MIDP Graphics constants: 1 HCENTER, 2 VCENTER, 8 RIGHT, 32 BOTTOM.
     * LEFT and TOP need no shift. Halves round down, so width 5 shifts by 2.
     */
    public final void drawImage(Image bitmapImage, int x, int y, int anchor) {
        Paint paint = preparePaint(0);

        if ((anchor & 8) != 0) {
            x -= bitmapImage.width;
        }

        if ((anchor & 32) != 0) {
            y -= bitmapImage.height;
        }

        if ((anchor & 2) != 0) {
            y -= bitmapImage.height >> 1;
        }

        if ((anchor & 1) != 0) {
            x -= bitmapImage.width >> 1;
        }

        // Drawn unscaled at integer x, y, so the image covers width by height pixels from there.
        canvas.drawBitmap(bitmapImage.bitmap, x, y, paint);
    }

    /**
     * Transform codes follow MIDP Sprite: 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4
     * mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90. An empty region draws nothing and saves
     * nothing.
     */
    public final void drawRegion(Image source, int sx, int sy, int width, int height, int spriteTransform, int x, int y, int anchor) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // Canvas path. The region is first anchored in its on-screen footprint, then the canvas is
        // turned so a plain draw at the adjusted x, y lands inside that footprint.
        if (useCanvasTransforms) {
            if (spriteTransform != 0) {
                // This save is matched by the restore at the end. With transform 0 there is no
                // save, and the early return skips that restore.
                canvas.save();
            }

            // Для трансформаций больше 3 ширина и высота меняются местами
            if (spriteTransform <= 3) {
                // HCENTER is tested before RIGHT, and VCENTER before BOTTOM, so each axis gets at
                // most one shift. Width 10 with anchor 1|8 moves x by 5 only.
                if ((anchor & 1) != 0) {
                    x -= width >> 1;
                } else if ((anchor & 8) != 0) {
                    x -= width;
                }

                if ((anchor & 2) != 0) {
                    y -= height >> 1;
                } else if ((anchor & 32) != 0) {
                    y -= height;
                }
            } else {
                // For a 16x8 region with transform 5 and HCENTER, x moves by 4 (height / 2).
                if ((anchor & 1) != 0) {
                    x -= height >> 1;
                } else if ((anchor & 8) != 0) {
                    x -= height;
                }

                if ((anchor & 2) != 0) {
                    y -= width >> 1;
                } else if ((anchor & 32) != 0) {
                    y -= width;
                }
            }

            // Each case turns the canvas about a corner of the anchored footprint and moves x, y
            // to that corner. For case 5 the pivot is x + height, and the rotated region fills
            // x..x + height.
            switch (spriteTransform) {
                case 1:
                    // A vertical flip about the footprint's bottom edge equals mirror plus 180
                    // degrees. Drawing from y + height maps the region back onto y..y + height.
                    canvas.scale(1, -1, x, y + height);
                    y += height;
                    break;
                case 2:
                    // Flips about the footprint's right edge, so drawing from x + width maps the
                    // region back onto x..x + width.
                    canvas.scale(-1, 1, x + width, y);
                    x += width;
                    break;
                case 3:
                    canvas.rotate(180, x + width, y + height);
                    x += width;
                    y += height;
                    break;
                case 4:
                    // Together these transpose about the top-left corner: region pixel a, b lands
                    // at x + b, y + a, so x and y need no change.
                    canvas.rotate(-90, x, y);
                    canvas.scale(-1, 1, x, y);
                    break;
                case 5:
                    canvas.rotate(90, x + height, y);
                    x += height;
                    break;
                case 6:
                    // Turns about the bottom-left corner of the footprint: region pixel a, b lands
                    // at x + b, y + width - a, filling x..x + height by y..y + width.
                    canvas.rotate(-90, x, y + width);
                    y += width;
                    break;
                case 7:
                    // Mirrors and turns about the footprint's bottom-right corner: region pixel a,
                    // b lands at x + height - b, y + width - a.
                    canvas.rotate(90, x + height, y + width);
                    canvas.scale(-1, 1, x + height, y + width);
                    x += height;
                    y += width;
                    break;
            }

            // Если обрезка не нужна, рисуем изображение целиком
            if (width == source.width && height == source.height) {
                canvas.drawBitmap(source.bitmap, x, y, null);
            } else {
                // Иначе нам нужно обрезать спрайт
                canvas.save();

                // The clip is given in the transformed space set above, so it matches the
                // untransformed width by height draw rectangle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    canvas.clipRect(
                            x,
                            y,
                            x + width,
                            y + height
                    );
                else
                    canvas.clipRect(
                            x,
                            y,
                            x + width,
                            y + height,
                            Region.Op.INTERSECT
                    );

                // The bitmap is offset by -sx, -sy so the region's top-left lands at x, y. The
                // clip keeps only width by height of it.
                canvas.drawBitmap(
                        source.bitmap,
                        x - sx,
                        y - sy,
                        null
                );

                // Drops only the region clip; the transform save made earlier is still on the
                // stack for the final restore.
                canvas.restore();
            }

            if (spriteTransform == 0) {
                // При отсутствии трансформа холст не сохранен
                return;
            }
        } else {
            // Pixel-copy path. Anchors are applied from width and height as given, without the
            // swap the canvas path makes for transforms above 3.
            if ((anchor & 8) != 0) {
                x -= width;
            }

            if ((anchor & 32) != 0) {
                y -= height;
            }

            if ((anchor & 2) != 0) {
                y -= height >> 1;
            }

            if ((anchor & 1) != 0) {
                x -= width >> 1;
            }

            // Сохраняем холст из-за трансформаций
            if (spriteTransform != 0) {
                canvas.save();
            }

            Paint paint = preparePaint(0);

            int array[] = null;
            boolean resetTransform = false;

            canvas.save();

            // Transforms 1, 2, 4 and 7 include a mirror. The bitmap's top-left width by height
            // pixels are flipped in place here, and the saved copy in array is written back after
            // the draw.
            if (spriteTransform == 2 || spriteTransform == 1 || spriteTransform == 4 || spriteTransform == 7) {
                // Отражаем пиксели спрайта по горизонтали
                array = new int[width * height];
                source.bitmap.getPixels(array, 0, width, 0, 0, width, height);
                resetTransform = true;

                // Если битмап не изменяемый, то создаем новый
                if (!source.bitmap.isMutable()) {
                    source.bitmap = Bitmap.createBitmap(width, height, source.bitmap.getConfig());
                }

                int newArray[] = new int[array.length];
                for (int i = 0; i < height; ++i) {
                    for(int j = 0; j < width; ++j) {
                        // Row i, column j takes the pixel from column width - 1 - j. With width 4,
                        // column 0 reads column 3 and column 3 reads column 0.
                        newArray[i * width + j] = array[i * width + (width - j - 1)];
                    }
                }
                source.bitmap.setPixels(newArray, 0, width, 0, 0, width, height);
            }

            // src picks the source pixels and dst their target before the rotation set in the same
            // case is applied to the canvas.
            Rect src, dst;
            switch (spriteTransform) {
                case 0:
                    // Cпрайт не повёрнут
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x, y, x+width, y+height);
                    break;
                case 4:
                    // Спрайт отражен ("поворот") на -90 градусов
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x - width, y, x+width - width, y+height);
                    canvas.rotate(-90, x, y);
                    break;
                case 7:
                    // Спрайт отражен ("поворот") на 90 градусов
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x - height, y, x+width - height, y+height);
                    canvas.rotate(90, x, y + height);
                    break;
                case 1:
                    // Спрайт отражен и повернут на 180
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x - width, y + height, x+width - width, y+height + height);
                    canvas.rotate(180, x, y + height);
                    break;
                case 2:
                    // Спрайт отражен горизонтально
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x, y, x+width, y+height);
                    break;
                case 3:
                    // Спрайт повернут на 180
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x - width, y + height, x, y+height + height);
                    canvas.rotate(180, x, y + height);
                    break;
                case 5:
                    // Спрайт повернут на 90 градусов
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x - height, y, x+width - height, y+height);
                    canvas.rotate(90, x, y + height);
                    break;
                case 6:
                    // Спрайт повернут на -90 градусов
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x - width, y, x+width - width, y+height);
                    canvas.rotate(-90, x, y);
                    break;
                default:
                    // Прочие трансформации рисуем без изменений
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x, y, x+width, y+height);
                    break;
            }

            // Uses the fill paint. The rotation from the switch lasts until the restore at the end
            // of the method.
            canvas.drawBitmap(source.bitmap, src, dst, paint);

            if (resetTransform) {
                // Восстанавливаем исходные пиксели
                source.bitmap.setPixels(array, 0, width, 0, 0, width, height);
            }
        }

        // Возвращаем состояние холста
        canvas.restore();
    }

    /**
     * The colour as 0xRRGGBB, with no alpha.
     */
    public final int getColor() {
        return color;
    }

    /**
     * The clip height as last set by F or G.
     */
    public final int getClipHeight() {
        return clipHeight;
    }

    public final int getClipWidth() {
        return clipWidth;
    }

    /**
     * All four clip getters return the stored fields, in the coordinates current when the clip was
     * set. A later translate does not shift them.
     */
    public final int getClipX() {
        return clipX;
    }

    public final int getClipY() {
        return clipY;
    }

    /**
     * Draws w by h pixels from array, starting at offset and moving scanlen entries per row. alpha
     * false treats the pixels as opaque.
     */
    public final void drawRGB(int[] array, int offset, int scanlen, int x, int y, int w, int h, boolean alpha) {
        Paint paint = preparePaint(0);

        // A row stride smaller than w is rejected and nothing is drawn. A negative stride is
        // allowed when its magnitude is at least w.
        if (Math.abs(scanlen) < w) {
            new StringBuilder("DRAWRGB ERROR: ").append(offset).append(" ").append(scanlen).append(" ").append(x).append(" ").append(y).append(" ").append(w).append(" ").append(h).append(" ").append(alpha);
        } else {
            canvas.drawBitmap(array, offset, scanlen, x, y, w, h, alpha, paint);
        }
    }

    public final void translate(int dx, int dy) {
        // This is zero only when both deltas are zero.
        if ((dx | dy) == 0) {
            return;
        }

        // Only the running totals are kept here; the canvas call does the actual shift for later
        // drawing.
        translateX += dx;
        translateY += dy;
        canvas.translate(dx, dy);
    }

    public final void setColor(int rgb) {
        // The top byte is dropped and the paint is always opaque. For example, 0x80FF0000 stores
        // 0xFF0000.
        color = rgb & 0x00ffffff;
        paint.setColor((int) (0xff000000 | color));
    }

    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint paint = preparePaint(1);

        RectF rectangle = new RectF(x, y, x + width, y + height);
        // MIDP angles run counterclockwise from 3 o'clock, but Canvas angles run clockwise, so
        // both values are negated. Start 90 with arc 45 becomes start 270 with sweep -45.
        startAngle = 360 - startAngle;
        arcAngle = -arcAngle;

        canvas.drawArc(rectangle, startAngle, arcAngle, false, paint);
    }

    /**
     * Uses the same angle mapping as drawArc. Start 0 with arc 90 becomes start 360 with sweep
     * -90, the upper-right quarter.
     */
    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint paint = preparePaint(0);
        RectF rectangle = new RectF(x, y, x + width, y + height);
        // useCenter true fills a pie wedge rather than a chord.
        canvas.drawArc(rectangle, 360 - startAngle, -arcAngle, true, paint);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        Path path = this.trianglePath;
        // Clears the previous triangle. A filled path closes itself.
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        canvas.drawPath(path, preparePaint(0));
    }

    /**
     * The half-pixel offset gives an outline of width + 1 by height + 1 pixels, the same as
     * drawRect.
     */
    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)  {
        Paint paint = preparePaint(1);
        RectF rectF = this.roundRect;

        rectF.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
        // MIDP arc sizes are full diameters, but Canvas takes radii, so they are halved.
        canvas.drawRoundRect(rectF, 0.5f * arcWidth, 0.5f * arcHeight, paint);
    }
}
