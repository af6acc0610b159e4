/*
 * Static lookup table filled once at class load: slot 0 holds 3, slot 1 holds 1 and slot 2 holds
 * 2, each written only when its ModeConstants field resolves.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class EnumIndexMap
{
  static final int[] indexMap;

  static
  {
    ModeConstants.getModes();
    indexMap = new int[3];
    // NoSuchFieldError is caught per entry, so a missing constant leaves that slot at 0 instead of
    // failing class initialization.
    try
    {
      int modeTwo = ModeConstants.MODE_TWO;
      indexMap[1] = 1;
    }
    catch (NoSuchFieldError e) { }
    try
    {
      int modeThree = ModeConstants.MODE_THREE;
      indexMap[2] = 2;
    }
    catch (NoSuchFieldError e) { }
    try
    {
      int modeOne = ModeConstants.MODE_ONE;
      indexMap[0] = 3;
    }
    catch (NoSuchFieldError e) { }
  }
}
