package javax.microedition.b;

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
 * Wraps an Android Canvas for MIDP-style drawing with one shared Paint. aHb holds the colour as
 * 0xRRGGBB. aGW, aGX, aGY and aGZ hold the clip as x, y, width and height. aGU and aGV hold the
 * total translation.
 */
public final class s {
    private static int aHe = -1;
    private static boolean aGT = true;
    private int aGU = 0;
    private int aGV = 0;
    public Canvas aHc;
    private Paint aHd;
    private int aHb;
    private int aGW;
    private int aGX;
    private int aGY;
    private int aGZ;
    private r aHa;
    private Path aHg;
    private RectF aHf;

    /**
     * Every call reconfigures the same Paint, so a paint returned earlier changes style too. Type
     * 1 gives a stroke; any other value gives a fill.
     */
    private Paint gO(int paintType) {
        Paint paint = this.aHd;
        paint.setAntiAlias(true);
        paint.setStyle(paintType == 1 ? Paint.Style.STROKE : Paint.Style.FILL);

        return paint;
    }

    private void init() {
        // Выставляем основные настройки для рисования
        aHd = new Paint();
        aHd.setDither(false);
        aHd.setStrokeWidth(1);
        // A one-pixel stroke with square caps also covers the end pixels of a line.
        aHd.setStrokeCap(Paint.Cap.SQUARE);

        aHa = r.vj();
        aHf = new RectF();
        aHg = new Path();
    }

    /**
     * aHc stays null here, so it must be assigned before any drawing call.
     */
    public s() {
        init();
    }

    /**
     * The clip starts as the whole canvas at origin 0,0.
     */
    public s(Canvas mCanvas) {
        aHc = mCanvas;
        aGY = mCanvas.getWidth();
        aGZ = mCanvas.getHeight();
        mCanvas.getWidth();
        mCanvas.getHeight();
        init();
    }

    /**
     * Equal endpoints are drawn as a 1x1 fill instead of a zero-length stroke.
     */
    public final void C(int x1, int y1, int x2, int y2) {
        if (x1 == x2 && y1 == y2) {
            E(x1, y1, 1, 1);

            return;
        }

        Paint paint = gO(1);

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
        aHc.drawLine(startX + 0.5f, startY + 0.5f, endX + 0.5f, endY + 0.5f, paint);
    }

    public final void D(int left, int top, int width, int height) {
        // The sign bit of width | height is clear only when both are non-negative, so a negative
        // size draws nothing.
        if ((width | height) >= 0) {
            int sumWidthHeight = width | height;
            if (sumWidthHeight == 0) {
                E(left, top, 1, 1);
                return;
            }

            // A zero width gives a vertical line covering height + 1 pixels.
            if (width == 0) {
                C(left, top, left, top + height);
                return;
            }

            if (height == 0) {
                C(left, top, left + width, top);
                return;
            }

            Paint paint = gO(1);

            // The outline covers width + 1 pixels. With left = 2 and width = 3, pixels 2 and 5 are
            // edges.
            aHc.drawRect(left + 0.5f, top + 0.5f, left + width + 0.5f, top + height + 0.5f, paint);
        }
    }

    public final void E(int left, int top, int width, int height) {
        aHc.drawRect(left, top, left+width, top+height, gO(0));
    }

    /**
     * A negative origin is clamped to 0 and the size shrinks by the overhang. For x = -5 and width
     * = 20 the result is x = 0 and width = 15.
     */
    public final void F(int x, int y, int width, int height) {
        try {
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
            aGW = x;
            aGX = y;
            aGY = width;
            aGZ = height;

            // The translation is kept: the restore below would also undo a translate made since.
            Matrix matrix = aHc.getMatrix();
            try {
                // aHe is static and shared by every instance. Restoring to it undoes the clip set
                // by the previous call before this one is applied.
                if (aHe > 0) {
                    aHc.restoreToCount(aHe);
                }
            } catch (Exception e) {
            }
            aHe = aHc.save();
            aHc.setMatrix(matrix);

            // From API 28 clipRect accepts only intersect and difference ops. The restore above
            // stands in for REPLACE there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                aHc.clipRect(
                        aGW,
                        aGX,
                        aGW + aGY,
                        aGX + aGZ
                );
            else
                aHc.clipRect(
                    aGW,
                    aGX,
                    aGW + aGY,
                    aGX + aGZ,
                    Region.Op.REPLACE
                );
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void G(int left, int top, int width, int height) {
        if ((width | height) < 0) {
            // При отрицательном размере область обрезки становится пустой
            width = 0;
            height = 0;
        }


        // This intersects with the current clip instead of replacing it.
        aHc.clipRect(left,top,left+width,top+height);
        // The fields are read back from the canvas so they hold the actual intersection, in
        // current translated coordinates.
        aGW = aHc.getClipBounds().left;
        aGX = aHc.getClipBounds().top;
        aGY = aHc.getClipBounds().right - aGW;
        aGZ = aHc.getClipBounds().bottom - aGX;
    }

    public final void H(int red, int green, int blue) {
        // Any component outside 0..255, including negatives, has bits above 8 set. For example 256
        // >> 8 is 1.
        if (((red|green|blue) >> 8) != 0) {
            throw new IllegalArgumentException();
        }

        aHb = (red << 16) | (green << 8) | blue;
        aHd.setColor(0xFF000000 | aHb);
    }

    /**
     * Anchor bits follow the MIDP Graphics constants: 1 HCENTER, 2 VCENTER, 8 RIGHT, 32 BOTTOM.
     * LEFT and TOP need no shift. Halves round down, so width 5 shifts by 2.
     */
    public final void a(t bitmapImage, int x, int y, int anchor) {
        Paint paint = gO(0);

        if ((anchor & 8) != 0) {
            x -= bitmapImage.aHk;
        }

        if ((anchor & 32) != 0) {
            y -= bitmapImage.aHl;
        }

        if ((anchor & 2) != 0) {
            y -= bitmapImage.aHl >> 1;
        }

        if ((anchor & 1) != 0) {
            x -= bitmapImage.aHk >> 1;
        }

        aHc.drawBitmap(bitmapImage.aHj, x, y, paint);
    }

    /**
     * Transform codes follow MIDP Sprite: 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4
     * mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90. An empty region draws nothing and saves
     * nothing.
     */
    public final void a(t source, int sx, int sy, int width, int height, int spriteTransform, int x, int y, int anchor) {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (aGT) {
            if (spriteTransform != 0) {
                // This save is matched by the restore at the end. With transform 0 there is no
                // save, and the early return skips that restore.
                aHc.save();
            }

            // Для трансформаций больше 3 ширина и высота меняются местами
            if (spriteTransform <= 3) {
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
                    aHc.scale(1, -1, x, y + height);
                    y += height;
                    break;
                case 2:
                    aHc.scale(-1, 1, x + width, y);
                    x += width;
                    break;
                case 3:
                    aHc.rotate(180, x + width, y + height);
                    x += width;
                    y += height;
                    break;
                case 4:
                    aHc.rotate(-90, x, y);
                    aHc.scale(-1, 1, x, y);
                    break;
                case 5:
                    aHc.rotate(90, x + height, y);
                    x += height;
                    break;
                case 6:
                    aHc.rotate(-90, x, y + width);
                    y += width;
                    break;
                case 7:
                    aHc.rotate(90, x + height, y + width);
                    aHc.scale(-1, 1, x + height, y + width);
                    x += height;
                    y += width;
                    break;
            }

            // Если обрезка не нужна, рисуем изображение целиком
            if (width == source.aHk && height == source.aHl) {
                aHc.drawBitmap(source.aHj, x, y, null);
            } else {
                // Иначе нам нужно обрезать спрайт
                aHc.save();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    aHc.clipRect(
                            x,
                            y,
                            x + width,
                            y + height
                    );
                else
                    aHc.clipRect(
                            x,
                            y,
                            x + width,
                            y + height,
                            Region.Op.INTERSECT
                    );

                // The bitmap is offset by -sx, -sy so the region's top-left lands at x, y. The
                // clip keeps only width by height of it.
                aHc.drawBitmap(
                        source.aHj,
                        x - sx,
                        y - sy,
                        null
                );

                aHc.restore();
            }

            if (spriteTransform == 0) {
                // При отсутствии трансформа холст не сохранен
                return;
            }
        } else {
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
                aHc.save();
            }

            Paint paint = gO(0);

            int array[] = null;
            boolean resetTransform = false;

            aHc.save();

            if (spriteTransform == 2 || spriteTransform == 1 || spriteTransform == 4 || spriteTransform == 7) {
                // Отражаем пиксели спрайта по горизонтали
                array = new int[width * height];
                source.aHj.getPixels(array, 0, width, 0, 0, width, height);
                resetTransform = true;

                // Если битмап не изменяемый, то создаем новый
                if (!source.aHj.isMutable()) {
                    source.aHj = Bitmap.createBitmap(width, height, source.aHj.getConfig());
                }

                int newArray[] = new int[array.length];
                for (int i = 0; i < height; ++i) {
                    for(int j = 0; j < width; ++j) {
                        newArray[i * width + j] = array[i * width + (width - j - 1)];
                    }
                }
                source.aHj.setPixels(newArray, 0, width, 0, 0, width, height);
            }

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
                    aHc.rotate(-90, x, y);
                    break;
                case 7:
                    // Спрайт отражен ("поворот") на 90 градусов
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x - height, y, x+width - height, y+height);
                    aHc.rotate(90, x, y + height);
                    break;
                case 1:
                    // Спрайт отражен и повернут на 180
                    src = new Rect(width - width - sx, sy, width - width - sx+width, sy+height);
                    dst = new Rect(x - width, y + height, x+width - width, y+height + height);
                    aHc.rotate(180, x, y + height);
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
                    aHc.rotate(180, x, y + height);
                    break;
                case 5:
                    // Спрайт повернут на 90 градусов
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x - height, y, x+width - height, y+height);
                    aHc.rotate(90, x, y + height);
                    break;
                case 6:
                    // Спрайт повернут на -90 градусов
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x - width, y, x+width - width, y+height);
                    aHc.rotate(-90, x, y);
                    break;
                default:
                    // Прочие трансформации рисуем без изменений
                    src = new Rect(sx, sy, sx+width, sy+height);
                    dst = new Rect(x, y, x+width, y+height);
                    break;
            }

            aHc.drawBitmap(source.aHj, src, dst, paint);

            if (resetTransform) {
                // Восстанавливаем исходные пиксели
                source.aHj.setPixels(array, 0, width, 0, 0, width, height);
            }
        }

        // Возвращаем состояние холста
        aHc.restore();
    }

    /**
     * The colour as 0xRRGGBB, with no alpha.
     */
    public final int vk() {
        return aHb;
    }

    /**
     * The clip height as last set by F or G.
     */
    public final int vl() {
        return aGZ;
    }

    public final int vm() {
        return aGY;
    }

    public final int vn() {
        return aGW;
    }

    public final int vo() {
        return aGX;
    }

    public final void a(int[] array, int offset, int scanlen, int x, int y, int w, int h, boolean alpha) {
        Paint paint = gO(0);

        // A row stride smaller than w is rejected and nothing is drawn. A negative stride is
        // allowed when its magnitude is at least w.
        if (Math.abs(scanlen) < w) {
            new StringBuilder("DRAWRGB ERROR: ").append(offset).append(" ").append(scanlen).append(" ").append(x).append(" ").append(y).append(" ").append(w).append(" ").append(h).append(" ").append(alpha);
        } else {
            aHc.drawBitmap(array, offset, scanlen, x, y, w, h, alpha, paint);
        }
    }

    public final void bA(int dx, int dy) {
        // This is zero only when both deltas are zero.
        if ((dx | dy) == 0) {
            return;
        }

        aGU += dx;
        aGV += dy;
        aHc.translate(dx, dy);
    }

    public final void gN(int rgb) {
        // The top byte is dropped and the paint is always opaque. For example, 0x80FF0000 stores
        // 0xFF0000.
        aHb = rgb & 0x00ffffff;
        aHd.setColor((int) (0xff000000 | aHb));
    }

    public final void j(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint paint = gO(1);

        RectF rectangle = new RectF(x, y, x + width, y + height);
        // MIDP angles run counterclockwise from 3 o'clock, but Canvas angles run clockwise, so
        // both values are negated. Start 90 with arc 45 becomes start 270 with sweep -45.
        startAngle = 360 - startAngle;
        arcAngle = -arcAngle;

        aHc.drawArc(rectangle, startAngle, arcAngle, false, paint);
    }

    public final void k(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Paint paint = gO(0);
        RectF rectangle = new RectF(x, y, x + width, y + height);
        // useCenter true fills a pie wedge rather than a chord.
        aHc.drawArc(rectangle, 360 - startAngle, -arcAngle, true, paint);
    }

    public final void l(int x1, int y1, int x2, int y2, int x3, int y3) {
        Path path = this.aHg;
        // Clears the previous triangle. A filled path closes itself.
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        aHc.drawPath(path, gO(0));
    }

    public final void m(int x, int y, int width, int height, int arcWidth, int arcHeight)  {
        Paint paint = gO(1);
        RectF rectF = this.aHf;

        rectF.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
        // MIDP arc sizes are full diameters, but Canvas takes radii, so they are halved.
        aHc.drawRoundRect(rectF, 0.5f * arcWidth, 0.5f * arcHeight, paint);
    }
}
