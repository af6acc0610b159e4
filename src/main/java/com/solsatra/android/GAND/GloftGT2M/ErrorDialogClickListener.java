package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    private ErrorDialogRunnable owner;

    ErrorDialogClickListener(ErrorDialogRunnable paramErrorDialogRunnable) {
        this.owner = paramErrorDialogRunnable;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        InGameBrowserActivity.closeReason = "LoadPageFailed";
        this.owner.client.activity.closeBrowser();
    }
}
