/*
 * A Runnable for the UI thread that builds the dialog from GameSetup.activity, shows it, and
 * stores it in the setup's progressDialog field.
 */
package com.solsatra.android.GAND.GloftGT2M;

/**
 * Shows GameSetup's progress dialog, with its message, on the UI thread.
 */
final class SetupRunnable implements Runnable {
    private GameSetup setup;

    SetupRunnable(GameSetup setup) {
        this.setup = setup;
    }

    @Override
    public final void run() {
        // Assigned before show(), so the setup can reach the dialog once it is up.
        this.setup.progressDialog = new ExitConfirmDialog(GameSetup.activity, true);
        this.setup.progressDialog.show();
    }
}
