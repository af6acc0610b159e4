/*
 * Timeout task posted by IgpWebViewClient; it moves to the activity's UI thread and shows the
 * timeout error through ShowTimeoutErrorRunnable.
 */
package com.solsatra.android.GAND.GloftGT2M;

import com.solsatra.android.wrapper.ActivityHolder;

final class PageTimeoutRunnable
implements Runnable
{
  final IgpWebViewClient webViewClient;

  PageTimeoutRunnable(IgpWebViewClient webViewClient)
  {
    this.webViewClient = webViewClient;
  }

  public final void run()
  {
    ActivityHolder.getActivity().runOnUiThread(new ShowTimeoutErrorRunnable(this));
  }
}
