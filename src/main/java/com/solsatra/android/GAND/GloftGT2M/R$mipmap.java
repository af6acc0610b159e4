package com.solsatra.android.GAND.GloftGT2M;

public final class R$mipmap {
    /**
     * Distinct from R$drawable.ic_launcher, 2130837511, despite the shared name.
     */
    public static final int ic_launcher = 2130903040;
    public static final int ic_pn8 = 2130903041;

    public R$mipmap() {
        super();
    }
}
