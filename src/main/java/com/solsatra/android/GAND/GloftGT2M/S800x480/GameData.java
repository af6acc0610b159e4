/*
 * Holds a single static offset that other classes read, initialised to zero.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

/** Holder whose class initialisation Layout forces by reading offset, which stays 0. */
final class GameData {
    static int offset = 0;
}
