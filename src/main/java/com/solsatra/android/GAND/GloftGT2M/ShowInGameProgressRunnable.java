/*
 * UI-thread task that replaces any loading dialog on the InGameBrowserActivity with a new
 * LoadingDialog carrying the given message.
 */
package com.solsatra.android.GAND.GloftGT2M;

final class ShowInGameProgressRunnable
  implements Runnable
{
  private InGameBrowserActivity activity = null;
  private String message = "";

  ShowInGameProgressRunnable(InGameBrowserActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  public final void run()
  {
    try
    {
      // The old dialog is dismissed first so the field holds only the new one; outside touches do
      // not close it, and any exception is ignored.
      InGameBrowserActivity.dismissLoadingDialog(activity);

      activity.progressDialog = new LoadingDialog(activity, activity);
      activity.progressDialog.setProgressStyle(0);
      activity.progressDialog.setMessage(message);
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog.show();
    }
    catch (Exception e)
    {
    }
  }
}
