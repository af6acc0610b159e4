/*
 * OK-button listener for the web-error dialog; pressing it quits the IGPFreemiumActivity reached
 * through the runnable's web client.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class WebErrorOkListener
implements DialogInterface.OnClickListener
{
  private ShowWebErrorRunnable errorRunner;

  WebErrorOkListener(ShowWebErrorRunnable errorRunner)
  {
    this.errorRunner = errorRunner;
  }

  public final void onClick(DialogInterface dialog, int id)
  {
    errorRunner.webViewClient.activity.quit();
  }
}
