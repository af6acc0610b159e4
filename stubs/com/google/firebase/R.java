package com.google.firebase;

/**
 * Stand-in for the outside library's resource id that Start's orientation listener names.
 */
public final class R {
    public static final class dimen {
        public static final int compat_notification_large_icon_max_width = 0x7f0a0006;
    }
}
