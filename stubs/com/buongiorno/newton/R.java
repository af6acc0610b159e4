package com.buongiorno.newton;

/**
 * Stand-in for the outside library's resource ids that Start's orientation listener names.
 */
public final class R {
    public static final class dimen {
        public static final int disabled_alpha_material_dark = 0x7f0a0001;
        public static final int disabled_alpha_material_light = 0x7f0a0002;
        public static final int highlight_alpha_material_colored = 0x7f0a0003;
        public static final int highlight_alpha_material_dark = 0x7f0a0004;
        public static final int highlight_alpha_material_light = 0x7f0a0005;
    }
}
