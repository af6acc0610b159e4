/*
 * Carries no logic of its own: both fields are package-visible, start null, and are read and
 * written directly by other classes.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * Ties a DialogHolder to the party that wants to hear when its dialog is cancelled.
 */
final class DialogController {
    /** Told when the dialog is cancelled. */
    interface Listener {
        void onDialogCancelled();
    }

    Listener listener;
    DialogHolder dialogOwner;
}
