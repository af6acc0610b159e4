/*
 * Immutable one-flag outcome, fixed in the constructor and read through the public final field.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * What the job behind GameSetup's progress dialog ended with.
 */
public final class LoadResult {
    public final boolean success;

    public LoadResult(boolean success) {
        this.success = success;
    }
}
