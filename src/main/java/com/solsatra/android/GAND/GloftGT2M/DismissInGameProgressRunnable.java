/*
 * UI-thread task that dismisses the InGameBrowserActivity's progress dialog if one is showing,
 * clears the field and reports the dismissal to ActivityHolder.
 */
package com.solsatra.android.GAND.GloftGT2M;

import com.solsatra.android.wrapper.ActivityHolder;

final class DismissInGameProgressRunnable
  implements Runnable
{
  private InGameBrowserActivity activity = null;

  DismissInGameProgressRunnable(InGameBrowserActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    try
    {
      if (activity.progressDialog != null) {
        activity.progressDialog.dismiss();
      }
      // Set to null even when no dialog existed, so the next show starts from an empty field; any
      // exception here is swallowed.
      activity.progressDialog = null;

      ActivityHolder.onDialogDismissed();
    }
    catch (Exception e)
    {
    }
  }
}
