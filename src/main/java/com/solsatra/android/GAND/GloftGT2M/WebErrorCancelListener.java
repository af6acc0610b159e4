/*
 * Cancel listener for the web-error dialog; cancelling it quits the IGPFreemiumActivity reached
 * through the runnable's web client.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class WebErrorCancelListener
implements DialogInterface.OnCancelListener
{
  private ShowWebErrorRunnable errorRunner;

  WebErrorCancelListener(ShowWebErrorRunnable errorRunner)
  {
    this.errorRunner = errorRunner;
  }

  public final void onCancel(DialogInterface dialog)
  {
    errorRunner.webViewClient.activity.quit();
  }
}
