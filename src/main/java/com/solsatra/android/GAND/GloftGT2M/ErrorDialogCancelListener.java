/*
 * Cancel listener for the page-timeout error dialog; cancelling it, as with the back key, quits
 * the IGPFreemiumActivity reached through the runnable's timeout task and web client.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ErrorDialogCancelListener
implements DialogInterface.OnCancelListener
{
  private ShowTimeoutErrorRunnable errorRunner;

  ErrorDialogCancelListener(ShowTimeoutErrorRunnable errorRunner)
  {
    this.errorRunner = errorRunner;
  }

  public final void onCancel(DialogInterface dialog)
  {
    errorRunner.timeoutTask.webViewClient.activity.quit();
  }
}
