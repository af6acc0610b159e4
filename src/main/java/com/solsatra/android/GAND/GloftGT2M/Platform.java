/*
 * Static settings shared across the app and written directly with no locking; getPlatformType only
 * returns platformType.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * The platform the build is made for. Types 2, 3 and 5 are the pptv boxes, which get their own exit
 * text. gt2m.adapter.GloftAdapter extends it.
 */
public class Platform {
    /** True while the exit progress dialog shows. */
    public static boolean dialogShowing = false;
    /** The platform of this build; 0 is the plain Android store build. */
    public static int platformType = 0;

    public static int getPlatformType() {
        return Platform.platformType;
    }
}
