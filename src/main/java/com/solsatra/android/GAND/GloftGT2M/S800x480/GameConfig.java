/*
 * Holds one constant switch that the store code reads; returning false keeps screen 15's grid
 * region from pressing any key.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

/**
 * Store layout switch: with the alternative layout the store's grid region on screen 15 presses
 * key 53; with the standard one, used here, it presses none.
 */
final class GameConfig {
    static boolean isAltStoreLayout() {
        return false;
    }
}
