package com.solsatra.android.GAND.GloftGT2M;

public final class R$xml {
    /**
     * Id of the provider_paths XML resource, not its content.
     */
    public static final int provider_paths = 2131034112;

    public R$xml() {
        super();
    }
}
