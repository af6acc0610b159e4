/*
 * Creates the IGPFreemiumActivity dialog on the current ActivityHolder activity, stores it in the
 * static instance field and shows it; API level 28 gets NoFullscreenDialogTheme, every other level
 * NoBorderDialogTheme.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.os.Build;

import com.solsatra.android.wrapper.ActivityHolder;

final class ShowIgpDialogRunnable
implements Runnable
{
  public final void run()
  {
    if (Build.VERSION.SDK_INT == 28)
      IGPFreemiumActivity.instance = new IGPFreemiumActivity(ActivityHolder.getActivity(), R.style.NoFullscreenDialogTheme);
    else
      IGPFreemiumActivity.instance = new IGPFreemiumActivity(ActivityHolder.getActivity(), R.style.NoBorderDialogTheme);

    IGPFreemiumActivity.instance.show();
  }
}
