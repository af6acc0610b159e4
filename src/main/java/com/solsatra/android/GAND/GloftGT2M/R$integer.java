package com.solsatra.android.GAND.GloftGT2M;

public final class R$integer {
    /**
     * Id of the integer resource, not the version number itself.
     */
    public static final int google_play_services_version = 2131361792;

    public R$integer() {
        super();
    }
}
