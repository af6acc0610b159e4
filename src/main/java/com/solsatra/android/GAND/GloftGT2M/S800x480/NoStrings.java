/*
 * Shares one empty string array for callers that need none.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

interface NoStrings {
  public static final String[] noStrings = new String[0];
}
