package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.lang.reflect.Array;

public final class Sprite {
  private static char[] textBuffer;
  
  private static boolean useTextBuffer;
  
  private static boolean textSkip;
  
  private static int[] tempInt;
  
  private static byte[] tempByte;
  
  private static int[] transformInt;
  
  public static int[] target;
  
  public static int curTargetW;
  
  public static int curTargetH;
  
  public static int targetFlags;
  
  public static int clipLeft;
  
  public static int clipTop;
  
  public static int clipWidth;
  
  public static int clipHeight;
  
  private static int savedPalette;
  
  public static int maxLineWidth;
  
  private static int textHeightStatic;
  
  public static short[] wrapBuffer;
  
  private static boolean renderedWithAlpha;
  
  public static int[] altBuffer;
  
  private static int boundMinX;
  
  private static int boundMinY;
  
  private static int boundMaxX;
  
  private static int boundMaxY;
  
  public static int targetWidth = 800;
  
  public static int targetHeight = 480;
  
  private static int zeroOffset = 0;
  
  // transform flag remapping tables, indexed by the low three flag bits
  private static final int[] mapRot = { 0, 2, 1, 3, 5, 7, 4, 6 };
  
  private static final int[] mapFlipX = { 1, 0, 3, 2, 6, 7, 4, 5 };
  
  private static final int[] mapFlipY = { 2, 3, 0, 1, 5, 4, 7, 6 };
  
  private static final int[] mapRot180 = { 4, 5, 6, 7, 3, 2, 1, 0 };
  
  private static int[] scratchPoint = new int[4];
  
  private static boolean defaultFlag = true;
  
  public static boolean debugMode = false;
  
  private static char textSeparator = '|';
  
  private static boolean unusedFlag = false;
  
  private static int lastOpA = -1;
  
  private static int lastOpB = -1;
  
  private static final boolean alwaysTrue;
  
  private static int[] cachedPixels;
  
  private static int textStart;
  
  private static int textEnd;
  
  private static int maxChars;
  
  private static int recordCount;
  
  private static int lastRecordId;
  
  private static int mode;
  
  private int moduleCount;
  
  private short[] anchorX;
  
  private short[] anchorY;
  
  private short[] widths;
  
  private short[] heights;
  
  private short[] transformParams;
  
  private short[] transformIndex;
  
  private byte[] frameCounts8;
  
  private short[] frameCounts16;
  
  private short[] frameStart;
  
  private byte[] rectBytes;
  
  private short[] rectShorts;
  
  private byte[] reservedBytes;
  
  private short[] reservedShorts;
  
  private byte[] pointBytes;
  
  private short[] pointShorts;
  
  private short[] pointStarts;
  
  public int[][][] palettes;
  
  private byte[] scratchBytes;
  
  public int paletteCount;
  
  private int[] paletteIds;
  
  private int[] paletteSizes;
  
  private int[] activePalette;
  
  private boolean hasAlpha;
  
  private boolean partialAlpha;
  
  private int cacheFlags;
  
  private short encodeFormat;
  
  private int[] scratchK;
  
  private int[] scratchL;
  
  private int[][][] extraCacheInts;
  
  private javax.microedition.lcdui.Image[][] cacheImages;
  
  private byte[][] paletteIndexBytes;
  
  private byte[] scratchA;
  
  private byte[] moduleIdx8;
  
  private short[] moduleIdx16;
  
  private byte[] moduleFlags;
  
  private short[] offsetX16;
  
  private short[] offsetY16;
  
  private byte[] offsetX8;
  
  private byte[] offsetY8;
  
  private byte[] alphaPalIndex;
  
  private byte[] animFrameCounts;
  
  private short[] animFrameStart;
  
  private byte[] scratchL8;
  
  private byte[] partOps;
  
  private byte[] partTimes;
  
  private short[] partX16;
  
  private short[] partY16;
  
  private byte[] partX8;
  
  private byte[] partY8;
  
  private byte[] partFlags;
  
  private short[][] frameMaps;
  
  private short[][] frameMapsB;
  
  private byte[][] frameMapsC;
  
  private int mapIndex;
  
  private byte[] pixelData;
  
  private int[] moduleOffsets;
  
  private int formatFlags;
  
  private int lineHeight;
  
  int lineGap;
  
  private int spaceAdvance;
  
  private int baseline;
  
  private short[][] charTableShort;
  
  private short charTableShortSize;
  
  int[][] charTableInt;
  
  int charTableIntSize;
  
  private int[][][] frameCache;
  
  private javax.microedition.lcdui.Image[][][] cachedFrames;
  
  private byte[][][] cachedFrameBytes;
  
  private byte[] moduleTypes;
  
  private byte[] modulePalettes;
  
  private int[] moduleExtras;
  
  private byte[] scratchLo;
  
  private int drawDepth = 0;
  
  private int unusedCounter = 0;
  
  private byte paletteSlots = 1;
  
  private int alphaPaletteSlot = -1;
  
  private int unusedC = -1;
  
  private int unusedD = -1;
  
  private int unusedE = -1;
  
  private boolean unusedK2 = false;
  
  private int unusedO = 0;
  
  private boolean underlined = false;
  
  private boolean boldFlag = false;
  
  private int scalePercent = -1;
  
  private boolean unusedMb = false;
  
  private boolean unusedMf = true;
  
  private int unusedMg = 0;
  
  static {
    alwaysTrue = true;
    cachedPixels = null;
    textStart = -1;
    textEnd = -1;
    maxChars = -1;
    recordCount = -1;
    lastRecordId = -1;
    mode = 0;
  }
  
  private boolean hasCachedFrame(int frame, int palette) {
    int mapSlot = mapIndex + 1;
    if (cachedFrames != null && cachedFrames[palette] != null && mapSlot >= cachedFrames[palette].length) {
      new StringBuffer("IsFrameCached: module map ").append(mapSlot - 1)
          .append(" was not loaded the first time that was cached a frame for this sprite");
      GLLib.assertFailed();
    } 
    return cachedFrames != null && cachedFrames[palette] != null && cachedFrames[palette][mapSlot][frame] != null
        || frameCache != null && frameCache[palette] != null && frameCache[palette][frame] != null
        || cachedFrameBytes != null && cachedFrameBytes[palette] != null && cachedFrameBytes[palette][frame] != null;
  }
  
  private void ensureModuleArrays(int count) {
    if (moduleTypes == null) {
      moduleTypes = new byte[count];
      for (int i = 0; i < count; i++) {
        moduleTypes[i] = 0;
      }
    } 
    if (moduleExtras == null) {
      moduleExtras = new int[count];
    }
  }
  
  private int getFrameCount(int frame) {
    return (formatFlags & 0x800) != 0 ? (int) frameCounts16[frame] : frameCounts8[frame] & 0xff;
  }
  
  private int getModuleType(int module) {
    return moduleTypes != null ? moduleTypes[module] & 0x7f : 0;
  }
  
  private int getModuleWidth(int module) {
    return widths[module] & 0xffff;
  }
  
  private int getModuleHeight(int module) {
    return heights[module] & 0xffff;
  }
  
  private int getPartX(int index) {
    return (formatFlags & 0x40000) != 0 ? (int) partX16[index] : (int) partX8[index];
  }
  
  private int getPartY(int index) {
    return (formatFlags & 0x40000) != 0 ? (int) partY16[index] : (int) partY8[index];
  }
  
  private int getOffsetX(int index) {
    return (formatFlags & 0x400) != 0 ? (int) offsetX16[index] : (int) offsetX8[index];
  }
  
  private int getOffsetY(int index) {
    return (formatFlags & 0x400) != 0 ? (int) offsetY16[index] : (int) offsetY8[index];
  }
  
  private int readModules(int offset, byte[] data) {
    int pos = offset;
    int low = data[pos++] & 0xff;
    moduleCount = ((data[pos++] & 0xff) << 8) + low;
    if (moduleCount > 0) {
      if ((formatFlags & 0x20) != 0) {
        anchorX = new short[moduleCount];
        anchorY = new short[moduleCount];
      } 
      widths = new short[moduleCount];
      heights = new short[moduleCount];
      int shapeCount = 0;
      int paramTotal = 0;
      short[][] shapes = null;
      if ((formatFlags & 4) != 0) {
        modulePalettes = new byte[moduleCount];
      }
      boolean hasColor = false;
      boolean hasSize = false;
      boolean hasAnchor = false;
      for (int module = 0; module < moduleCount; module++) {
        boolean hasArc = false;
        boolean hasGradient = false;
        boolean hasTriangle;
        int type = data[pos] & 0xff;
        if (type == 0) {
          pos++;
          hasColor = false;
          hasAnchor = true;
          hasSize = true;
          if ((formatFlags & 4) != 0) {
            modulePalettes[module] = data[pos++];
          }
          hasTriangle = false;
        } else if (type == 255) {
          ensureModuleArrays(moduleCount);
          setModuleType(1, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = true;
          hasTriangle = false;
        } else if (type == 254) {
          ensureModuleArrays(moduleCount);
          setModuleType(2, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = true;
          hasTriangle = false;
        } else if (type == 253) {
          pos++;
          ensureModuleArrays(moduleCount);
          moduleTypes[module] = 5;
          hasColor = false;
          hasAnchor = false;
          hasSize = true;
          hasTriangle = false;
        } else if (type == 252) {
          ensureModuleArrays(moduleCount);
          setModuleType(3, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = true;
          hasArc = true;
          hasTriangle = false;
        } else if (type == 251) {
          ensureModuleArrays(moduleCount);
          setModuleType(4, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = true;
          hasArc = true;
          hasTriangle = false;
        } else if (type == 250) {
          ensureModuleArrays(moduleCount);
          setModuleType(6, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = false;
          hasTriangle = true;
        } else if (type == 249) {
          ensureModuleArrays(moduleCount);
          setModuleType(7, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = false;
          hasTriangle = true;
        } else if (type == 248) {
          ensureModuleArrays(moduleCount);
          setModuleType(8, module);
          pos = skipPieces(pos + 1, data, module);
          hasColor = true;
          hasAnchor = false;
          hasSize = true;
          hasTriangle = false;
        } else if (type == 247) {
          pos++;
          ensureModuleArrays(moduleCount);
          moduleTypes[module] = 9;
          hasColor = true;
          hasGradient = true;
          hasAnchor = false;
          hasSize = true;
          hasTriangle = false;
        } else {
          new StringBuffer("Invalid module type : ").append(type).append("   module #").append(module);
          hasTriangle = false;
          GLLib.assertFailed();
        } 
        if (isRepeat(module)) {
          hasColor = false;
        }
        if (hasColor) {
          moduleExtras[module] = (data[pos++] & 0xff) | (data[pos++] & 0xff) << 8 | (data[pos++] & 0xff) << 16
              | (data[pos++] & 0xff) << 24;
        } 
        if (hasGradient) {
          if (shapes == null) {
            shapes = new short[moduleCount][];
          }
          short[] shape = new short[3];
          int value = (data[pos++] & 0xff) | (data[pos++] & 0xff) << 8 | (data[pos++] & 0xff) << 16
              | (data[pos++] & 0xff) << 24;
          shape[0] = (short) value;
          shape[1] = (short) (value >> 16);
          shape[2] = data[pos++];
          shapes[module] = shape;
          shapeCount++;
          paramTotal += 3;
        } 
        if (hasAnchor && (formatFlags & 0x20) != 0) {
          int lo = data[pos++] & 0xff;
          anchorX[module] = (short) (((data[pos++] & 0xff) << 8) + lo);
          lo = data[pos++] & 0xff;
          anchorY[module] = (short) (((data[pos++] & 0xff) << 8) + lo);
        } 
        if (hasSize) {
          if ((formatFlags & 0x10) == 0) {
            widths[module] = (short) (data[pos++] & 0xff);
            heights[module] = (short) (data[pos++] & 0xff);
          } else {
            int lo = data[pos++] & 0xff;
            widths[module] = (short) (lo + ((data[pos++] & 0xff) << 8));
            lo = data[pos++] & 0xff;
            heights[module] = (short) (((data[pos++] & 0xff) << 8) + lo);
          } 
        }
        if (hasArc) {
          if (shapes == null) {
            shapes = new short[moduleCount][];
          }
          short[] shape = new short[2];
          int lo = data[pos++] & 0xff;
          shape[0] = (short) (lo + ((data[pos++] & 0xff) << 8));
          lo = data[pos++] & 0xff;
          shape[1] = (short) (((data[pos++] & 0xff) << 8) + lo);
          shapes[module] = shape;
          shapeCount++;
          paramTotal += 2;
        } 
        if (hasTriangle) {
          if (shapes == null) {
            shapes = new short[moduleCount][];
          }
          short[] shape = new short[4];
          int lo = data[pos++] & 0xff;
          shape[0] = (short) (lo + ((data[pos++] & 0xff) << 8));
          lo = data[pos++] & 0xff;
          shape[1] = (short) (((data[pos++] & 0xff) << 8) + lo);
          lo = data[pos++] & 0xff;
          shape[2] = (short) (((data[pos++] & 0xff) << 8) + lo);
          lo = data[pos++] & 0xff;
          shape[3] = (short) (((data[pos++] & 0xff) << 8) + lo);
          shapes[module] = shape;
          shapeCount++;
          paramTotal += 4;
        } 
      } 
      if (shapeCount > 0) {
        transformParams = new short[paramTotal];
        transformIndex = new short[shapeCount << 1];
        int entry = 0;
        int paramPos = 0;
        for (int module = 0; module < moduleCount; module++, module = (short) module) {
          int count;
          if (getModuleType(module) != 3 && getModuleType(module) != 4) {
            if (getModuleType(module) != 6 && getModuleType(module) != 7) {
              if (moduleTypes[module] == 9) {
                count = 3;
              } else {
                count = -1;
              }
            } else {
              count = 4;
            }
          } else {
            count = 2;
          }
          if (count > 0) {
            transformIndex[entry << 1] = (short) module;
            transformIndex[(entry << 1) + 1] = (short) paramPos;
            for (int k = 0; k < count; k++) {
              transformParams[paramPos] = shapes[module][k];
              paramPos++;
              paramPos = (short) paramPos;
            }
            shapes[module] = null;
            entry++;
          } 
        } 
      } 
    } 
    return pos;
  }
  
  private int readPalettes(int offset, byte[] data, int format, int colorCount, int slot) {
    for (int p = 0; p < getPaletteCount(slot); p++) {
      palettes[slot][p] = new int[colorCount];
      int[] palette = palettes[slot][p];
      if (format == -30584) {
        for (int c = 0; c < colorCount; c++) {
          int color = (data[offset++] & 0xff) | (data[offset++] & 0xff) << 8 | (data[offset++] & 0xff) << 16
              | (data[offset++] & 0xff) << 24;
          if ((~0xffffff & color) != -16777216) {
            hasAlpha = true;
            if ((~0xffffff & color) != 0) {
              partialAlpha = true;
            }
          } 
          palette[c] = color;
        } 
      } else if (format == 17476) {
        for (int c = 0; c < colorCount; c++) {
          int lo = data[offset++] & 0xff;
          short v = (short) (((data[offset++] & 0xff) << 8) + lo);
          if ((0xf000 & v) != 61440) {
            hasAlpha = true;
            if ((0xf000 & v) != 0) {
              partialAlpha = true;
            }
          } 
          palette[c] = v & 0xf | ((0xf000 & v) << 16 | (0xf000 & v) << 12 | (v & 0xf00) << 12
              | (v & 0xf00) << 8 | (v & 0xf0) << 8 | (v & 0xf0) << 4 | (v & 0xf) << 4);
        } 
      } else if (format == 21781) {
        for (int c = 0; c < colorCount; c++) {
          int lo = data[offset++] & 0xff;
          short v = (short) (((data[offset++] & 0xff) << 8) + lo);
          int alpha = -16777216;
          if ((0x8000 & v) != 32768) {
            alpha = 0;
            hasAlpha = true;
          } 
          int color = alpha | (v & 0x7c00) << 9 | (v & 0x3e0) << 6 | (v & 0x1f) << 3;
          if (color == 16253176) {
            color = 16711935;
          }
          palette[c] = color;
        } 
      } else {
        new StringBuffer("Sprite Pixel Format Error: Unsupported format! Format ID: 0x")
            .append(Integer.toHexString(format));
        GLLib.assertFailed();
      } 
      if (format != -30584) {
        if (format == -30712) {
          GLLib.assertFailed();
        } else if (format != 17476 && format != 21781) {
          if (format == 25861) {
            GLLib.assertFailed();
          } else if (format == 12803) {
            GLLib.assertFailed();
          } 
        } 
      }
    } 
    return offset;
  }
  
  private static int getRectH(short[] lines, int line) {
    return lines[(line << 2) + 3];
  }
  
  private void setPaletteAlpha(int slot, int palette, int alpha, boolean keepTransparent, boolean scale) {
    if (palette < 0) {
      GLLib.assertFailed();
    }
    if (palette >= paletteCount) {
      new StringBuffer("ModifyPaletteAlpha: Trying to modify palette which is out-of-range: ").append(palette);
      GLLib.assertFailed();
    } 
    int[] colors = (int[]) getPalette(slot, palette);
    if (palettes == null) {
      GLLib.assertFailed();
    }
    int length = colors.length;
    if (scale) {
      length--;
      for (; length >= 0; length--) {
        colors[length] = ((colors[length] >>> 24) * alpha >> 8 & 0xff) << 24 | colors[length] & 0xffffff;
      }
    } else if (keepTransparent) {
      int alphaBits = (alpha & 0xff) << 24;
      length--;
      for (; length >= 0; length--) {
        if ((colors[length] & 0xffffff) != 16711935 && colors[length] >> 24 != 0) {
          colors[length] = colors[length] & 0xffffff | alphaBits;
        }
      } 
    } else {
      int alphaBits = (alpha & 0xff) << 24;
      length--;
      for (; length >= 0; length--) {
        colors[length] = colors[length] & 0xffffff | alphaBits;
      }
    } 
  }
  
  private void drawPiece(javax.microedition.lcdui.Graphics g, int module, int x, int y, int flags, int[] size) {
    if (mapIndex >= 0) {
      module = frameMaps[mapIndex][module] & 0xffff;
    }
    if (GLLib.isEffectEnabled(18) && GLLib.isScalePosition()) {
      int scaleX = GLLib.getScaleX();
      int scaleY = GLLib.getScaleY();
      x = scaleX * x / 100;
      y = y * scaleY / 100;
    } 
    if (mode == 3) {
      GLLib.assertFailed();
      ((int[]) null)[module] = (byte) (((byte[]) null)[module] | (byte) (1 << (flags & 7)));
    } else {
      int w = size[0];
      int h = size[1];
      int drawW;
      int drawH;
      if ((flags & 4) != 0) {
        drawH = w;
        drawW = h;
      } else {
        drawH = h;
        drawW = w;
      } 
      if (getModuleType(module) != 0 && g != null) {
        if (GLLib.isEffectEnabled(18)) {
          int scaleX = GLLib.getScaleX();
          int scaleY = GLLib.getScaleY();
          drawW = drawW * scaleX / 100;
          drawH = drawH * scaleY / 100;
        } 
        drawShapeModule(g, module, drawW, drawH, x, y, flags);
      } else {
        if (GLLib.isEffectEnabled(18) && GLLib.getRotation() % GLLib.angleFull != 0) {
          int angle = GLLib.getRotation();
          if ((flags & 4) != 0) {
            flags &= ~4;
            angle = GLLib.addAngle(angle, GLLib.degToAngle(90));
          } 
          GLLib.rotatedSize(GLLib.angleCos(angle), GLLib.angleSin(angle), drawW, drawH, scratchPoint);
          int rotW = scratchPoint[0];
          int rotH = scratchPoint[1];
          int pivotX = GLLib.getPivotX();
          int pivotY = GLLib.getPivotY();
          int scaledPivotX = pivotX * GLLib.getScaleX() / 100;
          int scaledPivotY = pivotY * GLLib.getScaleY() / 100;
          drawW = drawW * GLLib.getScaleX() / 100;
          drawH = drawH * GLLib.getScaleY() / 100;
          int scaledRotW = rotW * GLLib.getScaleX() / 100;
          int scaledRotH = rotH * GLLib.getScaleY() / 100;
          GLLib.rotatePoint(angle, (drawW >> 1) - scaledPivotX, (drawH >> 1) - scaledPivotY, scratchPoint);
          x += scratchPoint[0] - scaledRotW / 2 + scaledPivotX;
          y += scratchPoint[1] - scaledRotH / 2 + scaledPivotY;
        } 
        if (mode == 1) {
          // bounds-measuring pass: only grow the bounding box
          if (GLLib.isEffectEnabled(18)) {
            int scaleX = GLLib.getScaleX();
            int scaleY = GLLib.getScaleY();
            drawW = scaleX * drawW / 100;
            drawH = drawH * scaleY / 100;
          } 
          if (getModuleType(module) == 5) {
            x -= drawW >> 1;
            y -= drawH >> 1;
          } 
          if (x < boundMinX) {
            boundMinX = x;
          }
          if (y < boundMinY) {
            boundMinY = y;
          }
          if (x + drawW > boundMaxX) {
            boundMaxX = x + drawW;
          }
          if (y + drawH > boundMaxY) {
            boundMaxY = y + drawH;
          }
        } else if (getModuleType(module) == 0 && drawW > 0 && drawH > 0
            && (!GLLib.hasClip(g) || isVisible(g, x, y, drawW, drawH))) {
          int[] pixels = null;
          javax.microedition.lcdui.Image image = null;
          if ((formatFlags & 0x1000008) != 0) {
            if (cacheImages != null && cacheImages[activePalette[0]] != null) {
              image = cacheImages[activePalette[0]][module];
            }
            if (extraCacheInts != null && extraCacheInts[activePalette[0]] != null) {
              pixels = extraCacheInts[activePalette[0]][module];
            }
            if (image == null && (cacheFlags & 8) != 0 && (paletteIndexBytes == null || paletteIndexBytes[module] == null)) {
              buildPaletteIndex(module, module);
            }
            boolean alpha = hasAlpha;
            if ((cacheFlags & 1) == 0 && (image != null || (cacheFlags & 8) == 0)) {
              if (image == null) {
                if (pixels == null) {
                  GLLib.getTransformMode();
                  pixels = decodeModule(module);
                } 
                if (pixels != null) {
                  boolean drawn = false;
                  if (GLLib.getTransformMode() != 0) {
                    pixels = GLLib.transformRGB(g, pixels, x, y, w, h, flags, alpha, partialAlpha, true);
                    if (pixels == null) {
                      return;
                    }
                    alpha = GLLib.transformedAlpha;
                    x = GLLib.transformedX;
                    y = GLLib.transformedY;
                    w = GLLib.transformedWidth;
                    h = GLLib.transformedHeight;
                    GLLib.drawRGB(g, pixels, 0, w, x, y, w, h, alpha, alpha, 0, -1, false);
                    drawn = true;
                    flags = 0;
                  } 
                  if (!drawn) {
                    GLLib.drawRGB(g, pixels, 0, w, x, y, w, h, alpha, alpha, flags);
                  }
                } 
              } else {
                if (GLLib.getTransformMode() != 0) {
                  int[] transformed = GLLib.transformImage(g, image, x, y, w, h, flags, alpha, partialAlpha, true);
                  if (transformed != null) {
                    boolean transformedAlpha = GLLib.transformedAlpha;
                    int tx = GLLib.transformedX;
                    int ty = GLLib.transformedY;
                    int tw = GLLib.transformedWidth;
                    GLLib.drawRGB(g, transformed, 0, tw, tx, ty, tw, GLLib.transformedHeight, transformedAlpha);
                  } 
                } else if (target != null) {
                  int[] buffer = toTempIntOf(target);
                  GLLib.getRGB(image, buffer, 0, w, 0, 0, w, h);
                  GLLib.drawRGB(g, buffer, 0, w, x, y, w, h, alpha, alpha, flags, -1, false);
                } else {
                  reservedHook(module, image);
                  if (checkOperation(image, x, y, w, h, mapRot[flags & 7], 0, 0)) {
                    if (mapRot[flags & 7] == 0) {
                      GLLib.drawImage(g, image, x, y, 20, false);
                    } else {
                      GLLib.drawRegion(g, image, 0, 0, w, h, mapRot[flags & 7], x, y, 20, false);
                    }
                  } 
                } 
              } 
            } else {
              if (pixels == null && (cacheFlags & 8) == 0) {
                pixels = decodeModule(module);
              }
              int rowCount;
              int checkH;
              if (GLLib.getTransformMode() != 0) {
                if ((cacheFlags & 8) != 0) {
                  int slot = getModulePalette(module);
                  int[] palette = (int[]) getPalette(slot, activePalette[slot]);
                  pixels = GLLib.transformIndexed(g, paletteIndexBytes[module], palette, x, y, w, h, flags, hasAlpha, partialAlpha, true);
                } else {
                  pixels = GLLib.transformRGB(g, pixels, x, y, w, h, flags, alpha, partialAlpha, true);
                } 
                if (pixels == null) {
                  return;
                }
                alpha = GLLib.transformedAlpha;
                x = GLLib.transformedX;
                y = GLLib.transformedY;
                w = GLLib.transformedWidth;
                checkH = rowCount = GLLib.transformedHeight;
                drawW = w;
                flags = 0;
              } else if ((cacheFlags & 8) != 0) {
                pixels = toTempIntOf((int[]) null);
                int slot = getModulePalette(module);
                int[] palette = (int[]) getPalette(slot, activePalette[slot]);
                byte[] indices = paletteIndexBytes[module];
                int length = indices.length;
                while (--length >= 0) {
                  pixels[length] = palette[indices[length] & 0xff];
                }
                rowCount = h;
                checkH = drawH;
              } else {
                rowCount = h;
                checkH = drawH;
              } 
              if (checkOperation(pixels, x, y, drawW, checkH, flags, 0, 0)) {
                GLLib.drawRGB(g, pixels, 0, w, x, y, w, rowCount, alpha, alpha, flags, alphaPaletteSlot, true);
              }
            } 
          } 
        } 
      } 
    } 
  }
  
  private void drawTextOutline(javax.microedition.lcdui.Graphics g, String text, char[] chars, int x, int y, int start, int end, int palette) {
    boolean savedUseBuffer = useTextBuffer;
    boolean savedSkip = textSkip;
    textSkip = false;
    int savedPal = activePalette[0];
    selectPaletteAll(palette);
    useTextBuffer = false;
    setPaletteSwitching(false);
    int savedStart = textStart;
    int savedEnd = textEnd;
    textStart = start;
    textEnd = end;
    drawTextCore(g, text, chars, x - 1, y - 1, 0, -1, false, false, true);
    drawTextCore(g, text, chars, x - 1, y + 1, 0, -1, false, false, true);
    drawTextCore(g, text, chars, x + 1, y + 1, 0, -1, false, false, true);
    drawTextCore(g, text, chars, x + 1, y - 1, 0, -1, false, false, true);
    textStart = savedStart;
    textEnd = savedEnd;
    setPaletteSwitching(!savedSkip);
    useTextBuffer = savedUseBuffer;
    selectPaletteAll(savedPal);
  }
  
  private void drawTextPlain(javax.microedition.lcdui.Graphics g, String text, char[] chars, int x, int y, int anchor, int outlinePalette, boolean restorePalette, boolean measure) {
    drawTextCore(g, text, null, x, y, anchor, -1, restorePalette, true, false);
  }
  
  private void drawTextCore(javax.microedition.lcdui.Graphics g, String text, char[] chars, int x, int y, int anchor, int outlinePalette, boolean restorePalette, boolean measure, boolean skipLayout) {
    boolean useString = text != null;
    if (text != null || chars != null) {
      if (!skipLayout) {
        if (scalePercent >= 0) {
          y += baseline * scalePercent >> 8;
        } else {
          y += baseline;
        } 
        if (measure) {
          measureText(text, chars);
        }
        if ((anchor & 0x2b) != 0) {
          if (!measure) {
            measureText(text, chars);
          }
          if ((anchor & 8) != 0) {
            x -= maxLineWidth;
          } else if ((anchor & 1) != 0) {
            x -= maxLineWidth >> 1;
          } 
          if ((anchor & 0x20) != 0) {
            y -= textHeightStatic;
          } else if ((anchor & 2) != 0) {
            y -= textHeightStatic >> 1;
          } 
        } 
      } 
      if (restorePalette) {
        savedPalette = activePalette[0];
      }
      int start = textStart >= 0 ? textStart : 0;
      int end;
      if (useString) {
        end = textEnd >= 0 ? textEnd : text.length();
      } else {
        end = textEnd >= 0 ? textEnd : chars.length;
      }
      if (maxChars >= 0 && end > maxChars) {
        end = maxChars;
      }
      if (end > start) {
        int length;
        char[] buffer;
        String str;
        if (useTextBuffer) {
          // copy into the shared buffer wrapped with palette markers
          length = end - start + 4;
          if (textBuffer == null) {
            textBuffer = new char[GLLib.max(1024, length)];
          }
          if (textBuffer.length < length) {
            textBuffer = new char[length];
          }
          if (chars == null) {
            text.getChars(start, end, textBuffer, 2);
            useString = false;
            text = null;
            buffer = textBuffer;
          } else {
            GLLib.copyChars(chars, start, textBuffer, 2, end - start);
            buffer = textBuffer;
          } 
          textBuffer[0] = '\u0001';
          textBuffer[1] = (char) activePalette[0];
          textBuffer[length - 2] = '\u0001';
          textBuffer[length - 1] = (char) activePalette[0];
          start = 0;
          GLLib.processChars(buffer, length, true, true);
          str = text;
        } else {
          length = end;
          buffer = chars;
          str = text;
        } 
        if (outlinePalette != -1) {
          drawTextOutline(g, str, buffer, x, y, start, length, outlinePalette);
        }
        int penX = x;
        for (; start < length; start++) {
          char c;
          if (useString) {
            c = str.charAt(start);
          } else {
            c = buffer[start];
          }
          if (c == '\\') {
            start++;
            char code;
            if (useString) {
              code = str.charAt(start);
            } else {
              code = buffer[start];
            }
            if (code == '_') {
              underlined = !underlined;
            } else if (code == '^') {
              boldFlag = !boldFlag;
            } else {
              int pal = code & 0xff;
              if (!textSkip) {
                pal -= 48;
                selectPaletteAll(pal);
              } 
            } 
          } else {
            int glyph;
            if (c > ' ') {
              glyph = getCharIndex(c);
            } else {
              if (c == ' ') {
                if (underlined) {
                  int underscore = getCharIndex(95);
                  drawFrame(g, underscore, penX + (spaceWidth() - glyphAdvance(underscore) >> 1), y, 0);
                } 
                penX += spaceWidth();
                continue;
              } 
              if (c == '\n') {
                y += getLineGap() + getLineHeightScaled();
                penX = x;
                continue;
              } 
              if (c == '\u0001') {
                start++;
                char pal;
                if (useString) {
                  pal = str.charAt(start);
                } else {
                  pal = buffer[start];
                }
                if (pal < paletteCount && !textSkip) {
                  selectPaletteAll(pal);
                }
                if (pal == '\u00ff' && !textSkip) {
                  activePalette[0] = savedPalette;
                }
                continue;
              } 
              if (c != '\u0002') {
                continue;
              }
              start++;
              if (useString) {
                glyph = str.charAt(start);
              } else {
                glyph = buffer[start];
              }
            } 
            drawFrame(g, glyph, penX, y, 0);
            if (underlined) {
              int underscore = getCharIndex(95);
              drawFrame(g, underscore, penX + (glyphAdvance(glyph) - glyphAdvance(underscore) >> 1), y, 0);
            } 
            if (boldFlag) {
              penX++;
              drawFrame(g, glyph, penX, y, 0);
            } 
            penX = glyphAdvance(glyph) + letterSpacing() + penX;
          } 
        } 
        if (restorePalette) {
          activePalette[0] = savedPalette;
        }
      } 
    } 
  }
  
  public static void setTarget(int[] buffer, int width, int height, int flags) {
    if (buffer != null && buffer.length < width * height) {
      GLLib.assertFailed();
    }
    if (buffer == null) {
      width = GLLib.getScreenWidth();
      height = GLLib.getScreenHeight();
    } 
    target = buffer;
    targetWidth = width;
    targetHeight = height;
    targetFlags = flags;
    curTargetW = width;
    curTargetH = height;
    if (buffer != null) {
      GLLib.setBufferClip(0, 0, width, height);
    }
  }
  
  public static void fillRectBlend(int[] buffer, int bufW, int bufH, int blendMode, int rx, int ry, int rw, int rh, int color) {
    if (buffer == null) {
      GLLib.assertFailed();
    }
    if (buffer.length < bufW * bufH) {
      GLLib.assertFailed();
    }
    if (rw > 0 && rh > 0) {
      int left = rx > 0 ? rx : 0;
      int right = rx + rw < bufW ? rx + rw : bufW;
      int top = ry > 0 ? ry : 0;
      int bottom = ry + rh < bufH ? ry + rh : bufH;
      if (left <= clipLeft) {
        left = clipLeft;
      }
      if (right >= clipLeft + clipWidth) {
        right = clipLeft + clipWidth;
      }
      if (top <= clipTop) {
        top = clipTop;
      }
      if (bottom >= clipTop + clipHeight) {
        bottom = clipTop + clipHeight;
      }
      if (left <= right && top <= bottom) {
        int alpha = color >>> 24;
        if (alpha != 0) {
          int cols = right - left;
          int rows = bottom - top;
          int skip = bufW - cols;
          int index = left + top * bufW - 1;
          if (alpha == 255) {
            while (true) {
              rows--;
              if (rows < 0) {
                return;
              }
              int n = cols;
              while (--n >= 0) {
                index++;
                buffer[index] = color;
              } 
              index += skip;
            } 
          } 
          int rb = color & 0xff00ff;
          int gc = color & 0xff00;
          if (blendMode == 0) {
            int inv = 255 - alpha;
            while (true) {
              rows--;
              if (rows < 0) {
                return;
              }
              int n = cols;
              while (--n >= 0) {
                index++;
                buffer[index] = 0xff000000 | (((buffer[index] & 0xff00ff) - rb) * inv >> 8) + rb & 0xff00ff
                    | (((buffer[index] & 0xff00) - gc) * inv >> 8) + gc & 0xff00;
              } 
              index += skip;
            } 
          } 
          while (true) {
            rows--;
            if (rows < 0) {
              return;
            }
            int n = cols;
            while (true) {
              n--;
              if (n < 0) {
                break;
              }
              index++;
              int dstAlpha = buffer[index] >>> 24;
              if (dstAlpha == 0) {
                buffer[index] = color;
                continue;
              } 
              if (dstAlpha == 255) {
                int inv = 255 - alpha;
                buffer[index] = 0xff000000 | (((buffer[index] & 0xff00ff) - rb) * inv >> 8) + rb & 0xff00ff
                    | (((buffer[index] & 0xff00) - gc) * inv >> 8) + gc & 0xff00;
                continue;
              } 
              int outAlpha = 65025 - (255 - dstAlpha) * (255 - alpha) >> 8;
              if (outAlpha == 0) {
                buffer[index] = 0;
                continue;
              } 
              int dstWeight = dstAlpha * (255 - alpha);
              int r = (((buffer[index] >> 16 & 0xff) * dstWeight >> 8) + (color >> 16 & 0xff) * alpha) / outAlpha;
              int gr = (((buffer[index] >> 8 & 0xff) * dstWeight >> 8) + (color >> 8 & 0xff) * alpha) / outAlpha;
              int b = ((dstWeight * (buffer[index] & 0xff) >> 8) + (color & 0xff) * alpha) / outAlpha;
              if (r > 255) {
                r = 255;
              }
              if (gr > 255) {
                gr = 255;
              }
              if (b > 255) {
                b = 255;
              }
              buffer[index] = b | (gr << 8 | (r << 16 | outAlpha << 24));
            } 
            index += skip;
          } 
        } 
      } 
    } 
  }
  
  public static void blitRegion(int[] dst, int dstW, int dstH, int blendMode, int x, int y, int[] src, int srcW, int srcH, int copyMode, int flags, int unused) {
    if (dst == null) {
      GLLib.assertFailed();
    }
    if (src == null) {
      GLLib.assertFailed();
    }
    if (dst == src) {
      GLLib.assertFailed();
    }
    if (dst.length < dstW * dstH) {
      GLLib.assertFailed();
    }
    if (src.length < srcW * srcH) {
      GLLib.assertFailed();
    }
    if (srcW > 0 && srcH > 0) {
      int outW;
      int outH;
      if ((flags & 4) != 0) {
        outH = srcW;
        outW = srcH;
      } else {
        outH = srcH;
        outW = srcW;
      } 
      int left = x > 0 ? x : 0;
      int right = x + outW < dstW ? x + outW : dstW;
      int top = y > 0 ? y : 0;
      int bottom = y + outH < dstH ? y + outH : dstH;
      if (left <= clipLeft) {
        left = clipLeft;
      }
      if (right >= clipLeft + clipWidth) {
        right = clipLeft + clipWidth;
      }
      if (top <= clipTop) {
        top = clipTop;
      }
      if (bottom >= clipTop + clipHeight) {
        bottom = clipTop + clipHeight;
      }
      if (left <= right && top <= bottom) {
        int cols = right - left;
        int rows = bottom - top;
        int srcSkip = outW - cols;
        int transform = flags & 7;
        int srcRows;
        int outer;
        int inner;
        int srcStride;
        if ((transform & 4) != 0) {
          srcSkip = outH - rows;
          outer = cols;
          inner = rows;
          srcRows = outW;
          srcStride = outH;
        } else {
          outer = rows;
          inner = cols;
          srcRows = outH;
          srcStride = outW;
        } 
        int d;
        int s;
        int rowSkip;
        int step;
        if (transform == 0) {
          d = top * dstW + left - 1;
          s = left - x + (top - y) * srcStride - 1;
          rowSkip = dstW - inner;
          step = 1;
        } else if (transform == 1) {
          s = (top - y) * srcStride + (srcStride - (right - x)) - 1;
          d = top * dstW + right;
          rowSkip = dstW + inner;
          step = -1;
        } else if (transform == 2) {
          d = (bottom - 1) * dstW + left - 1;
          s = left - x + (srcRows - (bottom - y)) * srcStride - 1;
          rowSkip = -(dstW + inner);
          step = 1;
        } else if (transform == 3) {
          s = (srcRows - (bottom - y)) * srcStride + (srcStride - (right - x)) - 1;
          d = (bottom - 1) * dstW + right;
          rowSkip = -(dstW - inner);
          step = -1;
        } else if (transform == 4) {
          s = (srcRows - (right - x)) * srcStride + (top - y) - 1;
          d = (top - 1) * dstW + right - 1;
          rowSkip = -(dstW * inner) - 1;
          step = dstW;
        } else if (transform == 5) {
          s = (srcRows - (right - x)) * srcStride + (srcStride - (bottom - y)) - 1;
          d = bottom * dstW + right - 1;
          rowSkip = dstW * inner - 1;
          step = -dstW;
        } else if (transform == 6) {
          d = (top - 1) * dstW + left;
          s = (left - x) * srcStride + (top - y) - 1;
          rowSkip = -(dstW * inner) + 1;
          step = dstW;
        } else if (transform == 7) {
          d = bottom * dstW + left;
          s = (left - x) * srcStride + (srcStride - (bottom - y)) - 1;
          rowSkip = dstW * inner + 1;
          step = -dstW;
        } else {
          s = 0;
          d = 0;
          rowSkip = 0;
          step = 0;
        } 
        if (copyMode == 0) {
          while (--outer >= 0) {
            int n = inner;
            while (--n >= 0) {
              d += step;
              s++;
              dst[d] = src[s];
            } 
            d += rowSkip;
            s += srcSkip;
          } 
        } else if (copyMode == 1) {
          while (--outer >= 0) {
            int n = inner;
            while (--n >= 0) {
              d += step;
              s++;
              if ((src[s] & ~0xffffff) != 0) {
                dst[d] = src[s];
              }
            } 
            d += rowSkip;
            s += srcSkip;
          } 
        } else if (blendMode == 0) {
          while (--outer >= 0) {
            int n = inner;
            while (--n >= 0) {
              d += step;
              s++;
              int srcAlpha = src[s] >>> 24;
              if (srcAlpha == 255) {
                dst[d] = src[s];
                continue;
              } 
              if (srcAlpha != 0) {
                int rb = dst[d] & 0xff00ff;
                int rbOut = rb + (((src[s] & 0xff00ff) - rb) * srcAlpha >> 8) & 0xff00ff | 0xff000000;
                int gc = dst[d] & 0xff00;
                dst[d] = (srcAlpha * ((src[s] & 0xff00) - gc) >> 8) + gc & 0xff00 | rbOut;
              } 
            } 
            d += rowSkip;
            s += srcSkip;
          } 
        } else {
          if (copyMode != 3) {
            while (true) {
              outer--;
              if (outer < 0) {
                return;
              }
              int n = inner;
              while (true) {
                n--;
                if (n < 0) {
                  break;
                }
                d += step;
                s++;
                int dstAlpha = dst[d] >>> 24;
                int srcAlpha = src[s] >>> 24;
                if (dstAlpha != 0 && srcAlpha != 255) {
                  if (srcAlpha != 0) {
                    if (dstAlpha == 255) {
                      int rb = dst[d] & 0xff00ff;
                      int rbOut = rb + (((src[s] & 0xff00ff) - rb) * srcAlpha >> 8) & 0xff00ff | 0xff000000;
                      int gc = dst[d] & 0xff00;
                      dst[d] = rbOut | gc + (((src[s] & 0xff00) - gc) * srcAlpha >> 8) & 0xff00;
                      continue;
                    } 
                    int outAlpha = 65025 - (255 - dstAlpha) * (255 - srcAlpha) >> 8;
                    if (outAlpha == 0) {
                      dst[d] = 0;
                      continue;
                    } 
                    int dstWeight = dstAlpha * (255 - srcAlpha);
                    int r = (((dst[d] >> 16 & 0xff) * dstWeight >> 8) + (src[s] >> 16 & 0xff) * srcAlpha) / outAlpha;
                    int gr = (((dst[d] >> 8 & 0xff) * dstWeight >> 8) + (src[s] >> 8 & 0xff) * srcAlpha) / outAlpha;
                    int b = ((dstWeight * (dst[d] & 0xff) >> 8) + srcAlpha * (src[s] & 0xff)) / outAlpha;
                    if (r > 255) {
                      r = 255;
                    }
                    if (gr > 255) {
                      gr = 255;
                    }
                    if (b > 255) {
                      b = 255;
                    }
                    dst[d] = b | (gr << 8 | (r << 16 | outAlpha << 24));
                  } 
                  continue;
                } 
                dst[d] = src[s];
              } 
              d += rowSkip;
              s += srcSkip;
            } 
          } 
          // color-key copy: skip pure white pixels
          while (--outer >= 0) {
            int n = inner;
            while (--n >= 0) {
              d += step;
              s++;
              if (src[s] != -1) {
                dst[d] = src[s];
              }
            } 
            d += rowSkip;
            s += srcSkip;
          } 
        } 
      } 
    } 
  }
  
  private void computeBoundsQuick(int[] out, int frame, int x, int y, int flags, boolean unused) {
    computeBounds(out, frame, x, y, flags, false, true);
  }
  
  private void computeBounds(int[] out, int frame, int x, int y, int flags, boolean unusedA, boolean unusedB) {
    boundMinX = Integer.MAX_VALUE;
    boundMinY = Integer.MAX_VALUE;
    boundMaxX = Integer.MIN_VALUE;
    boundMaxY = Integer.MIN_VALUE;
    mode = 1;
    drawFrame((javax.microedition.lcdui.Graphics) null, frame, x, y, flags);
    mode = 0;
    out[0] = boundMinX;
    out[1] = boundMinY;
    out[2] = boundMaxX;
    out[3] = boundMaxY;
  }
  
  private boolean checkOperation(Object image, int x, int y, int w, int h, int transform, int unusedA, int unusedB) {
    boolean result = false;
    if (image == null) {
      GLLib.debugLog("ERROR\t\t: CheckOperation img is null");
    } else if (mode == 0) {
      result = true;
    } else if (mode == 2) {
      ((Object[]) null)[recordCount] = image;
      ((int[]) null)[recordCount] = (short) x;
      ((int[]) null)[recordCount] = (short) y;
      ((int[]) null)[recordCount] = (short) w;
      ((int[]) null)[recordCount] = (short) h;
      ((int[]) null)[recordCount] = transform;
      recordCount++;
    } 
    return result;
  }
  
  private static boolean isVisible(javax.microedition.lcdui.Graphics g, int x, int y, int w, int h) {
    boolean result = true;
    int clipX = GLLib.getClipX(g);
    int clipY = GLLib.getClipY(g);
    int clipW = GLLib.getClipWidth(g);
    int clipH = GLLib.getClipHeight(g);
    if (GLLib.isEffectEnabled(18)) {
      int scaleX = GLLib.getScaleX();
      int scaleY = GLLib.getScaleY();
      w = w * scaleX / 100;
      h = scaleY * h / 100;
      if (GLLib.isScalePosition()) {
        x = x * scaleX / 100;
        y = scaleY * y / 100;
      } 
      int angle = GLLib.getRotation();
      if (angle % GLLib.angleFull != 0) {
        GLLib.rotatedSizeByAngle(angle, w, h, scratchPoint);
        w = scratchPoint[0];
        h = scratchPoint[1];
      } 
    } 
    return !GLLib.isEffectEnabled(15) && (x + w < clipX || y + h < clipY || x >= clipX + clipW || y >= clipY + clipH) ? false : result;
  }
  
  private boolean drawCachedImage(javax.microedition.lcdui.Graphics g, int frame, int[] pixels, javax.microedition.lcdui.Image image, int x, int y, int w, int h, int flags) {
    int[] transformed;
    if (pixels != null && image == null) {
      transformed = GLLib.transformRGB(g, pixels, x, y, w, h, flags, hasAlpha, partialAlpha, true);
    } else {
      if (image == null || pixels != null) {
        return false;
      }
      transformed = GLLib.transformImage(g, image, x, y, w, h, flags, hasAlpha, partialAlpha, true);
    } 
    if (transformed != null) {
      GLLib.drawRGB(g, transformed, 0, GLLib.transformedWidth, x, y, GLLib.transformedWidth, GLLib.transformedHeight, GLLib.transformedAlpha, true, 0, -1, false);
    }
    return true;
  }
  
  public static final byte[] transformBytes(byte[] data, int w, int h, int flags) {
    int srcPos = 0;
    if ((flags & 7) != 0) {
      byte[] out;
      if (data != null && data == tempByte) {
        GLLib.debugLog("GetPixelBuffer_byte: Error - passed buffer equals temp_byte");
        out = null;
      } else {
        if (tempByte == null) {
          tempByte = new byte[250000];
        }
        out = tempByte;
      } 
      if (out.length < w * h) {
        new StringBuffer("TransformRGB ERROR: The output buffer specified is not big enough (").append(w)
            .append(" x ").append(h).append(" = ").append(w * h).append(" > ").append(out.length)
            .append(")! (increase GLLibConfig.TMP_BUFFER_SIZE)");
        GLLib.assertFailed();
      } 
      switch (flags & 7) {
        case 1:
          {
            int d = w * h;
            int s = (h - 1) * w;
            while (--h >= 0) {
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s++;
              } 
              s -= w << 1;
            } 
            break;
          }
        case 2:
          {
            int d = (h - 1) * w;
            while (--h >= 0) {
              System.arraycopy(data, srcPos, out, d, w);
              d -= w;
              srcPos += w;
            } 
            break;
          }
        case 3:
          {
            int s = w * h - 1;
            int d = 0;
            while (s >= 0) {
              out[d] = data[s];
              s--;
              d++;
            } 
            break;
          }
        case 4:
          {
            int d = w * h;
            int row = h;
            while (--row >= 0) {
              int s = row;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s += h;
              } 
            } 
            break;
          }
        case 5:
          {
            int d = w * h;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int s = h - 1 - row;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s += h;
              } 
            } 
            break;
          }
        case 6:
          {
            int d = w * h;
            int s = d - 1;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int next = s - 1;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s -= h;
              } 
              s = next;
            } 
            break;
          }
        case 7:
          {
            int d = w * h;
            int s = d - h;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int next = s + 1;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s -= h;
              } 
              s = next;
            } 
            break;
          }
        default:
          break;
      } 
      data = out;
    } 
    return data;
  }
  
  private int[] getFrameImage(int frame, int palette, boolean unused) {
    return frameCache != null && frameCache[palette] != null ? frameCache[palette][frame] : null;
  }
  
  private static int[] transformPixels(int op, int[] pixels, int[] out) {
    int k = 0;
    if (op >= 0) {
      if (op == 0) {
        pixels = null;
      } else {
        if (op == 4) {
          // grayscale
          for (int i = 0; i < pixels.length; i++) {
            int gray = ((pixels[i] >> 16 & 0xff) + (pixels[i] >> 8 & 0xff) + (pixels[i] & 0xff)) / 3 & 0xff;
            out[i] = gray | (pixels[i] & ~0xffffff | gray << 16 | gray << 8);
          } 
        }
        if (op == 5) {
          // darken each channel to a quarter
          for (; k < pixels.length; k++) {
            out[k] = pixels[k] & ~0xffffff | (pixels[k] & 0xfc0000) >> 2 | (pixels[k] & 0xfc00) >> 2
                | (pixels[k] & 0xfc) >> 2;
          }
        }
        pixels = out;
      } 
    }
    return pixels;
  }
  
  public static int[] toTempIntOf(int[] buffer) {
    int[] result;
    if (buffer != null && buffer == tempInt) {
      if (buffer != null && buffer == transformInt) {
        GLLib.debugLog("GetPixelBuffer_int: Error - passed buffer equals both temp_int AND transform_int, this means temp_int == transform_int?!?!");
        result = null;
      } else if (altBuffer != null && buffer != altBuffer && transformInt == null) {
        result = altBuffer;
      } else {
        if (transformInt == null) {
          transformInt = new int[250000];
        }
        result = transformInt;
      } 
    } else if (altBuffer != null && buffer != altBuffer && tempInt == null) {
      result = altBuffer;
    } else {
      if (tempInt == null) {
        tempInt = new int[250000];
      }
      result = tempInt;
    } 
    return result;
  }
  
  private int getPaletteIndex(int part) {
    getModuleFlags(part);
    return (formatFlags & 0x100000) != 0 ? moduleIdx16[part] & 0xffff : moduleIdx8[part] & 0xff;
  }
  
  private int getModuleFlags(int part) {
    return moduleFlags[part] & 0xff;
  }
  
  private int getModulePalette(int module) {
    return modulePalettes == null ? 0 : modulePalettes[module];
  }
  
  private int getModuleOffset(int module) {
    return moduleOffsets != null ? moduleOffsets[module] : -1;
  }
  
  private boolean isRepeat(int module) {
    return moduleTypes != null && (moduleTypes[module] & 0xfe) >> 7 == 1;
  }
  
  public static void reserved(int unused) {}
  
  private int[] decodeModule(int module) {
    int out = 0;
    boolean decoded = false;
    if (moduleOffsets != null && pixelData != null) {
      int slot = getModulePalette(module);
      byte[] data = pixelData;
      int src = getModuleOffset(module);
      int w = getModuleWidth(module);
      int h = getModuleHeight(module);
      int count = w * h;
      if (tempInt == null) {
        tempInt = new int[250000];
      }
      if (w * h > tempInt.length) {
        new StringBuffer("DecodeImage_Algorithm: Module WxH > temp_int.length (").append(w).append(" x ")
            .append(h).append(" = ").append(w * h).append(" > ").append(tempInt.length)
            .append(")! Either decrease module size or increase GLLibConfig.TMP_BUFFER_SIZE!");
        GLLib.assertFailed();
      } 
      int[] forced;
      if ((formatFlags & 0x4000) != 0 && (cacheFlags & 0x10) == 0) {
        forced = (int[]) getPalette(slot, activePalette[0]);
      } else {
        forced = null;
      }
      int[] palette;
      if (forced == null) {
        palette = (int[]) getPalette(slot, activePalette[slot]);
      } else {
        palette = forced;
      }
      if (palette != null) {
        if (encodeFormat == 22258) {
          int s = src - 1;
          int d = -1;
          int last = count - 1;
          if (last >= 0) {
            do {
              s++;
              int run = data[s];
              if (run < 0) {
                run += 128;
                do {
                  d++;
                  s++;
                  tempInt[d] = palette[data[s] & 0xff];
                } while (--run > 0);
              } else {
                int next = s + 1;
                int color = palette[data[next] & 0xff];
                int n = run;
                do {
                  d++;
                  tempInt[d] = color;
                } while (--n > 0);
                s = next;
              } 
            } while (d < last);
          }
        } else if (encodeFormat == 5632) {
          int n = ((count & 1) == 0 ? 0 : 2) + count >> 1;
          while (--n >= 0) {
            byte b = data[src];
            tempInt[out++] = palette[b >> 4 & 0xf];
            tempInt[out++] = palette[b & 0xf];
            src++;
          } 
        } else if (encodeFormat == 1024) {
          int n = ((count & 3) == 0 ? 0 : 4) + count >> 2;
          while (--n >= 0) {
            byte b = data[src++];
            tempInt[out++] = palette[b >> 6 & 3];
            tempInt[out++] = palette[b >> 4 & 3];
            tempInt[out++] = palette[b >> 2 & 3];
            tempInt[out++] = palette[b & 3];
          } 
        } else if (encodeFormat == 22018) {
          int n = count;
          int s = src;
          while (--n >= 0) {
            tempInt[out] = palette[data[s] & 0xff];
            out++;
            s++;
          } 
        } else if (encodeFormat == -23978) {
          // color indices as runs, followed by alpha values as runs
          int d = 0;
          while (d < count) {
            int next = src + 1;
            int run = data[src] & 0xff;
            if (run > 127) {
              run -= 128;
              src = next;
              while (run-- > 0) {
                tempInt[d] = palette[data[src] & 0xff];
                d++;
                src++;
              } 
              continue;
            } 
            src = next + 1;
            int color = palette[data[next] & 0xff];
            while (run-- > 0) {
              tempInt[d] = color;
              d++;
            } 
          } 
          int a = 0;
          while (a < count) {
            int next = src + 1;
            int value = data[src] & 0xff;
            if (value == 254) {
              int n = data[next] & 0xff;
              int alpha = data[next + 1] & 0xff;
              while (n-- > 0) {
                tempInt[a] = alpha << 24 | tempInt[a] & 0xffffff;
                a++;
              } 
              src = next + 2;
              continue;
            } 
            tempInt[a] = value << 24 | tempInt[a] & 0xffffff;
            a++;
            src = next;
          } 
        } else {
          switch (encodeFormat) {
            case -24476:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I64");
              break;
            case -24281:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I127RLE");
              break;
            case -24280:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I128");
              break;
            case -23978:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I256RLE");
              break;
            case -23198:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I256");
              break;
            case -22976:
              GLLib.debugLog("    -. ENCODE_FORMAT_A256_I64RLE");
              break;
            case 512:
              GLLib.debugLog("    -. ENCODE_FORMAT_I2");
              break;
            case 933:
              GLLib.debugLog("    -. ENCODE_FORMAT_A8_I32");
              break;
            case 1024:
              GLLib.debugLog("    -. ENCODE_FORMAT_I4");
              break;
            case 1443:
              GLLib.debugLog("    -. ENCODE_FORMAT_A32_I8");
              break;
            case 5632:
              GLLib.debugLog("    -. ENCODE_FORMAT_I16");
              break;
            case 10225:
              GLLib.debugLog("    -. ENCODE_FORMAT_I127RLE");
              break;
            case 22018:
              GLLib.debugLog("    -. ENCODE_FORMAT_I256");
              break;
            case 22258:
              GLLib.debugLog("    -. ENCODE_FORMAT_I256RLE");
              break;
            case 25840:
              GLLib.debugLog("    -. ENCODE_FORMAT_I64RLE");
              break;
            default:
              break;
          } 
          new StringBuffer("ERROR : sprite encoding for ").append(Integer.toHexString(encodeFormat))
              .append(" is not enabled. Check sprite_useEncodeFormat in GllibConfiguration");
          GLLib.assertFailed();
        } 
        decoded = true;
      } 
      if (decoded) {
        return tempInt;
      }
    } 
    return null;
  }
  
  private final int glyphAdvance(int glyph) {
    return scalePercent >= 0 ? getOffsetXAt(glyph, 0) * scalePercent >> 8 : getOffsetXAt(glyph, 0);
  }
  
  private void ensurePaletteSlots(int slots) {
    if (palettes == null) {
      int[] dims = { slots, 40 };
      palettes = (int[][][]) Array.newInstance(int[].class, dims);
    } 
  }
  
  private void allocCacheRow(int palette) {
    if ((cacheFlags & 1) != 0) {
      if (extraCacheInts == null) {
        extraCacheInts = new int[paletteCount][][];
      }
      if (extraCacheInts[palette] == null) {
        extraCacheInts[palette] = new int[moduleCount][];
      }
    } else {
      if (cacheImages == null) {
        cacheImages = new javax.microedition.lcdui.Image[paletteCount][];
      }
      if (cacheImages[palette] == null) {
        cacheImages[palette] = new javax.microedition.lcdui.Image[moduleCount];
      }
    } 
  }
  
  private int growExtraCache(int cacheId) {
    if (cacheId < 0) {
      new StringBuffer("AllocateExtraCache: cache id(").append(cacheId).append(") must be >= 0.");
      GLLib.assertFailed();
    } 
    if ((cacheFlags & 1) != 0) {
      if (extraCacheInts != null) {
        if (cacheId >= extraCacheInts.length) {
          int[][][] old = extraCacheInts;
          extraCacheInts = new int[cacheId + 1][][];
          int length = old.length;
          while (--length >= 0) {
            extraCacheInts[length] = old[length];
          }
        } 
      } else {
        cacheId = -1;
      } 
    } else if (cacheImages != null) {
      if (cacheId >= cacheImages.length) {
        javax.microedition.lcdui.Image[][] old = cacheImages;
        cacheImages = new javax.microedition.lcdui.Image[cacheId + 1][];
        int length = old.length;
        while (--length >= 0) {
          cacheImages[length] = old[length];
        }
      } 
    } else {
      cacheId = -1;
    } 
    if (cacheId >= 0) {
      if (paletteCount <= cacheId) {
        paletteCount = cacheId + 1;
      }
      allocCacheRow(cacheId);
    } 
    return cacheId;
  }
  
  private int findDrawOp(int module) {
    if (transformIndex != null) {
      for (int k = 0; k < transformIndex.length; k += 2) {
        if (transformIndex[k] == module) {
          return transformIndex[k + 1];
        }
      } 
    }
    return -1;
  }
  
  private int readPieces(int offset, byte[] data) {
    int pos = offset;
    int low = data[pos++] & 0xff;
    int count = low + ((data[pos++] & 0xff) << 8);
    if (count > 0) {
      if ((formatFlags & 0x100000) != 0) {
        moduleIdx16 = new short[count];
      } else {
        moduleIdx8 = new byte[count];
      } 
      if ((formatFlags & 0x400) != 0) {
        offsetX16 = new short[count];
        offsetY16 = new short[count];
      } else {
        offsetX8 = new byte[count];
        offsetY8 = new byte[count];
      } 
      moduleFlags = new byte[count];
      if ((formatFlags & 0x4000) != 0) {
        alphaPalIndex = new byte[count];
      }
      for (int part = 0; part < count; part++) {
        if ((formatFlags & 0x100000) != 0) {
          int lo = data[pos++] & 0xff;
          moduleIdx16[part] = (short) (lo + ((data[pos++] & 0xff) << 8));
        } else {
          moduleIdx8[part] = data[pos++];
        } 
        if ((formatFlags & 0x400) != 0) {
          if ((formatFlags & 0x400) != 0) {
            int lo = data[pos++] & 0xff;
            offsetX16[part] = (short) (lo + ((data[pos++] & 0xff) << 8));
            lo = data[pos++] & 0xff;
            offsetY16[part] = (short) (((data[pos++] & 0xff) << 8) + lo);
          } else {
            offsetX16[part] = data[pos++];
            offsetY16[part] = data[pos++];
          } 
        } else {
          offsetX8[part] = data[pos++];
          offsetY8[part] = data[pos++];
        } 
        if ((formatFlags & 0x4000) != 0) {
          alphaPalIndex[part] = data[pos++];
        }
        moduleFlags[part] = data[pos++];
      } 
    } 
    return pos;
  }
  
  private int skipPieces(int offset, byte[] data, int module) {
    return offset;
  }
  
  private static int getRectExtra(short[] lines, int line) {
    return lines[(line << 2) + 4];
  }
  
  private void buildFrameCache(int palette, int frame, int map) {
    int parts = getFrameCount(frame);
    for (int part = 0; part < parts; part++) {
      int module = paletteAt(frame, part);
      if ((flagsAt(frame, part) & 0x10) != 0) {
        buildFrameCache(palette, module, map);
      } else {
        if (map >= 0) {
          if (frameMaps == null) {
            GLLib.assertFailed();
          }
          if (map >= 16) {
            new StringBuffer("BuildFrameCacheImages: Module Mapping ").append(map).append(" is out of range!");
            GLLib.assertFailed();
          } 
          if (frameMaps[map] == null) {
            new StringBuffer("BuildFrameCacheImages: Module Mapping for ").append(map).append(" is null!");
            GLLib.assertFailed();
          } 
          module = frameMaps[map][module] & 0xffff;
        } 
        int pal;
        if ((formatFlags & 0x4000) != 0 && (cacheFlags & 0x10) == 0) {
          pal = alphaPaletteAt(frame, part);
        } else {
          pal = palette;
        }
        if (getCachedImage(module, pal) == null) {
          applyPalette(pal, module, module, -1);
        }
      } 
    } 
  }
  
  private void drawPieceAt(javax.microedition.lcdui.Graphics g, int frame, int partIndex, int x, int y, int transform) {
    int part = slotIndex(frame, partIndex);
    int flags = getModuleFlags(part);
    int module = getPaletteIndex(part);
    if ((formatFlags & 0x4000) != 0 && (cacheFlags & 0x10) == 0) {
      activePalette[0] = alphaPalIndex[part] & 0xff;
    }
    int w = 0;
    int h = 0;
    int mapped;
    if ((flags & 0x10) == 0 && mapIndex >= 0) {
      mapped = 0xffff & frameMaps[mapIndex][module];
    } else {
      mapped = module;
    }
    if ((flags & 0x10) == 0) {
      w = getModuleWidth(mapped);
      h = getModuleHeight(mapped);
    } 
    int offsetX = getOffsetX(part) + 0;
    int offsetY = getOffsetY(part) + 0;
    int dstH;
    int dstW;
    if ((flags & 4) != 0) {
      dstH = w;
      dstW = h;
    } else {
      dstH = h;
      dstW = w;
    } 
    if ((transform & 1) != 0) {
      flags = flags & ~7 | mapFlipX[flags & 7];
      offsetX = -offsetX - dstW;
    } 
    if ((transform & 2) != 0) {
      flags = flags & ~7 | mapFlipY[flags & 7];
      offsetY = -offsetY - dstH;
    } 
    int rotX;
    if ((transform & 4) != 0) {
      flags = flags & ~7 | mapRot180[flags & 7];
      if (!GLLib.isEffectEnabled(18) || GLLib.getRotation() % GLLib.angleFull == 0) {
        rotX = -offsetY - dstH;
        offsetY = offsetX;
      } else {
        rotX = offsetX;
      } 
    } else {
      rotX = offsetX;
    } 
    if (GLLib.isEffectEnabled(18) && mode != 1) {
      if (GLLib.getRotation() % GLLib.angleFull != 0) {
        GLLib.setPivotX(-rotX);
        GLLib.setPivotY(-offsetY);
      } 
      if (!GLLib.isScalePosition()) {
        int scaleX = GLLib.getScaleX();
        int scaleY = GLLib.getScaleY();
        rotX = scaleX * rotX / 100;
        offsetY = offsetY * scaleY / 100;
      } 
    } 
    int px = rotX + x;
    int py = y + offsetY;
    if ((flags & 0x10) != 0) {
      drawFrame(g, mapped, px, py, flags & 0xf);
    } else {
      drawFlipped(g, module, px, py, flags & 0xf, w, h);
    } 
  }
  
  private void drawShapeModule(javax.microedition.lcdui.Graphics g, int module, int w, int h, int x, int y, int flags) {
    int color;
    if (getModuleType(module) != 0 && moduleExtras != null) {
      color = moduleExtras[module];
    } else {
      color = 0;
    }
    GLLib.setColor(g, color);
    switch (getModuleType(module)) {
      case 1:
        GLLib.drawRect(g, x, y, w - 1, h - 1);
        break;
      case 2:
        if ((~0xffffff & color) != -16777216 && (~0xffffff & color) != 0) {
          GLLib.setAlphaColor(color);
          GLLib.fillAlphaRect(g, x, y, w, h);
          break;
        } 
        GLLib.fillRect(g, x, y, w, h);
        break;
      case 3:
      case 4:
        {
          int idx = findDrawOp(module);
          if (idx != -1) {
            int startAngle = transformParams[idx];
            int arcAngle = transformParams[idx + 1];
            if ((flags & 1) != 0) {
              startAngle = 90 - startAngle;
            }
            if ((flags & 2) != 0) {
              startAngle = -startAngle;
              arcAngle = -arcAngle;
            } 
            if ((flags & 4) != 0) {
              startAngle -= 90;
            }
            if (getModuleType(module) == 3) {
              GLLib.drawArc(g, x, y, w, h, startAngle, arcAngle);
              break;
            } 
            GLLib.fillArc(g, x, y, w, h, startAngle, arcAngle);
          } 
          break;
        }
      case 6:
      case 7:
        {
          int idx = findDrawOp(module);
          if (idx != -1) {
            int x1 = transformParams[idx];
            int y1 = transformParams[idx + 1];
            int x2 = transformParams[idx + 2];
            int y2 = transformParams[idx + 3];
            if (GLLib.isEffectEnabled(18)) {
              int scaleX = GLLib.getScaleX();
              int scaleY = GLLib.getScaleY();
              x1 = x1 * scaleX / 100;
              y1 = y1 * scaleY / 100;
              x2 = scaleX * x2 / 100;
              y2 = y2 * scaleY / 100;
            } 
            int originX;
            if ((flags & 1) != 0) {
              x1 = -x1;
              x2 = -x2;
              originX = x + (GLLib.abs(x1) > GLLib.abs(x2) ? GLLib.abs(x1) : GLLib.abs(x2));
            } else {
              originX = x;
            } 
            int originY;
            if ((flags & 2) != 0) {
              y1 = -y1;
              y2 = -y2;
              originY = y + (GLLib.abs(y1) > GLLib.abs(y2) ? GLLib.abs(y1) : GLLib.abs(y2));
            } else {
              originY = y;
            } 
            int ax;
            int bx;
            if ((flags & 4) != 0) {
              int maxY = GLLib.abs(y1) > GLLib.abs(y2) ? GLLib.abs(y1) : GLLib.abs(y2);
              int dy = originY - y;
              originY = y + (originX - x);
              originX = x - dy + maxY;
              ax = -y1;
              bx = -y2;
              y1 = x1;
              y2 = x2;
            } else {
              bx = x2;
              ax = x1;
            } 
            if (getModuleType(module) == 6) {
              GLLib.drawLine(g, originX, originY, originX + ax, originY + y1);
              GLLib.drawLine(g, originX + ax, y1 + originY, originX + bx, originY + y2);
              GLLib.drawLine(g, originX, originY, bx + originX, originY + y2);
              break;
            } 
            GLLib.fillTriangle(g, originX, originY, originX + ax, y1 + originY, originX + bx, originY + y2);
          } 
          break;
        }
      case 8:
        {
          int farX = x + w;
          int farY = y + h;
          int endX;
          if ((flags & 1) != 0) {
            endX = farX;
          } else {
            endX = x;
            x = farX;
          } 
          int endY;
          if ((flags & 2) != 0) {
            endY = y;
          } else {
            endY = farY;
            farY = y;
          } 
          int startX;
          if ((flags & 4) != 0) {
            startX = x;
          } else {
            startX = endX;
            endX = x;
          } 
          GLLib.drawLine(g, startX, farY, endX, endY);
          break;
        }
      case 9:
        {
          int idx = findDrawOp(module);
          if (idx != -1) {
            int low = transformParams[idx] & 0xffff;
            int color2 = transformParams[idx + 1] << 16 & ~0xffff | low;
            short direction = transformParams[idx + 2];
            int from;
            if ((flags & 1) != 0 && direction < 2) {
              from = color;
            } else {
              from = color2;
              color2 = color;
            } 
            int to;
            if ((flags & 2) != 0 && direction > 1) {
              to = color2;
            } else {
              to = from;
              from = color2;
            } 
            int gradientDir;
            if (direction == 0) {
              gradientDir = 4;
            } else if (direction == 1) {
              gradientDir = 8;
            } else if (direction == 2) {
              gradientDir = 16;
            } else {
              gradientDir = 32;
            } 
            if ((flags & 4) != 0) {
              if (gradientDir == 4) {
                gradientDir = 16;
              } else if (gradientDir == 8) {
                gradientDir = 32;
              } else if (gradientDir == 16) {
                gradientDir = 8;
              } else if (gradientDir == 32) {
                gradientDir = 4;
              } 
            }
            if (from >>> 24 == 255 && to >>> 24 == 255) {
              GLLib.fillGradient(g, x, y, w, h, from, to, gradientDir);
              break;
            } 
            GLLib.fillGradientAlpha(g, x, y, w, h, from, to, gradientDir);
          } 
          break;
        }
      default:
        break;
    } 
  }
  
  private void storeCache(int[] pixels, int w, int h, int palette, int module) {
    boolean alpha = false;
    int size = w * h;
    if ((cacheFlags & 1) == 0) {
      for (int k = 0; k < size; k++) {
        if ((pixels[k] & ~0xffffff) != -16777216) {
          alpha = true;
          break;
        } 
      } 
      cacheImages[palette][module] = GLLib.createRGBImage(pixels, w, h, alpha);
      return;
    } 
    if (extraCacheInts[palette][module] == null || extraCacheInts[palette][module].length != size) {
      extraCacheInts[palette][module] = new int[size];
    }
    System.arraycopy(pixels, 0, extraCacheInts[palette][module], 0, size);
  }
  
  public static void drawRectOutline(int[] buffer, int bufW, int bufH, int blendMode, int x, int y, int w, int h, int color) {
    drawLine(buffer, bufW, bufH, blendMode, x, y, x + w, y, color);
    drawLine(buffer, bufW, bufH, blendMode, x, y, x, y + h, color);
    drawLine(buffer, bufW, bufH, blendMode, x + w, y, x + w, y + h, color);
    drawLine(buffer, bufW, bufH, blendMode, x, y + h, x + w, y + h, color);
  }
  
  private int[] renderRotated(int frame, int palette, int[] buffer, int blendMode) {
    return renderRotatedFlags(frame, palette, buffer, blendMode, 0);
  }
  
  private int[] renderRotatedFlags(int frame, int palette, int[] buffer, int blendMode, int flags) {
    int w = frameWidth(frame);
    int h = frameHeight(frame);
    int offsetX = frameOffsetX(frame);
    int offsetY = frameOffsetY(frame);
    if ((flags & 1) != 0) {
      offsetX = -offsetX - w;
    }
    if ((flags & 2) != 0) {
      offsetY = -offsetY - h;
    }
    int rotX;
    if ((flags & 4) != 0) {
      rotX = -offsetY - h;
      offsetY = offsetX;
    } else {
      rotX = offsetX;
    } 
    int dx = -rotX;
    int dy = -offsetY;
    if (GLLib.isEffectEnabled(18)) {
      int scaleX = GLLib.getScaleX();
      int scaleY = GLLib.getScaleY();
      w = w * scaleX / 100;
      h = h * scaleY / 100;
      dx = scaleX * dx / 100;
      dy = dy * scaleY / 100;
    } 
    int size = w * h;
    if (w != 0 && h != 0) {
      if (buffer == null || buffer.length < size) {
        buffer = new int[size];
      }
      int saved = activePalette[0];
      activePalette[0] = palette;
      setTarget(buffer, w, h, blendMode);
      drawFrame(GLLib.mainGraphics, frame, dx, dy, flags);
      setTarget((int[]) null, 0, 0, 2);
      renderedWithAlpha = true;
      activePalette[0] = saved;
    } 
    return buffer;
  }
  
  public static int[] rotateBlock(int unused, int[] pixels) {
    return transformPixels(4, pixels, new int[pixels.length]);
  }
  
  public static final int[] transformInts(int[] data, int w, int h, int flags) {
    int srcPos = 0;
    if ((flags & 7) != 0) {
      int[] out = toTempIntOf(data);
      if (out.length < w * h) {
        new StringBuffer("TransformRGB ERROR: The output buffer specified is not big enough (").append(w)
            .append(" x ").append(h).append(" = ").append(w * h).append(" > ").append(out.length)
            .append(")! (increase GLLibConfig.TMP_BUFFER_SIZE)");
        GLLib.assertFailed();
      } 
      switch (flags & 7) {
        case 1:
          {
            int d = w * h;
            int s = (h - 1) * w;
            while (--h >= 0) {
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s++;
              } 
              s -= w << 1;
            } 
            break;
          }
        case 2:
          {
            int d = (h - 1) * w;
            while (--h >= 0) {
              System.arraycopy(data, srcPos, out, d, w);
              d -= w;
              srcPos += w;
            } 
            break;
          }
        case 3:
          {
            int s = w * h - 1;
            int d = 0;
            while (s >= 0) {
              out[d] = data[s];
              s--;
              d++;
            } 
            break;
          }
        case 4:
          {
            int d = w * h;
            int row = h;
            while (--row >= 0) {
              int s = row;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s += h;
              } 
            } 
            break;
          }
        case 5:
          {
            int d = w * h;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int s = h - 1 - row;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s += h;
              } 
            } 
            break;
          }
        case 6:
          {
            int d = w * h;
            int s = d - 1;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int next = s - 1;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s -= h;
              } 
              s = next;
            } 
            break;
          }
        case 7:
          {
            int d = w * h;
            int s = d - h;
            int row = h;
            while (true) {
              row--;
              if (row < 0) {
                break;
              }
              int next = s + 1;
              int n = w;
              while (--n >= 0) {
                d--;
                out[d] = data[s];
                s -= h;
              } 
              s = next;
            } 
            break;
          }
        default:
          break;
      } 
      data = out;
    } 
    return data;
  }
  
  private int readFrames(int offset, byte[] data) {
    int rectPos = 0;
    int pos = offset;
    if ((formatFlags & 0x8000) != 0) {
      int low = data[pos++] & 0xff;
      int pointCount = ((data[pos++] & 0xff) << 8) + low;
      if ((formatFlags & 0x400) == 0) {
        pointBytes = new byte[pointCount << 2];
        System.arraycopy(data, pos, pointBytes, 0, pointCount << 2);
        pos += pointCount << 2;
      } else {
        pointShorts = new short[pointCount << 2];
        int n = pointCount << 2;
        for (int k = 0; k < n; k++) {
          int lo = data[pos++] & 0xff;
          pointShorts[k] = (short) (((data[pos++] & 0xff) << 8) + lo);
        } 
      } 
    } 
    int low = data[pos++] & 0xff;
    int frameCount = low + ((data[pos++] & 0xff) << 8);
    if (frameCount > 0) {
      if ((formatFlags & 0x800) != 0) {
        frameCounts16 = new short[frameCount];
      } else {
        frameCounts8 = new byte[frameCount];
      } 
      frameStart = new short[frameCount];
      if ((formatFlags & 0x8000) != 0) {
        pointStarts = new short[frameCount + 1];
      }
      short pointTotal = 0;
      for (int frame = 0; frame < frameCount; frame++) {
        if ((formatFlags & 0x800) != 0) {
          int lo = data[pos++] & 0xff;
          frameCounts16[frame] = (short) (lo + ((data[pos++] & 0xff) << 8));
        } else {
          frameCounts8[frame] = data[pos++];
        } 
        int lo = data[pos++] & 0xff;
        frameStart[frame] = (short) (lo + ((data[pos++] & 0xff) << 8));
        if ((formatFlags & 0x8000) != 0 && (formatFlags & 0x8000) != 0) {
          pointStarts[frame] = pointTotal;
          pointTotal = (short) (data[pos++] + pointTotal);
        } 
      } 
      if ((formatFlags & 0x8000) != 0) {
        pointStarts[pointStarts.length - 1] = pointTotal;
      }
      if ((formatFlags & 0x1000) == 0) {
        int n = frameCount << 2;
        if ((formatFlags & 0x400) == 0) {
          rectBytes = new byte[n];
          while (rectPos < n) {
            rectBytes[rectPos] = data[pos];
            rectPos++;
            pos++;
          } 
        } else {
          rectShorts = new short[n];
          for (int k = 0; k < n; k++) {
            int lo = data[pos++] & 0xff;
            rectShorts[k] = (short) (((data[pos++] & 0xff) << 8) + lo);
          } 
        } 
      } 
    } 
    return pos;
  }
  
  private int readExtraPalettes(int offset, byte[] data, int unused) {
    if ((formatFlags & 0x1000000) != 0 && offset < data.length) {
      int pos = offset;
      int low = data[pos++] & 0xff;
      short format = (short) (((data[pos++] & 0xff) << 8) + low);
      byte slots;
      if ((formatFlags & 0x40000000) != 0) {
        slots = paletteSlots = data[pos++];
      } else {
        slots = 1;
      } 
      paletteIds = new int[slots];
      if (paletteSizes == null) {
        paletteSizes = new int[slots];
      }
      for (int slot = 0; slot < slots; slot++) {
        int count = data[pos++] & 0xff;
        paletteIds[slot] = count;
        if (paletteCount < count) {
          paletteCount = count;
        }
        if (paletteCount > 40) {
          GLLib.assertFailed();
        }
        int size = data[pos++] & 0xff;
        if (size == 0) {
          size = 256;
        }
        paletteSizes[slot] = size;
        ensurePaletteSlots(slots);
        pos = readPalettes(pos, data, format, size, slot);
      } 
      int lo = data[pos++] & 0xff;
      encodeFormat = (short) (((data[pos++] & 0xff) << 8) + lo);
      offset = pos;
      if (encodeFormat == -23978) {
        hasAlpha = true;
        partialAlpha = true;
      } 
      if (moduleCount > 0) {
        moduleOffsets = new int[moduleCount];
        int total = 0;
        int scan = offset;
        for (int module = 0; module < moduleCount; module++) {
          int size;
          if ((formatFlags & 0x80) != 0) {
            size = (data[scan++] & 0xff) | (data[scan++] & 0xff) << 8 | (data[scan++] & 0xff) << 16
                | (data[scan++] & 0xff) << 24;
          } else {
            int l = data[scan++] & 0xff;
            size = l + ((data[scan++] & 0xff) << 8);
            if (size < 0) {
              new StringBuffer("LoadingModules: module ").append(module)
                  .append(" size read as short is negative. You need to add BS_IMAGE_SIZE_INT to this sprites export flags");
              GLLib.assertFailed();
            } 
          } 
          moduleOffsets[module] = total;
          total += size;
          scan = size + scan;
        } 
        pixelData = new byte[total];
        for (int module = 0; module < moduleCount; module++) {
          int size;
          if ((formatFlags & 0x80) != 0) {
            size = (data[offset++] & 0xff) | (data[offset++] & 0xff) << 8 | (data[offset++] & 0xff) << 16
                | (data[offset++] & 0xff) << 24;
          } else {
            int l = data[offset++] & 0xff;
            size = ((data[offset++] & 0xff) << 8) + l;
            if (size < 0) {
              new StringBuffer("LoadingModules: module ").append(module)
                  .append(" size read as short is negative. You need to add BS_IMAGE_SIZE_INT to this sprites export flags");
              GLLib.assertFailed();
            } 
          } 
          System.arraycopy(data, offset, pixelData, getModuleOffset(module), size);
          offset = offset + size;
        } 
      } 
    } 
    return offset;
  }
  
  private void drawFlipped(javax.microedition.lcdui.Graphics g, int module, int x, int y, int flags, int w, int h) {
    scratchPoint[0] = w;
    scratchPoint[1] = h;
    drawPiece(g, module, x, y, flags, scratchPoint);
  }
  
  public static final void flushTarget(int[] buffer, int width, int height) {
    setTarget((int[]) null, 0, 0, 2);
  }
  
  public static void drawLine(int[] buffer, int bufW, int bufH, int blendMode, int x1, int y1, int x2, int y2, int color) {
    if (buffer == null) {
      GLLib.assertFailed();
    }
    if (buffer.length < bufW * bufH) {
      GLLib.assertFailed();
    }
    int alpha = color >>> 24;
    if (alpha != 0) {
      int left = clipLeft > 0 ? clipLeft : 0;
      int right = clipLeft + clipWidth < bufW ? clipLeft + clipWidth : bufW;
      int top = clipTop > 0 ? clipTop : 0;
      int bottom = clipTop + clipHeight < bufH ? clipTop + clipHeight : bufH;
      int maxX = right - 1;
      int maxY = bottom - 1;
      if ((x1 > x2 ? x1 : x2) >= left && (x1 < x2 ? x1 : x2) <= maxX && (y1 > y2 ? y1 : y2) >= top
          && (y1 < y2 ? y1 : y2) <= maxY) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        boolean steep;
        int minorMin;
        int majorMax;
        int majorPos;
        int minorMax;
        int minor;
        int minorFrom;
        int major;
        int majorFrom;
        // iterate along the longer axis
        if ((dy < 0 ? -dy : dy) > (dx < 0 ? -dx : dx)) {
          steep = true;
          minorMin = left;
          majorMax = maxY;
          majorPos = top;
          minorMax = maxX;
          minor = x2;
          minorFrom = x1;
          majorFrom = y1;
          major = y2;
        } else {
          steep = false;
          minorMin = top;
          majorMax = maxX;
          majorPos = left;
          minor = y2;
          major = x2;
          minorFrom = y1;
          majorFrom = x1;
          minorMax = maxY;
        } 
        int endMinor;
        int endMajor;
        if (majorFrom > major) {
          endMinor = minorFrom;
          endMajor = majorFrom;
        } else {
          endMinor = minor;
          endMajor = major;
          minor = minorFrom;
          major = majorFrom;
        } 
        int span = endMajor - major;
        int rise;
        if (endMinor - minor < 0) {
          rise = -(endMinor - minor);
        } else {
          rise = endMinor - minor;
        }
        int error = span / 2;
        int step;
        if (minor < endMinor) {
          step = 1;
        } else {
          step = -1;
        }
        if (major < majorPos) {
          for (; major < majorPos; major++) {
            error -= rise;
            if (error < 0) {
              minor += step;
              error += span;
            } 
          } 
        } else {
          majorPos = major;
        } 
        while (minor < minorMin || minor > minorMax) {
          majorPos++;
          error -= rise;
          if (error < 0) {
            minor += step;
            error += span;
          } 
        } 
        int count = (endMajor < majorMax ? endMajor : majorMax) - (majorPos - 1);
        int minorStep;
        int majorStep;
        int index;
        if (steep) {
          index = majorPos * bufW + minor;
          minorStep = step;
          majorStep = bufW;
        } else {
          index = minor * bufW + majorPos;
          if (step > 0) {
            minorStep = bufW;
          } else {
            minorStep = -bufW;
          } 
          majorStep = 1;
        } 
        if (alpha == 255) {
          while (--count >= 0) {
            buffer[index] = color;
            index += majorStep;
            error -= rise;
            if (error < 0) {
              minor += step;
              index += minorStep;
              error += span;
              if (minor >= minorMin && minor <= minorMax) {
                continue;
              }
              return;
            } 
          } 
          return;
        } 
        if (blendMode == 0) {
          while (--count >= 0) {
            int rb = buffer[index] & 0xff00ff;
            int gc = buffer[index] & 0xff00;
            buffer[index] = rb + (((0xff00ff & color) - rb) * alpha >> 8) & 0xff00ff | 0xff000000
                | gc + (((0xff00 & color) - gc) * alpha >> 8) & 0xff00;
            index += majorStep;
            error -= rise;
            if (error < 0) {
              minor += step;
              index += minorStep;
              error += span;
              if (minor >= minorMin && minor <= minorMax) {
                continue;
              }
              return;
            } 
          } 
          return;
        } 
        while (true) {
          count--;
          if (count < 0) {
            return;
          }
          int dstAlpha = buffer[index] >>> 24;
          if (dstAlpha == 0) {
            buffer[index] = color;
          } else if (dstAlpha == 255) {
            int rb = buffer[index] & 0xff00ff;
            int gc = buffer[index] & 0xff00;
            buffer[index] = rb + (((0xff00ff & color) - rb) * alpha >> 8) & 0xff00ff | 0xff000000
                | gc + (((0xff00 & color) - gc) * alpha >> 8) & 0xff00;
          } else {
            int outAlpha = 65025 - (255 - dstAlpha) * (255 - alpha) >> 8;
            if (outAlpha == 0) {
              buffer[index] = 0;
            } else {
              int dstWeight = dstAlpha * (255 - alpha);
              int r = (((buffer[index] >> 16 & 0xff) * dstWeight >> 8) + (color >> 16 & 0xff) * alpha) / outAlpha;
              int gr = (((buffer[index] >> 8 & 0xff) * dstWeight >> 8) + (color >> 8 & 0xff) * alpha) / outAlpha;
              int b = ((dstWeight * (buffer[index] & 0xff) >> 8) + (color & 0xff) * alpha) / outAlpha;
              if (r > 255) {
                r = 255;
              }
              if (gr > 255) {
                gr = 255;
              }
              if (b > 255) {
                b = 255;
              }
              buffer[index] = b | (gr << 8 | (r << 16 | outAlpha << 24));
            } 
          } 
          index += majorStep;
          error -= rise;
          if (error < 0) {
            minor += step;
            index += minorStep;
            error += span;
            if (minor < minorMin || minor > minorMax) {
              return;
            }
          } 
        } 
      } 
    } 
  }
  
  private byte[] toByteIndices(int frame, int palette, int[] unusedBuffer, int unused) {
    byte[] result = null;
    int[] pixels = renderRotated(frame, palette, null, 2);
    if (pixels != null) {
      result = new byte[pixels.length];
      for (int k = 0; k < pixels.length; k++) {
        result[k] = (byte) pixels[k];
      }
    } 
    return result;
  }
  
  private int countPaletteSlots() {
    int count = 0;
    if (frameMaps != null) {
      if (frameMaps.length != 16) {
        count = frameMaps.length;
      } else {
        for (count = 15; count >= 0 && frameMaps[count] == null; count--) {}
        count++;
      } 
    }
    return count;
  }
  
  public static int[] scratchInts() {
    return scratchPoint;
  }
  
  public static final int getMaxLineWidth() {
    return maxLineWidth;
  }
  
  private void computeLineGap() {
    lineGap = yOffsetAt(0, 2) - yOffsetAt(0, 1);
  }
  
  private int spaceWidth() {
    return scalePercent >= 0 ? spaceAdvance * scalePercent >> 8 : spaceAdvance;
  }
  
  private void computeSpaceAdvance() {
    spaceAdvance = getOffsetXAt(getCharIndex(32), 0);
  }
  
  private int letterSpacing() {
    return scalePercent >= 0 ? scalePercent * 0 >> 8 : 0;
  }
  
  private int readAnimFrames(int offset, byte[] data) {
    int pos = offset;
    int low = data[pos++] & 0xff;
    int count = low + ((data[pos++] & 0xff) << 8);
    if (count > 0) {
      partOps = new byte[count];
      partTimes = new byte[count];
      if ((formatFlags & 0x40000) != 0) {
        partX16 = new short[count];
        partY16 = new short[count];
      } else {
        partX8 = new byte[count];
        partY8 = new byte[count];
      } 
      partFlags = new byte[count];
      for (int k = 0; k < count; k++) {
        partOps[k] = data[pos++];
        partTimes[k] = data[pos++];
        if ((formatFlags & 0x40000) != 0) {
          int lo = data[pos++] & 0xff;
          partX16[k] = (short) (lo + ((data[pos++] & 0xff) << 8));
          lo = data[pos++] & 0xff;
          partY16[k] = (short) (((data[pos++] & 0xff) << 8) + lo);
        } else {
          partX8[k] = data[pos++];
          partY8[k] = data[pos++];
        } 
        partFlags[k] = data[pos++];
      } 
    } 
    return pos;
  }
  
  private final void reservedHook(int module, Object image) {}
  
  private boolean drawDirect(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int flags) {
    int w = frameWidth(frame);
    int h = frameHeight(frame);
    int offsetX = frameOffsetX(frame);
    int offsetY = frameOffsetY(frame);
    int b;
    int a;
    if ((flags & 4) != 0) {
      b = offsetX;
      a = offsetY;
    } else {
      b = offsetY;
      a = offsetX;
    } 
    if ((flags & 1) != 0) {
      a = -a - w;
    }
    if ((flags & 2) != 0) {
      b = -b - h;
    }
    int rotX;
    if ((flags & 4) != 0) {
      rotX = -b - h;
      b = a;
    } else {
      rotX = a;
    } 
    int px = x + rotX;
    int py = y + b;
    if (GLLib.isEffectEnabled(15)) {
      px -= rotX;
      py -= b;
    } 
    boolean result;
    if (GLLib.hasClip(g) && !isVisible(g, px, py, w, h)) {
      result = true;
    } else {
      if (GLLib.isEffectEnabled(18)) {
        int angle = GLLib.getRotation();
        GLLib.setPivotX(-rotX);
        GLLib.setPivotY(-b);
        if ((flags & 4) != 0) {
          flags &= ~4;
          angle = GLLib.addAngle(angle, GLLib.degToAngle(90));
        } 
        GLLib.rotatedSize(GLLib.angleCos(angle), GLLib.angleSin(angle), w, h, scratchPoint);
        int rotW = scratchPoint[0];
        int rotH = scratchPoint[1];
        int scaleX = GLLib.getScaleX();
        int scaleY = GLLib.getScaleY();
        int scaledW = w * scaleX / 100;
        int scaledH = h * scaleY / 100;
        int scaledRotW = rotW * scaleX / 100;
        int scaledRotH = rotH * scaleY / 100;
        GLLib.rotatePoint(angle, scaledW >> 1, scaledH >> 1, scratchPoint);
        int centerX = scratchPoint[0];
        int centerY = scratchPoint[1];
        GLLib.rotatePoint(angle, scaledW, 0, scratchPoint);
        px = centerX - scaledRotW / 2 + (rotX * scaleX / 100 + x);
        py = centerY - scaledRotH / 2 + y + b * scaleY / 100;
      } 
      if ((cacheFlags & 1) == 0) {
        javax.microedition.lcdui.Image image = getCachedFrame(frame, activePalette[0]);
        if (image != null) {
          if (GLLib.getTransformMode() == 0 || !drawCachedImage(g, frame, null, image, px, py, w, h, flags)) {
            if (flags == 0) {
              GLLib.drawImage(g, image, px, py, 20, false);
            } else {
              GLLib.drawRegion(g, image, 0, 0, w, h, mapRot[flags & 7], px, py, 20, false);
            } 
          }
          return true;
        } 
        int[] pixels = getFrameInts(frame);
        if (pixels != null) {
          if (GLLib.getTransformMode() == 0 || !drawCachedImage(g, frame, pixels, null, px, py, w, h, flags)) {
            GLLib.drawRGB(g, pixels, 0, w, px, py, w, h, true, true, flags);
          }
          return true;
        } 
      } else {
        int[] pixels = getFrameInts(frame);
        if (pixels != null) {
          if (GLLib.getTransformMode() == 0 || !drawCachedImage(g, frame, pixels, null, px, py, w, h, flags)) {
            GLLib.drawRGB(g, pixels, 0, w, px, py, w, h, true, true, flags, alphaPaletteSlot, false);
          }
          return true;
        } 
        javax.microedition.lcdui.Image image = getCachedFrame(frame, activePalette[0]);
        if (image != null) {
          if (GLLib.getTransformMode() != 0 && drawCachedImage(g, frame, null, image, px, py, w, h, flags)) {
            return true;
          }
          if (flags == 0) {
            GLLib.drawImage(g, image, px, py, 20, false);
            return true;
          } 
          GLLib.drawRegion(g, image, 0, 0, w, h, mapRot[flags & 7], px, py, 20, false);
          return true;
        } 
      } 
      result = false;
    } 
    return result;
  }
  
  private int[] decodeFrame(int frame, int palette, int flags) {
    return renderRotatedFlags(frame, palette, null, 2, flags);
  }
  
  public static final int[] toTempInt(int[] buffer, int width, int height) {
    return toTempIntOf(buffer);
  }
  
  private int readAnims(int offset, byte[] data) {
    int pos = offset;
    int low = data[pos++] & 0xff;
    int count = low + ((data[pos++] & 0xff) << 8);
    if (count > 0) {
      animFrameCounts = new byte[count];
      animFrameStart = new short[count];
      for (int k = 0; k < count; k++) {
        animFrameCounts[k] = data[pos++];
        int lo = data[pos++] & 0xff;
        animFrameStart[k] = (short) (lo + ((data[pos++] & 0xff) << 8));
      } 
    } 
    return pos;
  }
  
  private int paletteAt(int frame, int part) {
    return getPaletteIndex(slotIndex(frame, part));
  }
  
  private int flagsAt(int frame, int part) {
    return getModuleFlags(slotIndex(frame, part));
  }
  
  private int slotIndex(int frame, int part) {
    return frameStart[frame] + part & 0xffff;
  }
  
  private int alphaPaletteAt(int frame, int part) {
    int palette;
    if ((formatFlags & 0x4000) != 0) {
      int index = slotIndex(frame, part);
      palette = alphaPalIndex[index];
    } else {
      palette = activePalette[0];
    } 
    return palette;
  }
  
  private int yOffsetAt(int frame, int part) {
    return getOffsetY(frameStart[frame] + part);
  }
  
  private static void setPaletteSwitching(boolean enabled) {
    textSkip = !enabled;
  }
  
  private javax.microedition.lcdui.Image getCachedImage(int module, int palette) {
    return cacheImages != null && palette >= 0 && palette < cacheImages.length && cacheImages[palette] != null
        && module >= 0 && module < cacheImages[palette].length ? cacheImages[palette][module] : null;
  }
  
  private int countOps(int frame, int filter) {
    int parts = getFrameCount(frame);
    int count = 0;
    for (int part = 0; part < parts; part++) {
      int module = paletteAt(frame, part);
      if ((flagsAt(frame, part) & 0x10) == 0 && getModuleType(module) == 5 && (filter == -1 || filter == module)) {
        count++;
      }
    } 
    return count;
  }
  
  private void setModuleType(int type, int module) {
    moduleTypes[module] &= 0x80;
    moduleTypes[module] += type & 0x7f;
  }
  
  public static void reservedInt(int unusedA, int unusedB) {}
  
  private void selectPalette(int slot, int palette) {
    if (palette < paletteIds[slot] && palette >= 0) {
      activePalette[slot] = palette;
      if (!canDeallocPalette(slot, palette)) {
        GLLib.assertFailed();
      }
    } 
  }
  
  private boolean canDeallocPalette(int slot, int palette) {
    boolean result = false;
    if (palette < 0) {
      new StringBuffer("DeallocatePalette: invalid palette(").append(palette).append(") passed");
      GLLib.assertFailed();
    } 
    if (palette >= 40) {
      new StringBuffer("DeallocatePalette: palId(").append(palette)
          .append(") is bigger then MAX_SPRITE_PALETTES. Increase this value in GLLibConfig!");
      GLLib.assertFailed();
    } 
    if (palette < paletteIds[slot]) {
      if (palettes == null) {
        result = true;
      } else if (getPalette(slot, palette) != null) {
        result = true;
      } 
    }
    return result;
  }
  
  private void buildPaletteIndex(int firstModule, int lastModule) {
    if (firstModule < 0) {
      new StringBuffer("BuildPaletteIndexCacheImages: Module index is ").append(firstModule)
          .append(", it can't be negative!");
      GLLib.assertFailed();
    } 
    if (moduleCount != 0) {
      if (lastModule == -1) {
        lastModule = moduleCount - 1;
      }
      if (paletteIndexBytes == null) {
        paletteIndexBytes = new byte[moduleCount][];
      }
      int savedPal = getCurrentPalette();
      int size = paletteSizes[0];
      selectPaletteAll(0);
      int[] backup = new int[size];
      int[] palette = (int[]) getPalette(0, 0);
      System.arraycopy(palette, 0, backup, 0, size);
      // temporarily turn palette 0 into an identity map so decoding yields indices
      int k = size;
      while (--k >= 0) {
        palette[k] = k;
      }
      for (; firstModule <= lastModule; firstModule++) {
        if (getModuleType(firstModule) == 0) {
          int count = getModuleWidth(firstModule) * getModuleHeight(firstModule);
          if (paletteIndexBytes[firstModule] == null) {
            paletteIndexBytes[firstModule] = new byte[count];
          }
          int[] decoded = decodeModule(firstModule);
          byte[] indices = paletteIndexBytes[firstModule];
          while (--count >= 0) {
            indices[count] = (byte) decoded[count];
          }
        } 
      } 
      selectPaletteAll(savedPal);
      System.arraycopy(backup, 0, palette, 0, size);
    } 
  }
  
  private javax.microedition.lcdui.Image getCachedFrame(int frame, int palette) {
    javax.microedition.lcdui.Image image;
    if (cachedFrames != null && cachedFrames[palette] != null) {
      int mapSlot = mapIndex + 1;
      if (mapSlot >= cachedFrames[palette].length) {
        new StringBuffer("GetFrameImage: module map ").append(mapSlot - 1)
            .append(" was not loaded the first time that was cached a frame for this sprite");
        GLLib.assertFailed();
      } 
      image = cachedFrames[palette][mapSlot][frame];
    } else {
      image = null;
    } 
    return image;
  }
  
  public final int getAnimFrameCount(int anim) {
    return animFrameCounts[anim] & 0xff;
  }
  
  public final void measure(String text) {
    measureText(text, null);
  }
  
  public final void clearCache(int unusedA, int unusedB, int unusedC) {
    setPaletteAlpha(0, 0, 127, hasAlpha, partialAlpha);
  }
  
  public final void applyPalette(int palette, int firstModule, int lastModule, int unused) {
    allocCacheRow(palette);
    if (moduleCount != 0) {
      if (lastModule == -1) {
        lastModule = moduleCount - 1;
      }
      if ((formatFlags & 0x1000008) != 0) {
        for (; firstModule <= lastModule; firstModule++) {
          int slot = getModulePalette(firstModule);
          if (palette < getPaletteCount(slot)) {
            int saved = activePalette[slot];
            activePalette[slot] = palette;
            if (getModuleType(firstModule) == 0) {
              int w = getModuleWidth(firstModule);
              int h = getModuleHeight(firstModule);
              if (w > 0 && h > 0) {
                int[] pixels = decodeModule(firstModule);
                if (pixels != null) {
                  if (GLLib.getTransformMode() != 0) {
                    pixels = GLLib.transformRGB(null, pixels, 0, 0, w, h, 0, hasAlpha, partialAlpha, false);
                    w = GLLib.transformedWidth;
                    h = GLLib.transformedHeight;
                  } 
                  storeCache(pixels, w, h, palette, firstModule);
                } 
              } 
            } 
            activePalette[slot] = saved;
          } 
        } 
      }
    } 
  }
  
  public final void getFrameRect(int frame, int index, int[] out, int unused) {
    if (pointStarts != null) {
      short first = pointStarts[frame];
      int count = pointStarts[frame + 1] - first;
      if (count > 0 && index < count) {
        int pos = first + index << 2;
        if ((formatFlags & 0x400) != 0) {
          if (pointShorts != null) {
            out[0] = pointShorts[pos];
            out[1] = pointShorts[pos + 1];
            out[2] = pointShorts[pos + 2] & 0xffff;
            out[3] = pointShorts[pos + 3] & 0xffff;
          } 
        } else if (pointBytes != null) {
          out[0] = pointBytes[pos];
          out[1] = pointBytes[pos + 1];
          out[2] = pointBytes[pos + 2] & 0xff;
          out[3] = pointBytes[pos + 3] & 0xff;
        } 
      } else {
        out[0] = 0;
        out[1] = 0;
        out[2] = 0;
        out[3] = 0;
      } 
    } 
  }
  
  public final void setPalette(int unused, int[] colors) {
    if (palettes == null) {
      GLLib.assertFailed();
    }
    if (1 >= palettes[0].length) {
      new StringBuffer("SetPalette: Palette Index to set is invalid: ").append(1);
      GLLib.assertFailed();
    } 
    palettes[0][1] = colors;
  }
  
  public final void measureText(String text, char[] chars) {
    if (text != null || chars != null) {
      maxLineWidth = 0;
      textHeightStatic = getLineHeightScaled();
      boolean useString = text != null;
      int pos = textStart >= 0 ? textStart : 0;
      int end = useString ? textEnd >= 0 ? textEnd : text.length() : textEnd >= 0 ? textEnd : chars.length;
      boolean bold = boldFlag;
      int width = 0;
      for (; pos < end; pos++) {
        char c;
        if (useString) {
          c = text.charAt(pos);
        } else {
          c = chars[pos];
        }
        if (c == '\\') {
          pos++;
          if ((useString ? text.charAt(pos) : chars[pos]) == '^') {
            bold = !bold;
          }
        } else {
          int glyph;
          if (c > ' ') {
            glyph = getCharIndex(c);
          } else {
            if (c == ' ') {
              width += spaceWidth();
              continue;
            } 
            if (c == '\n') {
              if (width > maxLineWidth) {
                maxLineWidth = width;
              }
              textHeightStatic += getLineGap() + getLineHeightScaled();
              width = 0;
              continue;
            } 
            if (c == '\u0001') {
              pos++;
              continue;
            } 
            if (c != '\u0002') {
              continue;
            }
            pos++;
            glyph = useString ? text.charAt(pos) : chars[pos];
          } 
          width += glyphAdvance(glyph) + letterSpacing();
          Math.abs(0);
          if (bold) {
            width++;
          }
        } 
      } 
      if (width > maxLineWidth) {
        maxLineWidth = width;
      }
      if (maxLineWidth > 0) {
        maxLineWidth -= letterSpacing();
      }
    } 
  }
  
  public final void drawAnimFrame(javax.microedition.lcdui.Graphics g, int anim, int frameIdx, int x, int y, int transform) {
    int index = animFrameStart[anim] + frameIdx;
    int frame = partOps[index] & 0xff;
    int px = getPartX(index);
    int py = getPartY(index);
    int flags = partFlags[index] & 0xf;
    if ((transform & 1) != 0) {
      flags = mapFlipX[flags & 7] | flags & ~7;
      px = -px;
    } 
    if ((transform & 2) != 0) {
      flags = mapFlipY[flags & 7] | flags & ~7;
      py = -py;
    } 
    int rotX;
    if ((transform & 4) != 0) {
      flags = mapRot180[flags & 7] | flags & ~7;
      if (!GLLib.isEffectEnabled(18) || GLLib.getRotation() % GLLib.angleFull == 0) {
        rotX = -py;
        py = px;
      } else {
        rotX = px;
      } 
    } else {
      rotX = px;
    } 
    if (GLLib.isEffectEnabled(18) && !GLLib.isScalePosition()) {
      int scaleX = GLLib.getScaleX();
      int scaleY = GLLib.getScaleY();
      rotX = scaleX * rotX / 100;
      py = py * scaleY / 100;
    } 
    drawFrame(g, frame, rotX + x, y + py, flags);
  }
  
  public final void drawFrameWithColor(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int flags, int scaleX, int scaleY) {
    GLLib.enableEffect(18);
    GLLib.setScaleX(scaleX);
    GLLib.setScaleY(scaleY);
    drawFrame(g, frame, x, y, flags);
    GLLib.disableEffect(18);
  }
  
  public final void drawFrameWithMask(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int p1, int p2, int p3, int p4, int unused) {
    GLLib.enableEffect(15);
    GLLib.setEffectParam(15, 0, 2);
    GLLib.setEffectParam(15, 1, p1);
    GLLib.setEffectParam(15, 2, p2);
    GLLib.setEffectParam(15, 3, p1);
    GLLib.setEffectParam(15, 4, p3);
    GLLib.setEffectParam(15, 5, x);
    GLLib.setEffectParam(15, 6, p4);
    drawFrame(g, frame, x, y, 0);
    GLLib.disableEffect(15);
  }
  
  public final void drawText(javax.microedition.lcdui.Graphics g, String text, int x, int y, int anchor) {
    drawTextLine(g, text, x, y, anchor, true);
  }
  
  public final void drawTextScaled(javax.microedition.lcdui.Graphics g, String text, int x, int y, int anchor, int scale) {
    GLLib.enableEffect(18);
    GLLib.setScale(scale);
    scalePercent = scale * 255 / 100;
    drawTextLine(g, text, x, y, anchor, true);
    GLLib.disableEffect(18);
    scalePercent = -1;
  }
  
  public final void drawTextLine(javax.microedition.lcdui.Graphics g, String text, int x, int y, int anchor, boolean restorePalette) {
    drawTextPlain(g, text, null, x, y, anchor, -1, restorePalette, true);
  }
  
  public final void drawTextLines(javax.microedition.lcdui.Graphics g, String text, short[] lines, int x, int y, int first, int count, int anchor) {
    short total = lines[0];
    if (count == -1) {
      count = total;
    }
    if (first + count > total) {
      count = total - first;
    }
    int height = getRectExtra(lines, 0);
    for (int k = 1; k < count; k++) {
      height += getRectExtra(lines, k) + getLineGap();
    }
    if ((anchor & 0x20) != 0) {
      y -= height;
    } else if ((anchor & 2) != 0) {
      y -= height >> 1;
    } 
    savedPalette = activePalette[0];
    int clipY = GLLib.getClipY(g);
    int clipBottom = GLLib.getClipHeight(g) + clipY;
    int minY = clipY - height;
    int maxY = clipBottom + height;
    for (int line = first; line < first + count; line++) {
      textEnd = (textStart = lines[(line << 2) + 1]) + lines[(line << 2) + 2];
      if (textStart < text.length() && text.charAt(textStart) == '\n') {
        textStart++;
      }
      y += line == first ? getRectExtra(lines, line) - lineHeight : getLineGap() + getRectExtra(lines, line);
      if (y >= minY) {
        if (y > maxY) {
          break;
        }
        int lineX;
        if ((anchor & 0x2b) != 0) {
          if (scalePercent >= 0) {
            if ((anchor & 8) != 0) {
              lineX = x - (getRectH(lines, line) * scalePercent >> 8);
            } else if ((anchor & 1) != 0) {
              lineX = x - (getRectH(lines, line) * scalePercent >> 9);
            } else {
              lineX = x;
            } 
          } else if ((anchor & 8) != 0) {
            lineX = x - getRectH(lines, line);
          } else if ((anchor & 1) != 0) {
            lineX = x - (getRectH(lines, line) >> 1);
          } else {
            lineX = x;
          } 
        } else {
          lineX = x;
        } 
        drawTextLine(g, text, lineX, y, 0, false);
      } 
    } 
    textStart = -1;
    textEnd = -1;
    maxChars = -1;
    activePalette[0] = savedPalette;
  }
  
  public final void measureBounds(int[] out, int frame, int x, int y, int flags) {
    computeBoundsQuick(out, frame, x, y, 0, false);
  }
  
  public final void setCharMap(short[] map) {
    charTableShortSize = map[0];
    charTableShort = new short[charTableShortSize][];
    int pos = 1;
    for (int k = 0; k < charTableShortSize; k++) {
      charTableShort[k] = new short[2];
      charTableShort[k][0] = map[pos++];
      charTableShort[k][1] = map[pos++];
    } 
    while (pos < map.length) {
      short bucket = map[pos++];
      short extra = map[pos++];
      short[] entry = new short[(extra << 1) + 2];
      entry[0] = charTableShort[bucket][0];
      entry[1] = charTableShort[bucket][1];
      for (int k = 0; k < extra; k++) {
        entry[(k << 1) + 2] = map[pos++];
        entry[(k << 1) + 3] = map[pos++];
      } 
      charTableShort[bucket] = entry;
    } 
    computeMetrics();
  }
  
  public final int[] getPointsOf(int anim, int frameIdx, int[] out, int unused, int filter) {
    if (anim < 0) {
      GLLib.assertFailed();
    }
    if (anim >= getAnimCount()) {
      GLLib.assertFailed();
    }
    if (frameIdx < 0) {
      GLLib.assertFailed();
    }
    if (frameIdx >= getAnimFrameCount(anim)) {
      GLLib.assertFailed();
    }
    int frame = getAnimFrameId(anim, frameIdx);
    int[] points = getOpPoints(frame, out, 0, filter);
    if (points != null) {
      int count = countOps(frame, filter);
      int flags = partFlags[animFrameStart[anim] + frameIdx] & 0xf;
      int dx = getPartXAt(anim, frameIdx);
      int dy = getPartYAt(anim, frameIdx);
      if ((flags & 4) != 0) {
        GLLib.assertFailed();
      }
      int k = 0;
      int p = 0;
      while (k < count) {
        points[p] += dx;
        points[p + 1] += dy;
        if ((flags & 1) != 0) {
          points[p] = -points[p];
          points[p] += dx << 1;
        } 
        if ((flags & 2) != 0) {
          points[p + 1] = -points[p + 1];
          points[p + 1] += dy << 1;
        } 
        k++;
        p += 2;
      } 
    } 
    return points;
  }
  
  public final int[] transformPalette(int unused, int[] pixels, int palette) {
    return transformPixels(5, pixels, (int[]) getPalette(0, palette));
  }
  
  public final int[] getOpPoints(int frame, int[] out, int outMode, int filter) {
    int pos = 1;
    int part = 0;
    int count = countOps(frame, filter);
    if (count > 0) {
      int size = (outMode > 1 ? 1 : 0) + (count << (outMode & 1) + 1);
      if (out == null || out.length < size) {
        out = new int[size];
      }
      int parts = getFrameCount(frame);
      if (outMode > 1) {
        outMode -= 2;
        out[0] = count;
      } else {
        pos = 0;
      } 
      for (; part < parts; part++) {
        int module = paletteAt(frame, part);
        if ((flagsAt(frame, part) & 0x10) == 0 && getModuleType(module) == 5 && (filter == -1 || filter == module)) {
          out[pos] = getOffsetXAt(frame, part);
          out[pos + 1] = yOffsetAt(frame, part);
          if (outMode == 0) {
            pos += 2;
          } else {
            out[pos + 2] = module;
            out[pos + 3] = part;
            pos += 4;
          } 
        } 
      } 
    } else {
      out = null;
    } 
    return out;
  }
  
  public final short[] computeWrap(String text, int maxWidth, boolean keepLines) {
    if (wrapBuffer == null) {
      wrapBuffer = new short[4500];
    }
    // each line record is start, length, width, height; slot 0 holds the line count
    int length = text.length();
    short lineWidth = 0;
    short lineStart = 0;
    short outPos = 1;
    int curHeight = lineHeight;
    short lastSpace = 0;
    boolean boldAtSpace = boldFlag;
    boolean hasSpace = false;
    short wordWidth = 0;
    boolean bold = boldFlag;
    int index = 0;
    while (index < length) {
      char c = text.charAt(index);
      int advance = glyphAdvance(getCharIndex(c));
      getCharIndex(c);
      int height = getLineHeightScaled();
      if (curHeight >= height) {
        height = curHeight;
      }
      if (c == ' ') {
        lineWidth = (short) ((short) spaceWidth() + lineWidth);
        lastSpace = (short) index;
        wordWidth = 0;
        if (lineWidth > maxWidth && !keepLines) {
          short widthNoSpace = (short) (lineWidth - (short) spaceWidth());
          wrapBuffer[outPos++] = lineStart;
          wrapBuffer[outPos++] = (short) (lastSpace - lineStart);
          wrapBuffer[outPos++] = widthNoSpace;
          wrapBuffer[outPos++] = (short) height;
          lineWidth = 0;
          lineStart = (short) ((short) (lastSpace - lineStart + 1) + lineStart);
          height = lineHeight;
          hasSpace = false;
          boldAtSpace = bold;
        } else {
          hasSpace = true;
          boldAtSpace = bold;
        } 
      } else if (c == '\\') {
        index++;
        if (text.charAt(index) == '^') {
          bold = !bold;
        }
      } else if (c == '\n') {
        wrapBuffer[outPos++] = lineStart;
        wrapBuffer[outPos++] = (short) (index - lineStart);
        wrapBuffer[outPos++] = lineWidth;
        wrapBuffer[outPos++] = (short) height;
        lineStart = (short) (index + 1);
        lineWidth = 0;
        height = lineHeight;
        hasSpace = false;
      } else {
        wrap: {
          if (c < ' ') {
            if (c == '\u0001' || c != '\u0002') {
              break wrap;
            }
            c = text.charAt(index);
          } 
          int w;
          if (c == ' ') {
            w = spaceWidth();
          } else {
            w = letterSpacing() + advance;
          }
          if (bold) {
            w++;
          }
          wordWidth = (short) ((short) w + wordWidth);
          lineWidth = (short) ((short) w + lineWidth);
          if (lineWidth > maxWidth) {
            // break inside the word when there is no earlier space to break at
            boolean breakHere = keepLines || !hasSpace;
            int extra = 0;
            short width;
            if (breakHere) {
              width = (short) (lineWidth - (short) w);
              lastSpace = 0;
              index--;
              extra = 1;
              wordWidth = 0;
            } else {
              width = (short) (lineWidth - (short) spaceWidth());
              index = lastSpace;
            } 
            wrapBuffer[outPos++] = lineStart;
            wrapBuffer[outPos++] = (short) (extra + (index - lineStart));
            wrapBuffer[outPos++] = (short) (width - wordWidth);
            wrapBuffer[outPos++] = (short) height;
            if (breakHere) {
              wordWidth = 0;
            } else {
              bold = boldAtSpace;
            } 
            lineWidth = 0;
            lineStart = (short) (index + 1);
            height = lineHeight;
            hasSpace = false;
            boldAtSpace = bold;
          } 
        }
      } 
      index++;
      curHeight = height;
    } 
    wrapBuffer[outPos++] = lineStart;
    wrapBuffer[outPos++] = (short) (text.length() - lineStart);
    wrapBuffer[outPos++] = lineWidth;
    wrapBuffer[outPos] = (short) curHeight;
    wrapBuffer[0] = (short) ((short) (outPos + 1) / 4);
    return wrapBuffer;
  }
  
  public final int frameWidth(int frame) {
    return (formatFlags & 0x400) == 0 && (cacheFlags & 4) == 0 ? rectBytes[(frame << 2) + 2] & 0xff : rectShorts[(frame << 2) + 2] & 0xffff;
  }
  
  public final int frameHeight(int frame) {
    return (formatFlags & 0x400) == 0 && (cacheFlags & 4) == 0 ? rectBytes[(frame << 2) + 3] & 0xff : rectShorts[(frame << 2) + 3] & 0xffff;
  }
  
  public final int frameOffsetX(int frame) {
    return (formatFlags & 0x400) == 0 && (cacheFlags & 4) == 0 ? rectBytes[frame << 2] : rectShorts[frame << 2];
  }
  
  public final int frameOffsetY(int frame) {
    return (formatFlags & 0x400) == 0 && (cacheFlags & 4) == 0 ? rectBytes[(frame << 2) + 1] : rectShorts[(frame << 2) + 1];
  }
  
  public final int[] getFramePoints(int frame) {
    return getOpPoints(frame, null, 0, -1);
  }
  
  public final int getRectCount(int frame) {
    return pointStarts != null ? pointStarts[frame + 1] - pointStarts[frame] : 0;
  }
  
  public final int getPaletteCount(int slot) {
    return (formatFlags & 0x40000000) != 0 ? paletteIds[slot] : paletteCount;
  }
  
  public final int getCharIndex(int c) {
    int k = 2;
    int result = 0;
    if (charTableInt == null && charTableShort == null) {
      GLLib.debugLog("ERROR: _pMapCharInt and _pMapCharShort are null!!! Did you set the Char Map?");
    } else if (charTableInt != null) {
      int bucket = c % charTableIntSize;
      if (charTableInt[bucket][0] == c) {
        result = charTableInt[bucket][1];
      } else {
        int len = charTableInt[bucket].length;
        for (; k < len && charTableInt[bucket][k] != c; k += 2) {}
        result = k >= len ? 1 : charTableInt[bucket][k + 1];
      } 
    } else {
      int bucket = c % charTableShortSize;
      if (charTableShort[bucket][0] == c) {
        result = charTableShort[bucket][1];
      } else {
        int len = charTableShort[bucket].length;
        int s;
        for (s = 2; s < len && charTableShort[bucket][s] != c; s += 2) {}
        if (s >= len) {
          result = 1;
        } else {
          result = charTableShort[bucket][s + 1];
        } 
      } 
    } 
    return result;
  }
  
  public final void selectPaletteAll(int palette) {
    byte slots = paletteSlots;
    for (int slot = 0; slot < slots; slot++) {
      selectPalette(slot, palette);
    }
  }
  
  public final int[] getFrameInts(int frame) {
    return getFrameImage(frame, activePalette[0], false);
  }
  
  public final void drawFrame(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int flags) {
    drawAllModules(g, frame, x, y, flags);
  }
  
  public final short[] computeWrapAt(String text, int maxWidth, int unused) {
    return computeWrap(text, maxWidth, false);
  }
  
  public final int getAnimFrameTime(int anim, int frameIdx) {
    return partTimes[animFrameStart[anim] + frameIdx] & 0xff;
  }
  
  public final String wrapText(String text, int maxWidth) {
    String result = "";
    short[] lines = computeWrap(text, maxWidth, false);
    short prev = 0;
    for (int k = 0; k < lines[0]; k++) {
      if (prev != 0 && (prev >= text.length() || text.charAt(prev) != '\n')) {
        result = new StringBuffer().append(result).append("\n").toString();
      }
      short end = (short) (lines[(k << 2) + 1] + lines[(k << 2) + 2]);
      result = new StringBuffer().append(result).append(text.substring(prev, end)).toString();
      prev = end;
    } 
    return result;
  }
  
  public final void buildCacheFrames(int palette, int firstFrame, int lastFrame) {
    if (firstFrame < 0) {
      new StringBuffer("BuildCacheFrames: First frame index is ").append(firstFrame).append(", it can't be negative!");
      GLLib.assertFailed();
    } 
    if (palette < 0) {
      new StringBuffer("BuildCacheFrames: Palette index is ").append(palette).append(", it can't be negative!");
      GLLib.assertFailed();
    } 
    if (palette >= paletteCount) {
      new StringBuffer("BuildCacheFrames: Palette index is ").append(palette)
          .append(", its out of bounds! Current number of palettes is ").append(paletteCount).append(".");
      GLLib.assertFailed();
    } 
    int frameCount = getCacheFrameCount();
    if (lastFrame == -1 || lastFrame >= frameCount) {
      lastFrame = frameCount - 1;
    }
    if ((cacheFlags & 1) != 0) {
      if (frameCache == null) {
        frameCache = new int[paletteCount][][];
      }
      if (frameCache[palette] == null) {
        frameCache[palette] = new int[frameCount][];
      }
      for (; firstFrame <= lastFrame; firstFrame++) {
        frameCache[palette][firstFrame] = decodeFrame(firstFrame, palette, 0);
      }
    } else {
      if (cachedFrames == null) {
        cachedFrames = new javax.microedition.lcdui.Image[paletteCount][][];
      }
      int mapSlot = mapIndex + 1;
      if (cachedFrames[palette] == null) {
        int slots = countPaletteSlots() + 1;
        cachedFrames[palette] = new javax.microedition.lcdui.Image[slots][];
      } 
      if (mapSlot >= cachedFrames[palette].length) {
        new StringBuffer("BuildCacheFrames: module map ").append(mapSlot - 1)
            .append(" was not loaded the first time that was cached a frame for this sprite");
        GLLib.assertFailed();
      } 
      if (cachedFrames[palette][mapSlot] == null) {
        cachedFrames[palette][mapSlot] = new javax.microedition.lcdui.Image[frameCount];
      }
      for (; firstFrame <= lastFrame; firstFrame++) {
        javax.microedition.lcdui.Image[] images = cachedFrames[palette][mapSlot];
        int w = frameWidth(firstFrame);
        int h = frameHeight(firstFrame);
        if (GLLib.isEffectEnabled(18)) {
          int scaleX = GLLib.getScaleX();
          int scaleY = GLLib.getScaleY();
          w = w * scaleX / 100;
          h = h * scaleY / 100;
        } 
        javax.microedition.lcdui.Image image;
        if (w != 0 && h != 0) {
          int[] pixels = decodeFrame(firstFrame, palette, 0);
          image = pixels == null ? null : GLLib.createRGBImage(pixels, w, h, renderedWithAlpha);
        } else {
          image = null;
        } 
        images[firstFrame] = image;
      } 
    } 
  }
  
  public final void drawAllModules(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int flags) {
    int part = 0;
    drawDepth++;
    int count;
    if (mode == 0 && hasCachedFrame(frame, activePalette[0]) && drawDirect(g, frame, x, y, flags)) {
      count = -1;
    } else {
      count = getFrameCount(frame);
    } 
    if (count > 0) {
      for (; part < count; part++) {
        drawPieceAt(g, frame, part, x, y, flags);
      }
    }
    drawDepth--;
  }
  
  public final void drawFrameScaled(javax.microedition.lcdui.Graphics g, int frame, int x, int y, int flags, int scale) {
    drawFrameWithColor(g, frame, x, y, flags, scale, scale);
  }
  
  public final int getAnimCount() {
    return animFrameCounts == null ? 0 : animFrameCounts.length;
  }
  
  public final int getCacheFrameCount() {
    int count = 0;
    if ((formatFlags & 0x800) != 0) {
      if (frameCounts16 != null) {
        count = frameCounts16.length;
      }
    } else if (frameCounts8 != null) {
      count = frameCounts8.length;
    } 
    return count;
  }
  
  public final void computeMetrics() {
    baseline = -yOffsetAt(0, 0);
    lineHeight = yOffsetAt(0, 1) + baseline;
    computeLineGap();
    computeSpaceAdvance();
  }
  
  public final int getLineGap() {
    return scalePercent >= 0 ? lineGap * scalePercent >> 8 : lineGap;
  }
  
  public final int getLineHeight() {
    return scalePercent >= 0 ? lineHeight * scalePercent >> 8 : lineHeight;
  }
  
  public final int getLineHeightScaled() {
    return scalePercent >= 0 ? lineHeight * scalePercent >> 8 : lineHeight;
  }
  
  public final int getCurrentPalette() {
    return activePalette[0];
  }
  
  public final int allocExtraPalette() {
    int palette = paletteCount;
    if (palette < 0) {
      new StringBuffer("AllocateExtraPalette: invalid palette(").append(palette).append(") passed");
      GLLib.assertFailed();
    } 
    if (palette >= 40) {
      GLLib.assertFailed();
    }
    if ((formatFlags & 0x40000000) != 0) {
      GLLib.assertFailed();
    }
    int size = paletteSizes[0];
    palettes[0][palette] = new int[size];
    if (growExtraCache(palette) < 0 && palette >= paletteCount) {
      paletteCount = palette + 1;
    }
    return palette;
  }
  
  public final void releaseAll() {
    int k = 0;
    anchorY = null;
    anchorX = null;
    widths = null;
    heights = null;
    moduleIdx16 = null;
    moduleIdx8 = null;
    frameCounts16 = null;
    frameCounts8 = null;
    partOps = null;
    animFrameCounts = null;
    frameStart = null;
    rectBytes = null;
    rectShorts = null;
    reservedBytes = null;
    reservedShorts = null;
    pointBytes = null;
    pointShorts = null;
    pointStarts = null;
    scratchA = null;
    animFrameStart = null;
    scratchL8 = null;
    if (frameMaps != null) {
      for (int i = 0; i < frameMaps.length; i++) {
        frameMaps[i] = null;
      }
      frameMaps = null;
    } 
    if (frameMapsC != null) {
      for (int i = 0; i < frameMapsC.length; i++) {
        frameMapsC[i] = null;
      }
      frameMapsC = null;
    } 
    if (frameMapsB != null) {
      for (int i = 0; i < frameMapsB.length; i++) {
        frameMapsB[i] = null;
      }
      frameMapsB = null;
    } 
    if (palettes != null) {
      for (int i = 0; i < palettes.length; i++) {
        palettes[i] = null;
      }
      palettes = null;
    } 
    if ((cacheFlags & 1) != 0) {
      if (extraCacheInts != null) {
        for (int i = 0; i < extraCacheInts.length; i++) {
          if (extraCacheInts[i] != null) {
            for (int j = 0; j < extraCacheInts[i].length; j++) {
              extraCacheInts[i][j] = null;
            }
            extraCacheInts[i] = null;
          } 
        } 
        extraCacheInts = null;
      } 
    } else if (cacheImages != null) {
      for (int i = 0; i < cacheImages.length; i++) {
        cacheImages[i] = null;
      }
      cacheImages = null;
    } 
    if (paletteIndexBytes != null) {
      for (; k < paletteIndexBytes.length; k++) {
        paletteIndexBytes[k] = null;
      }
      paletteIndexBytes = null;
    } 
  }
  
  public final void releaseScratch() {
    scratchBytes = null;
    palettes = null;
    scratchK = null;
    scratchL = null;
    pixelData = null;
    moduleOffsets = null;
    scratchLo = null;
  }
  
  public final int getPartXAt(int anim, int frameIdx) {
    return getPartX(animFrameStart[anim] + frameIdx);
  }
  
  public final void loadSprite(byte[] data, int unused) {
    try {
      if (data == null) {
        GLLib.assertFailed();
      } else {
        short version = (short) ((data[0] & 0xff) + ((data[1] & 0xff) << 8));
        if (version != 1503) {
          new StringBuffer("ASprite.Load.Invalid BSprite version !  GLLib supports only (0x")
              .append(Integer.toHexString(1503)).append(")    this sprite version (0x")
              .append(Integer.toHexString(version)).append(")");
          GLLib.assertFailed();
        } 
        int low = data[2] & 0xff;
        this.formatFlags = ((data[3] & 0xff) << 8) + low + ((data[4] & 0xff) << 16) + ((data[5] & 0xff) << 24);
        int flags = this.formatFlags;
        if ((flags & 2) != 0) {
          GLLib.assertFailed();
        }
        if ((flags & 0x40) != 0) {
          GLLib.assertFailed();
        }
        if ((flags & 0x2000) != 0) {
          GLLib.assertFailed();
        }
        if ((0x200000 & flags) != 0) {
          GLLib.assertFailed();
        }
        if ((0x80000 & flags) != 0) {
          GLLib.assertFailed();
        }
        if ((flags & 0x400000) != 0) {
          GLLib.assertFailed();
        }
        int pos = readAnims(readAnimFrames(readFrames(readPieces(readModules(6, data), data), data), data), data);
        if (moduleCount > 0) {
          if ((this.formatFlags & 0x1000000) != 0) {
            readExtraPalettes(pos, data, 16777215);
          }
          if (activePalette == null) {
            activePalette = new int[paletteIds.length];
          }
          mapIndex = -1;
          frameMaps = new short[16][];
          if ((this.formatFlags & 0x1000) != 0) {
            // frame rectangles were not exported: compute them from the frame contents
            int frameCount = getCacheFrameCount();
            if (frameCount > 0) {
              if ((this.formatFlags & 0x400) == 0 && (cacheFlags & 4) == 0) {
                rectBytes = new byte[frameCount << 2];
                int frame = 0;
                int out = 0;
                while (frame < frameCount) {
                  measureBounds(scratchPoint, frame, 0, 0, 0);
                  rectBytes[out++] = (byte) scratchPoint[0];
                  rectBytes[out++] = (byte) scratchPoint[1];
                  rectBytes[out++] = (byte) (scratchPoint[2] - scratchPoint[0]);
                  rectBytes[out++] = (byte) (scratchPoint[3] - scratchPoint[1]);
                  frame++;
                } 
              } else {
                rectShorts = new short[frameCount << 2];
                int frame = 0;
                int out = 0;
                while (frame < frameCount) {
                  measureBounds(scratchPoint, frame, 0, 0, 0);
                  rectShorts[out++] = (short) scratchPoint[0];
                  rectShorts[out++] = (short) scratchPoint[1];
                  rectShorts[out++] = (short) (scratchPoint[2] - scratchPoint[0]);
                  rectShorts[out++] = (short) (scratchPoint[3] - scratchPoint[1]);
                  frame++;
                } 
              } 
            } 
          } else if ((cacheFlags & 4) != 0) {
            GLLib.debugLog("SetForceShortFrameRC: You need to enable sprite_alwaysBsSkipFrameRc or export the sprite with BS_SKIP_FRAME_RC sprite flag to use this functionality!");
            cacheFlags &= ~4;
          } 
        } 
      } 
    } catch (Exception e) {
      new StringBuffer("Asprite.Load. error while loading sprite : ").append(e);
      GLLib.assertFailed();
    } 
  }
  
  public final int getPartYAt(int anim, int frameIdx) {
    return getPartY(animFrameStart[anim] + frameIdx);
  }
  
  public final int getOffsetXAt(int frame, int part) {
    return getOffsetX(frameStart[frame] + part);
  }
  
  public final void setAlphaCache(boolean enabled) {
    if (enabled) {
      cacheFlags |= 1;
    } else {
      cacheFlags &= ~1;
    } 
  }
  
  public final int getAnimFrameId(int anim, int frameIdx) {
    int index = animFrameStart[anim] + frameIdx;
    return partOps[index] & 0xff;
  }
  
  public final Object getPalette(int slot, int palette) {
    return palette >= 0 && palette < getPaletteCount(slot) && palettes != null && palette < palettes[slot].length ? palettes[slot][palette] : null;
  }
  
  public final void clearPaletteCache(int unusedA, int unusedB) {
    setPaletteAlpha(0, 0, 127, hasAlpha, partialAlpha);
  }
  
  public final void blendPaletteAlpha(int unusedA, int unusedB) {
    int k = 0;
    if (0 >= paletteCount) {
      new StringBuffer("ModifyPaletteAlphaUsingAltPalette: trying to modify palette which is out-of-range: ")
          .append(0);
      GLLib.assertFailed();
    } 
    if (1 >= paletteCount) {
      new StringBuffer("ModifyPaletteAlphaUsingAltPalette: trying to use alpha palette which is out-of-range: ")
          .append(1);
      GLLib.assertFailed();
    } 
    hasAlpha = true;
    partialAlpha = true;
    int[] colors = (int[]) getPalette(0, 0);
    int[] alphaSource = (int[]) getPalette(0, 1);
    for (; k < colors.length; k++) {
      if ((colors[k] & 0xffffff) != 16711935 && colors[k] >> 24 != 0) {
        colors[k] &= 0xffffff;
        colors[k] |= (alphaSource[k] & 0xff0000) << 8;
      } 
    } 
  }
  
  public final void buildCacheOne(int unused, int frame) {
    buildFrameCache(0, frame, -1);
  }
  
  public final void buildCacheAll(int unused, int anim) {
    int count = getAnimFrameCount(anim);
    for (int k = 0; k < count; k++) {
      buildFrameCache(0, getAnimFrameId(anim, k), -1);
    }
  }
  
  public final void clearFrameCache(int unusedA, int unusedB) {
    if ((cacheFlags & 1) != 0) {
      if (extraCacheInts != null && extraCacheInts.length > 0) {
        extraCacheInts[0] = null;
      }
    } else if (cacheImages != null && cacheImages.length > 0) {
      cacheImages[0] = null;
    } 
  }
}
