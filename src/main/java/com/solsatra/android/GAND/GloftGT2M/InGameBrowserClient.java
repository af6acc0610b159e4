/*
 * Connects the in-game browser WebView to InGameBrowserActivity. Page start and finish call the
 * activity's loading hooks, and load errors show an error dialog on the UI thread.
 * shouldOverrideUrlLoading turns custom URL schemes into app actions. The activity's skipNextPage
 * flag ties the methods together: it is set before the client itself loads a rewritten support
 * URL, and it makes the next page start skip its hooks. onPageStarted clears it, so onPageFinished
 * skips only while it is still set. In callback mode only URLs with the callback prefix are
 * intercepted, and every other URL loads normally.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InGameBrowserClient extends WebViewClient {
    final InGameBrowserActivity activity;

    InGameBrowserClient(InGameBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        // While skipNextPage is set, neither the finish hook nor script injection runs.
        if (!this.activity.skipNextPage) {
            InGameBrowserActivity.onPageLoadFinished(this.activity);
            try {
                // The script is injected after each page whose URL lacks the callback prefix.
                // Exceptions from the lookup or the injection are swallowed, so they never
                // interrupt page loading.
                if (!TextUtils.isEmpty(InGameBrowserActivity.getInjectedScript()) && !url.startsWith(InGameBrowserActivity.getCallbackPrefix())) {
                    webView.loadUrl("javascript:" + InGameBrowserActivity.getInjectedScript());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (!this.activity.skipNextPage) {
            // With callback prefix P, a URL of P followed by "ok" passes "ok" to handleCallback.
            // The browser then closes without running the start hook. replace strips every
            // occurrence of P, not only the leading one.
            if (InGameBrowserActivity.isCallbackMode() && url.startsWith(InGameBrowserActivity.getCallbackPrefix())) {
                InGameBrowserActivity.handleCallback(url.replace(InGameBrowserActivity.getCallbackPrefix(), ""));
                this.activity.closeBrowser();
                return;
            }
            InGameBrowserActivity.onPageLoadStarted(this.activity);
        }
        // Cleared here, so a single skip covers only one page start.
        this.activity.skipNextPage = false;
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Posted to the UI thread because the dialog and the WebView's visibility are changed
        // there.
        this.activity.runOnUiThread(new ErrorDialogRunnable(this, webView));
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (InGameBrowserActivity.isCallbackMode()) {
            if (url.startsWith(InGameBrowserActivity.getCallbackPrefix())) {
                InGameBrowserActivity.handleCallback(url.replace(InGameBrowserActivity.getCallbackPrefix(), ""));
                this.activity.closeBrowser();
                return true;
            }
        } else if (url.startsWith("exit:checkreward:")) {
            // For example, "exit:checkreward:42" stores "42" and closes the browser, while
            // "checkreward:42" stores "42" and leaves it open.
            InGameBrowserActivity.checkRewardResult = url.replace("exit:checkreward:", "");
            this.activity.closeBrowser();
            return true;
        } else if (url.startsWith("checkreward:")) {
            InGameBrowserActivity.checkRewardResult = url.replace("checkreward:", "");
            return true;
        } else if (url.startsWith("play:")) {
            try {
                // "play:pkg?x=1" launches package "pkg", dropping everything from '?'. When the
                // package has no launch intent, the resulting exception is swallowed and the URL
                // is still consumed.
                String packageName = url.replace("play:", "").split("[?]")[0];
                Intent playIntent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
                playIntent.addCategory("android.intent.category.LAUNCHER");
                playIntent.setSelector(null);
                this.activity.startActivity(playIntent);
            } catch (Exception ex) {
            }
            return true;
        } else if (!url.startsWith("mailto:") && !url.startsWith("instagram://")) {
            // goto: URLs are consumed and nothing else happens.
            if (url.startsWith("goto:")) {
                return true;
            }
            if (url.equals("exit:") || url.equals("unavailable:")) {
                this.activity.closeBrowser();
                return true;
            } else if (url.startsWith("market://")) {
                InGameBrowserActivity.openMarket(this.activity, url);
                return true;
            } else if (url.startsWith("amzn://")) {
                InGameBrowserActivity.openAmazon(this.activity, url);
                return true;
            } else if (url.contains("www.amazon.com") && !url.startsWith("link:")) {
                InGameBrowserActivity.openAmazon(this.activity, url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
                return true;
            } else if (url.startsWith("skt:")) {
                InGameBrowserActivity.openSkt(this.activity, url.replaceAll("skt:", ""));
                return true;
            } else if (url.startsWith("link:")) {
                // replaceAll removes every "link:" in the string, not only the leading one.
                String urlLink = url.replaceAll("link:", "");
                if (urlLink.contains("www.amazon.com")) {
                    InGameBrowserActivity.openAmazon(this.activity, urlLink.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
                } else {
                    InGameBrowserActivity.handleLink(urlLink);
                }
                return true;
            } else if (url.contains("/redir/")) {
                // Only redirect URLs of type SKTMARKET are reloaded here, with "&pp=1" removed.
                // Other redirect URLs load normally.
                if (!url.contains("type=SKTMARKET")) {
                    return false;
                }
                webView.loadUrl(url.replaceAll("&pp=1", ""));
                return true;
            } else if (!url.contains("wapshop.publisher.example/support/") && !url.contains("wapshop.publisher.example/bannedaccount/")) {
                return false;
            } else {
                // Support and banned-account pages are rewritten from "/support/" to "/webview/".
                // When the URL has a hitId, the current language code is appended as "&lang=".
                String urlToOpen = url.replace("/support/", "/webview/");
                if (urlToOpen.indexOf("hitId") != -1) {
                    urlToOpen = urlToOpen + "&lang=" + InGameBrowserActivity.languageCodes[InGameBrowserActivity.languageIndex];
                }
                // Set before loading, so the page start that this load triggers skips the
                // activity's hooks.
                this.activity.skipNextPage = true;
                webView.loadUrl(urlToOpen);
                return true;
            }
        } else {
            try {
                // Parse or start failures are swallowed, and the URL is consumed either way.
                Intent mailToIntent = Intent.parseUri(url, 1);
                mailToIntent.setSelector(null);
                this.activity.startActivity(mailToIntent);
            } catch (Exception ex2) {
            }
            return true;
        }
        // Reached only in callback mode when the URL lacks the callback prefix, so such URLs load
        // normally.
        return false;
    }
}
