/*
 * OK-button listener for the page-timeout error dialog; pressing it quits the IGPFreemiumActivity
 * reached through the runnable's timeout task and web client.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ErrorDialogOkListener
implements DialogInterface.OnClickListener
{
  private ShowTimeoutErrorRunnable errorRunner;

  ErrorDialogOkListener(ShowTimeoutErrorRunnable errorRunner)
  {
    this.errorRunner = errorRunner;
  }

  public final void onClick(DialogInterface dialog, int id)
  {
    errorRunner.timeoutTask.webViewClient.activity.quit();
  }
}
