/*
 * Runs on the UI thread after a WebView load error. It hides the WebView and shows a dialog whose
 * message and button label are picked by the browser's current language index.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

final class ErrorDialogRunnable implements Runnable {
    final InGameBrowserClient client;
    private WebView webView;

    ErrorDialogRunnable(InGameBrowserClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    public final void run() {
        // Hidden first so the failed page stays out of view behind the dialog.
        this.webView.setVisibility(View.INVISIBLE);
        try
        {
            // The button and cancel handlers each receive this runnable, and through it they reach
            // the client and its activity.
            AlertDialog errorDialog = new android.app.AlertDialog.Builder(this.client.activity).setPositiveButton(this.client.activity.getString(this.client.activity.positiveLabels[InGameBrowserActivity.languageIndex]), new ErrorDialogClickListener(this)).setOnCancelListener(new BrowserErrorCancelListener(this)).setMessage(this.client.activity.getString(this.client.activity.messageIds[InGameBrowserActivity.languageIndex])).create();
            // Touches outside the dialog do not dismiss it, so the user must use the button or
            // cancel it.
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
            return;
        }
        catch (Exception e)
        {}
    }
}
