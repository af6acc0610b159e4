/*
 * Handles the positive button of the page-load error dialog by recording "LoadPageFailed" as the
 * close reason and then closing the in-game browser.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable owner;

    ErrorDialogClickListener(ErrorDialogRunnable owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        InGameBrowserActivity.closeReason = "LoadPageFailed";
        this.owner.client.activity.closeBrowser();
    }
}
