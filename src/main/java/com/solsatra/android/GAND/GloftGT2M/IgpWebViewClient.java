/*
 * WebView client for IGPFreemiumActivity that ties page loading to a progress dialog and a
 * 15-second timeout and routes custom URL schemes. onPageStarted shows the dialog and schedules
 * PageTimeoutRunnable; onPageFinished and onReceivedError cancel it, the error path showing an
 * error dialog instead. shouldOverrideUrlLoading hands scheme and store links to the activity's
 * helpers and lets the WebView load only some promotion redirects itself.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.buongiorno.wrapper.StartActivity;
import com.solsatra.android.wrapper.ActivityHolder;

final class IgpWebViewClient extends WebViewClient
{
	final IGPFreemiumActivity activity;
	private Handler handler = new Handler();
	/**
	 * One shared runnable instance, so removeCallbacks cancels exactly the timeout posted in
	 * onPageStarted.
	 */
	private Runnable timeoutRunnable = new PageTimeoutRunnable(this);

	IgpWebViewClient(IGPFreemiumActivity activity)
	{
		this.activity = activity;
	}

	public final void onPageFinished(WebView webView, String url)
	{
		handler.removeCallbacks(timeoutRunnable);
		IGPFreemiumActivity.dismissProgressDialog(activity);
		// Cleared here, which lets exit: and unavailable: links quit the activity.
		IGPFreemiumActivity.isLoading = false;
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		IGPFreemiumActivity.isLoading = true;
		IGPFreemiumActivity.showProgressDialog(activity);
		// If neither a finish nor an error arrives within 15000 ms, PageTimeoutRunnable shows the
		// timeout error.
		handler.postDelayed(timeoutRunnable, 15000L);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		handler.removeCallbacks(timeoutRunnable);
		ActivityHolder.getActivity().runOnUiThread(new ShowWebErrorRunnable(this, view));
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error)
	{
		super.onReceivedSslError(view, sslHandler, error);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning true keeps the WebView from loading the URL itself; only the non-SKTMARKET
		// promotion redirect case returns false.
		boolean handled = true;
		if (url.startsWith("play:"))
			try
		{
				// The package name is the text after play: up to any query, so play:com.x.y?ref=1
				// gives com.x.y.
				String packageName = url.replace("play:", "").split("[?]")[0];

				Intent launchIntent = ActivityHolder.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
				launchIntent.addCategory("android.intent.category.LAUNCHER");
				StartActivity.startActivity(ActivityHolder.getActivity(), launchIntent);
		}
		catch (Exception e)
		{
			// When the package is not installed the launch intent is null and addCategory throws,
			// so the saved fallback URL is loaded once and then cleared.
			if (activity.fallbackUrl != null)
			{
				view.loadUrl(activity.fallbackUrl);
				activity.fallbackUrl = null;
			}
		}
		else if ((url.equals("exit:")) || (url.equals("unavailable:")))
		{
			// Ignored while a page is still loading.
			if (!IGPFreemiumActivity.isLoading)
				activity.quit();
		}
		else if (url.startsWith("market://"))
			IGPFreemiumActivity.openMarket(activity, url);
		else if (url.startsWith("amzn://"))
			IGPFreemiumActivity.openAmazon(activity, url);
		else if (url.contains("www.amazon.com") && !url.startsWith("link:"))
			IGPFreemiumActivity.openAmazon(activity, url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
		else if (url.startsWith("skt:"))
		{
			// The skt: prefix is removed before the remaining text is passed to openSkt.
			IGPFreemiumActivity.openSkt(activity, url.replaceAll("skt:", ""));
		}
		else if (url.startsWith("link:"))
		{
			String requestUrl = url.replaceAll("link:", "");
			if (requestUrl.contains("www.amazon.com"))
				IGPFreemiumActivity.openAmazon(activity, requestUrl.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
			else
				IGPFreemiumActivity.openLink(activity, requestUrl);
		}
		else if (url.contains("promo.example/redir/"))
		{
			// For PLAY redirects a fallback URL is saved with t=bundle switched to t=game and
			// ctg=PLAY to ctg=FRINSTALL, used later if a play: link fails.
			if (url.contains("ctg=PLAY"))
				activity.fallbackUrl = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
			// Only redirects with both type=SKTMARKET and &pp=1 are reloaded with &pp=1 removed,
			// from the fallback too; other redirects load normally.
			if ((url.contains("type=SKTMARKET")) && (url.contains("&pp=1")))
			{
				if (url.contains("ctg=PLAY"))
					activity.fallbackUrl = activity.fallbackUrl.replaceAll("&pp=1", "");
				view.loadUrl(url.replaceAll("&pp=1", ""));
			}
			else
			{
				handled = false;
			}
		}
		else
		{
			// Any other URL goes to openLink instead of loading in the WebView.
			IGPFreemiumActivity.openLink(activity, url);
		}
		return handled;
	}
}
