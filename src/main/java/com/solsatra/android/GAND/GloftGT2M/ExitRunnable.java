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
        if (this.setup.listener != null) {
            this.setup.listener.dismiss();
            this.setup.listener = null;
        }
    }
}
