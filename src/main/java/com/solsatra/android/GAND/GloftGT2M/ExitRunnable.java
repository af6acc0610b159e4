/*
 * When run, dismisses GameSetup's progress dialog and clears the reference, so a later run, or one
 * before any dialog exists, does nothing.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * Closes GameSetup's progress dialog once its job is complete.
 */
final class ExitRunnable implements Runnable {
    private GameSetup setup;

    ExitRunnable(GameSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void run() {
        if (this.setup.progressDialog != null) {
            this.setup.progressDialog.dismiss();
            this.setup.progressDialog = null;
        }
    }
}
