/*
 * Maps a MIDP-like face, style and size onto an Android Paint. A static table of eight typefaces
 * and three point sizes is built once, applyStyle sets up a Paint from that table, and the
 * constructor measures the line height with a shared Paint. The constructor is private, so only
 * the default font with face, style and size 0 can be obtained.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class Font
{
  private static float[] fontSizes;
  private static Font instance;
  private static Paint measurePaint;
  private static byte[] styleFlags;
  private static Typeface[] typefaces;
  private byte face;
  /**
   * Height from ascent to descent in pixels, set once by the constructor.
   */
  private byte lineHeight;
  private byte size;
  private byte style;

  /**
   * Builds eight typefaces: bits 0-1 are the Typeface style (1 bold, 2 italic) and bit 2 selects
   * monospace.
   */
  static
  {
    float[] arrayOfFloat = new float[3];
    arrayOfFloat[0] = 14.0F;
    arrayOfFloat[1] = 11.0F;
    arrayOfFloat[2] = 18.0F;
    fontSizes = arrayOfFloat;
    instance = null;
    typefaces = new Typeface[8];
    styleFlags = new byte[8];
    for (int i = 0; i < 8; i++)
    {
      String str = null;
      if ((i & 0x4) != 0)
        str = "monospace";
      typefaces[i] = Typeface.create(str, i & 0x3);
      // Style bits the typeface lacks and that must be simulated
      styleFlags[i] = (byte)(i & 0x3 & (0xFFFFFFFF ^ typefaces[i].getStyle()));
    }
    measurePaint = new Paint();
    measurePaint.setAntiAlias(true);
  }

  private Font(int paramInt1, int paramInt2, int paramInt3)
  {
    this.face = ((byte)paramInt1);
    this.style = ((byte)paramInt2);
    this.size = ((byte)paramInt3);
    // The measuring Paint is static and shared, so its use is serialised.
    synchronized (measurePaint)
    {
      Paint localPaint = applyStyle(measurePaint);
      int i = Math.round(localPaint.ascent());
      int j = Math.round(localPaint.descent());
      // Ascent is negative. For example, ascent -13 and descent 4 give 17. The result is stored in
      // a byte.
      this.lineHeight = ((byte)(j - i));
      return;
    }
  }

  public static Font getDefaultFont()
  {
    // Created on the first call and reused afterwards. Face, style and size 0 select the default
    // typeface at 14 points with no faked style.
    if (instance == null)
      instance = new Font(0, 0, 0);
    return instance;
  }

  public final Paint applyStyle(Paint paint)
  {
    // Index = the two low style bits plus face bit 0x20 moved down to 0x4. For example, style 1
    // with face 0x20 gives 5.
    int i = 0x3 & this.style | (0x20 & this.face) >> 3;
    byte b = styleFlags[i];
    paint.setTypeface(typefaces[i]);
    // Size 0, 8 or 16 selects 14, 11 or 18 points, and a size of 24 or more runs past the array.
    paint.setTextSize(fontSizes[(this.size >> 3)]);
    paint.setFakeBoldText((b & 0x1) != 0);
    // An italic bit the typeface cannot supply is simulated with a -0.25 skew, and a missing bold
    // bit with fake bold text.
    paint.setTextSkewX((b & 0x2) == 0 ? 0.0F : -0.25F);
    return paint;
  }
}
