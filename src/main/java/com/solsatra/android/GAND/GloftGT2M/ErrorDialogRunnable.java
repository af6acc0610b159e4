package com.solsatra.android.GAND.GloftGT2M;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

final class ErrorDialogRunnable implements Runnable {
    final InGameBrowserClient client;
    private WebView webView;

    ErrorDialogRunnable(InGameBrowserClient paramAnonymousInGameBrowserClient, WebView paramAnonymousWebView) {
        this.client = paramAnonymousInGameBrowserClient;
        this.webView = paramAnonymousWebView;
    }

    public final void run() {
        this.webView.setVisibility(View.INVISIBLE);
        try
        {
            AlertDialog localAlertDialog = new android.app.AlertDialog.Builder(this.client.activity).setPositiveButton(this.client.activity.getString(this.client.activity.positiveLabels[InGameBrowserActivity.languageIndex]), new ErrorDialogClickListener(this)).setOnCancelListener(new ErrorDialogCancelListener2(this)).setMessage(this.client.activity.getString(this.client.activity.messageIds[InGameBrowserActivity.languageIndex])).create();
            localAlertDialog.setCanceledOnTouchOutside(false);
            localAlertDialog.show();
            return;
        }
        catch (Exception localException)
        {}
    }
}
