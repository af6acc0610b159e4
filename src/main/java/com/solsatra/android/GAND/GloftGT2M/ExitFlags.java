package com.solsatra.android.GAND.GloftGT2M;

/**
 * State of the exit flow that outlives the dialogs.
 */
public final class ExitFlags {
    /** True from GameSetup's start until notifyComplete. */
    public static boolean running = false;
    /** Set when the player confirms the exit. */
    public static boolean exitRequested = false;
}
