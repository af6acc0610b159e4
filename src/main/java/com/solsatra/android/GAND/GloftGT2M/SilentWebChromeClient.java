/*
 * Chrome client that swallows every WebView console message by reporting it handled; the activity
 * passed to the constructor is not kept.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class SilentWebChromeClient extends WebChromeClient
{
  SilentWebChromeClient(IGPFreemiumActivity activity) { }

  public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
  {
    return true;
  }
}
