/*
 * Shows the error for a failed page load reported by IgpWebViewClient.onReceivedError: hides the
 * failing WebView, closes the progress dialog and opens an alert with localized error text. OK and
 * cancel both quit the activity through WebErrorOkListener and WebErrorCancelListener.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;
import android.webkit.WebView;

import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.lcdui.TrackedAlertDialog;

final class ShowWebErrorRunnable
implements Runnable
{
  final IgpWebViewClient webViewClient;
  private WebView webView;

  ShowWebErrorRunnable(IgpWebViewClient webViewClient, WebView webView)
  {
    this.webViewClient = webViewClient;
    this.webView = webView;
  }

  public final void run()
  {
    // Hides the WebView passed in by the error callback, outside the try, so it happens even if
    // the alert fails.
    webView.setVisibility(View.INVISIBLE);
    try
    {
      IGPFreemiumActivity.dismissProgressDialog(webViewClient.activity);
      TrackedAlertDialog alertDialog = new TrackedAlertDialog(webViewClient.activity.getContext());
      alertDialog.setButton(-1, ActivityHolder.getActivity().getString(IGPFreemiumActivity.okButtonTexts[IGPFreemiumActivity.language]), new WebErrorOkListener(this));
      alertDialog.setOnCancelListener(new WebErrorCancelListener(this));
      alertDialog.setMessage(ActivityHolder.getActivity().getString(IGPFreemiumActivity.errorMessageTexts[IGPFreemiumActivity.language]));
      // Outside touches are ignored, so only OK or a cancel ends the alert, and both quit.
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.show();
    }
    catch (Exception e) { }
  }
}
