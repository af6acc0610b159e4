/*
 * A dialog whose WebView shows the promotion page: onCreate builds it and loads the static url,
 * and onStop, reached by every dismiss, ends the load and resets the shared statics. The static
 * helpers let IgpWebViewClient post spinner changes to the UI thread through ActivityHolder's
 * activity and hand links to other apps through open. Its state lives in statics shared with the
 * other IGP classes, so they describe one popup at a time.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.buongiorno.wrapper.StartActivity;
import com.solsatra.android.wrapper.ActivityHolder;

/**
 * The IGP (in-game promotion) popup: a dialog over the game activity, not an Activity, whose
 * WebView shows the promotion page at url. ShowIgpDialogRunnable builds and shows it on the UI
 * thread; IgpWebViewClient routes the page's links.
 */
public class IGPFreemiumActivity extends javax.microedition.lcdui.TrackedDialog
{
	/** The popup on screen, or null. FreemiumHelper dismisses it. */
	public static IGPFreemiumActivity instance = null;
	/** True from the popup's creation until it closes. */
	public static boolean active = false;
	/** Cleared by FreemiumHelper.dismissFreemium; nothing in the tree reads them. */
	public static int counter = 0;
	public static boolean enabled = false;
	/** The promotion page the next popup opens. */
	public static String url = null;
	/** True between a page's start and its finish; exit: links wait for it. */
	static boolean isLoading = false;
	/** The popup's content; the progress dialog is built on its context. */
	static View contentView = null;
	/** Index into the text arrays: 0 EN, 1 FR, 2 DE, 3 IT, 4 SP. */
	public static int language = 0;
	/**
	 * All three arrays are indexed by language, so they keep the same five-entry order; an index
	 * outside 0 to 4 throws.
	 */
	static int[] okButtonTexts = { R.string.igp_ok_en, R.string.igp_ok_fr, R.string.igp_ok_de, R.string.igp_ok_it, R.string.igp_ok_sp };
	static int[] errorMessageTexts = { R.string.igp_error_en, R.string.igp_error_fr, R.string.igp_error_de, R.string.igp_error_it, R.string.igp_error_sp };
	static int[] backPressedTexts = { R.string.igp_wait_en, R.string.igp_wait_fr, R.string.igp_wait_de, R.string.igp_wait_it, R.string.igp_wait_sp };

	WebView webView = null;
	/** Where a play: link goes when its app is missing; a PLAY promo redirect sets it. */
	String fallbackUrl = null;
	ProgressDialogWithBack progressDialog = null;
	private IgpWebViewClient client = null;

	public IGPFreemiumActivity(Activity activity, int theme)
	{
		super(activity, theme);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.webview, null);
		setContentView(contentView);
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		client = new IgpWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new SilentWebChromeClient(this));
		findViewById(R.id.igp_close).setOnTouchListener(new ButtonTouchListener(this));
		// Set before the load starts, so it is already true when the first page callback comes.
		active = true;
		// url is read only here, so changing it later affects only the next popup.
		webView.loadUrl(url);
	}

	/**
	 * Every way out (close button, exit: link, error dialogs, Back, FreemiumHelper) ends here, on
	 * the UI thread. The load is ended as a finished page ends it, so no spinner stays and no
	 * timeout error follows.
	 */
	protected void onStop()
	{
		super.onStop();
		webView.stopLoading();
		client.onPageFinished(webView, webView.getUrl());
		// Runs last, so the statics are cleared whatever the finish callback did.
		reset();
	}

	void quit()
	{
		// Dialog.dismiss leads to onStop, where all the cleanup happens.
		dismiss();
	}

	/**
	 * Clears the shared state only; it doesn't dismiss a popup that is still showing.
	 */
	public static void reset()
	{
		instance = null;
		active = false;
		isLoading = false;
	}

	/** A page starts: the spinner shows. */
	static void showProgressDialog(IGPFreemiumActivity activity)
	{
		// Posted through ActivityHolder's activity, so it can be called from any thread but needs
		// that activity set.
		ActivityHolder.getActivity().runOnUiThread(new ShowProgressDialogRunnable(activity, ""));
	}

	/** The spinner goes. */
	static void dismissProgressDialog(IGPFreemiumActivity activity)
	{
		ActivityHolder.getActivity().runOnUiThread(new DismissProgressDialogRunnable(activity));
	}

	/** market:// links go to the store app. */
	static void openMarket(IGPFreemiumActivity activity, String url)
	{
		// Each link helper passes the address on unchanged, so its scheme alone decides which app
		// answers.
		activity.open(url);
	}

	/** amzn:// links go to the Amazon store app. */
	static void openAmazon(IGPFreemiumActivity activity, String url)
	{
		activity.open(url);
	}

	/** skt: links, without their prefix, go to the SK T store. */
	static void openSkt(IGPFreemiumActivity activity, String url)
	{
		activity.open(url);
	}

	/** link: and all other links leave for the browser. */
	static void openLink(IGPFreemiumActivity activity, String url)
	{
		activity.open(url);
	}

	private void open(String uri)
	{
		try
		{
			// Started from ActivityHolder's activity through StartActivity, not from this dialog's
			// context.
			StartActivity.startActivity(ActivityHolder.getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		}
		catch (ActivityNotFoundException e)
		{
			// No app takes the link, so it does nothing.
		}
	}
}
