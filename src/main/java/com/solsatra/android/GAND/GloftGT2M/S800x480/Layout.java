/*
 * Constants derived from the screen size held by GLLib, computed once when the interface is first
 * initialized. Field initializers run in textual order, so computeNegScreenHeight runs before
 * initialize.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

interface Layout {
  public static final int negScreenHeight = computeNegScreenHeight();

  public static final int negHalfScreenWidth = -(GLLib.screenWidth >> 1);

  public static final int halfScreenWidth = GLLib.screenWidth >> 1;

  public static final int negHalfScreenWidthB = -(GLLib.screenWidth >> 1);

  /**
   * Holds true once the prepare and update layout calls have run during interface initialization.
   */
  public static final boolean initialized = initialize();

  private static int computeNegScreenHeight() {
    // reading the field forces GameData to be initialized first
    int value = GameData.offset;
    int valueAgain = GameData.offset;
    return -GLLib.screenHeight;
  }

  private static boolean initialize() {
    GLLib.prepareLayout();
    GLLib.updateLayout();
    GLLib.prepareLayout();
    GLLib.updateLayout();
    GLLib.prepareLayout();

    return true;
  }
}
