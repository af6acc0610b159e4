/*
 * Closes the in-game browser when the load-error dialog is cancelled, reaching the activity
 * through the owning ErrorDialogRunnable's client, after setting closeReason so the host can tell
 * why it closed.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class BrowserErrorCancelListener implements DialogInterface.OnCancelListener {
    private ErrorDialogRunnable owner;

    BrowserErrorCancelListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        InGameBrowserActivity.closeReason = "LoadPageFailed";
        this.owner.client.activity.closeBrowser();
    }
}
