package com.solsatra.android.GAND.GloftGT2M;

/**
 * Holds no attribute ids; only the default constructor is declared.
 */
public final class R$attr {
    public R$attr() {
        super();
    }
}
