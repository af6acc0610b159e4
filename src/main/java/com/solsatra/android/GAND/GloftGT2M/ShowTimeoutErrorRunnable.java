/*
 * Runs after a page load times out: hides the WebView, closes the progress dialog and opens an
 * alert with localized error text and an OK button. OK and cancel both quit the
 * IGPFreemiumActivity through the timeout task's web client.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;
import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.lcdui.TrackedAlertDialog;

final class ShowTimeoutErrorRunnable
implements Runnable
{
  final PageTimeoutRunnable timeoutTask;

  ShowTimeoutErrorRunnable(PageTimeoutRunnable timeoutTask)
  {
    this.timeoutTask = timeoutTask;
  }

  public final void run()
  {
    // Sits outside the try, so the WebView is hidden even if building the alert fails.
    if (timeoutTask.webViewClient.activity.webView != null)
      timeoutTask.webViewClient.activity.webView.setVisibility(View.INVISIBLE);
    try
    {
      IGPFreemiumActivity.dismissProgressDialog(timeoutTask.webViewClient.activity);
      TrackedAlertDialog alertDialog = new TrackedAlertDialog(timeoutTask.webViewClient.activity.getContext());
      alertDialog.setButton(-1, ActivityHolder.getActivity().getString(IGPFreemiumActivity.okButtonTexts[IGPFreemiumActivity.language]), new ErrorDialogOkListener(this));
      alertDialog.setOnCancelListener(new ErrorDialogCancelListener(this));
      alertDialog.setMessage(ActivityHolder.getActivity().getString(IGPFreemiumActivity.errorMessageTexts[IGPFreemiumActivity.language]));
      // Outside touches are ignored, so only OK or a cancel such as back ends the alert, and both
      // quit.
      alertDialog.setCanceledOnTouchOutside(false);
      alertDialog.show();
    }
    catch (Exception e) { }
  }
}
