package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ErrorDialogCancelListener2 implements DialogInterface.OnCancelListener {
    private ErrorDialogRunnable owner;

    ErrorDialogCancelListener2(ErrorDialogRunnable paramErrorDialogRunnable) {
        this.owner = paramErrorDialogRunnable;
    }

    public final void onCancel(DialogInterface paramDialogInterface) {
        InGameBrowserActivity.closeReason = "LoadPageFailed";
        this.owner.client.activity.closeBrowser();
    }
}
