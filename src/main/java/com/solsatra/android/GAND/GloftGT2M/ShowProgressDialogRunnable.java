package com.solsatra.android.GAND.GloftGT2M;

/**
 * Shows a spinner-style message dialog, replacing the activity's progressDialog field.
 */
final class ShowProgressDialogRunnable
implements Runnable
{
  private IGPFreemiumActivity activity = null;
  private String message = "";

  ShowProgressDialogRunnable(IGPFreemiumActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  public final void run()
  {
    try
    {
      // Runs dismissProgressDialog before the new dialog is created, as the other dialog paths in this class
      // group do.
      IGPFreemiumActivity.dismissProgressDialog(activity);

      activity.progressDialog = new ProgressDialogWithBack(activity, IGPFreemiumActivity.contentView.getContext());
      activity.progressDialog.setProgressStyle(0);
      activity.progressDialog.setMessage(message);
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog.show();
    }
    catch (Exception exc) { }
  }
}
