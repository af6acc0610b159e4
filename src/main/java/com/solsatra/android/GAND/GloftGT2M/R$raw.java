package com.solsatra.android.GAND.GloftGT2M;

public final class R$raw {
    /**
     * Ids of raw files; these integers are not the file contents.
     */
    public static final int content = 2131099648;
    public static final int crc = 2131099649;
    public static final int pbkey = 2131099650;
    public static final int serialkey = 2131099651;

    public R$raw() {
        super();
    }
}
