/*
 * Starts the game, points IGPFreemiumActivity.url at a fixed test page and opens the popup, then
 * keeps the popup, its WebView and its WebViewClient in fields. No page really loads, so the tests
 * call the client's callbacks by hand: onPageStarted, onPageFinished, onReceivedError and
 * shouldOverrideUrlLoading. They advance the main looper's clock with idle to reach delayed work
 * such as the 15-second load timeout, and read launched intents back from the game's shadow.
 * @After dismisses the popup and resets the static language.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;
import com.solsatra.gt2m.freemium.FreemiumHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The IGP popup, opened as its runnable is meant to be run: on the running game's UI thread. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class IgpPopupTest {
    static final String PAGE = "http://127.0.0.1:8080/igp";
    private ActivityController<GloftGT2M> game;
    private IGPFreemiumActivity popup;
    private WebView web;
    private WebViewClient client;

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void open() {
        // idle(0) lets the posted runnable run before the fields are read.
        game.get().runOnUiThread(new ShowIgpDialogRunnable());
        idle(0);
        // The popup is found through the static instance it sets when shown, since a Runnable
        // returns nothing.
        popup = IGPFreemiumActivity.instance;
        web = popup.webView;
        client = web.getWebViewClient();
    }

    private void touch(View view, int action, float x, float y) {
        // Each event goes straight to the view, and the looper is idled so any reaction it posts
        // runs before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(0);
    }

    /** The latest error dialog (the spinner is an AlertDialog too), or null. */
    private static AlertDialog errorDialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Filtering on TrackedAlertDialog keeps a showing spinner from being reported as an error.
        return latest instanceof javax.microedition.lcdui.TrackedAlertDialog ? latest : null;
    }

    private void assertClosed() {
        idle(0);
        assertFalse(popup.isShowing());
        // Closing must also end the freemium state, not only hide the popup.
        assertFalse(FreemiumHelper.isFreemiumActive());
    }

    private Intent started() {
        // getNextStartedActivity removes and returns the next recorded intent, or null if nothing
        // was started.
        return shadowOf(game.get()).getNextStartedActivity();
    }

    @Before
    public void openOnTheGame() {
        game = GameHost.startGame();
        IGPFreemiumActivity.url = PAGE;
        open();
    }

    @After
    public void closeTheGame() {
        // dismissFreemium runs even when the test already closed the popup; language is static and
        // is reset so a changed value does not reach the next test.
        FreemiumHelper.dismissFreemium();
        IGPFreemiumActivity.language = 0;
        idle(0);
        GameHost.close(game);
    }

    @Test
    public void opensOnTheGameWithASpinnerWhileLoadingAndClosesWithItsButton() {
        assertTrue(popup.isShowing());
        assertTrue(FreemiumHelper.isFreemiumActive());
        // The page in url is loaded as soon as the popup opens.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // the bare theme id ShowIgpDialogRunnable passes is NoBorderDialogTheme
        assertTrue((popup.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // onPageStarted shows the spinner, and onPageFinished both dismisses it and sets the field
        // to null.
        client.onPageStarted(web, PAGE, null);
        assertTrue(popup.progressDialog.isShowing());
        client.onPageFinished(web, PAGE);
        assertNull(popup.progressDialog);

        ImageButton close = (ImageButton) popup.findViewById(R.id.igp_close);
        touch(close, MotionEvent.ACTION_DOWN, 5, 5);
        // A down and an up both inside the button close the popup on release and clear the static
        // instance.
        touch(close, MotionEvent.ACTION_UP, 5, 5);
        assertClosed();
        assertNull(IGPFreemiumActivity.instance);
    }

    @Test
    public void aReleaseOutsideTheButtonKeepsThePopupAndEveryOtherWayOutClosesIt() {
        ImageButton close = (ImageButton) popup.findViewById(R.id.igp_close);
        touch(close, MotionEvent.ACTION_DOWN, 5, 5);
        // Pressing tints the button with alpha 100. Moving to x = -20, past its left edge, drops
        // the tint to alpha 0, and a release there does not count as a click.
        assertEquals(100, Color.alpha(((PorterDuffColorFilter) close.getColorFilter()).getColor()));
        touch(close, MotionEvent.ACTION_MOVE, -20, 5);
        assertEquals(0, Color.alpha(((PorterDuffColorFilter) close.getColorFilter()).getColor()));
        touch(close, MotionEvent.ACTION_UP, -20, 5);
        assertTrue(popup.isShowing());

        // FreemiumHelper dismisses the popup it was shown as; a load cut off this way leaves no
        // spinner and no timeout error behind
        client.onPageStarted(web, PAGE, null);
        // enabled is set by hand to show that dismissFreemium clears it.
        IGPFreemiumActivity.enabled = true;
        FreemiumHelper.dismissFreemium();
        assertClosed();
        assertFalse(IGPFreemiumActivity.enabled);
        // The spinner started by onPageStarted is cleared by the dismiss, and 15 seconds later
        // still no timeout error has appeared.
        assertNull(popup.progressDialog);
        idle(15000);
        assertNull(errorDialog());

        // Reopening gives a new popup, which Back also closes.
        open();
        popup.onBackPressed();
        assertClosed();
    }

    @Test
    public void playLinksLaunchTheInstalledAppElseTheFallbackThePromoRedirectSet() {
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        // The shadow package manager is told about another app with a launcher activity, so a
        // play: link can find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, launcher);

        // play: followed by a package name, here with a query string, is handled by the client and
        // starts that package's launcher intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "play:com.example.other?from=igp"));
        Intent launch = started();
        assertEquals("com.example.other", launch.getComponent().getPackageName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));

        // a PLAY redirect is left to the WebView and sets the fallback for a missing app
        assertFalse(client.shouldOverrideUrlLoading(web, "http://promo.example/redir/?ctg=PLAY&t=bundle&g=7"));
        // For a package that is not installed, nothing starts and the client loads the stored
        // fallback, then clears it. In the fallback, ctg=PLAY becomes ctg=FRINSTALL&old_ctg=PLAY
        // and t=bundle becomes t=game, and the other parameters are kept.
        assertTrue(client.shouldOverrideUrlLoading(web, "play:com.example.missing"));
        assertNull(started());
        assertEquals("http://promo.example/redir/?ctg=FRINSTALL&old_ctg=PLAY&t=game&g=7", shadowOf(web).getLastLoadedUrl());
        assertNull(popup.fallbackUrl);

        // an SKT store redirect is loaded without its &pp=1, and so is its fallback
        assertTrue(client.shouldOverrideUrlLoading(web, "http://promo.example/redir/?ctg=PLAY&t=bundle&type=SKTMARKET&pp=1"));
        // Unlike the plain PLAY redirect, this one returns true, because the client loads it
        // itself after dropping pp=1; the derived fallback stays stored for a later missing app.
        assertEquals("http://promo.example/redir/?ctg=PLAY&t=bundle&type=SKTMARKET", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://promo.example/redir/?ctg=FRINSTALL&old_ctg=PLAY&t=game&type=SKTMARKET", popup.fallbackUrl);
    }

    @Test
    public void storeAndOtherLinksLeaveForTheirApps() {
        // Each pair is a tapped URL and the data expected in the resulting VIEW intent. market and
        // amzn links pass unchanged, and an https store address is rewritten to the amzn scheme.
        // skt: and link: lose their prefix, and a link: to that store is rewritten as well; a
        // plain http link also opens outside the popup.
        String[][] routes = {
            {"market://details?id=com.example.other", "market://details?id=com.example.other"},
            {"amzn://apps/android?p=com.example.other", "amzn://apps/android?p=com.example.other"},
            {"https://www.amazon.com/gp/mas/dl/android?p=com.example.other", "amzn://www.amazon.com/gp/mas/dl/android?p=com.example.other"},
            {"skt:0000123456", "0000123456"},
            {"link:http://www.amazon.com/gp/mas/dl/android?p=x", "amzn://www.amazon.com/gp/mas/dl/android?p=x"},
            {"link:http://127.0.0.1:8080/news", "http://127.0.0.1:8080/news"},
            {"http://127.0.0.1:8080/other", "http://127.0.0.1:8080/other"},
        };
        for (String[] route : routes) {
            assertTrue(route[0], client.shouldOverrideUrlLoading(web, route[0]));
            Intent view = started();
            assertEquals(route[0], Intent.ACTION_VIEW, view.getAction());
            assertEquals(route[0], route[1], view.getDataString());
        }
        // None of these links loads into the WebView, whose last URL is still the start page, and
        // the popup stays open.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(popup.isShowing());
    }

    @Test
    public void exitAndUnavailableCloseOnlyOnceThePageHasLoaded() {
        client.onPageStarted(web, PAGE, null);
        // exit: is consumed during a load, but the popup stays open while the page has not
        // finished.
        assertTrue(client.shouldOverrideUrlLoading(web, "exit:"));
        assertTrue(popup.isShowing());
        client.onPageFinished(web, PAGE);
        // Once the page has finished, unavailable: closes the popup and ends freemium.
        assertTrue(client.shouldOverrideUrlLoading(web, "unavailable:"));
        assertClosed();
    }

    @Test
    public void aPageThatDoesNotFinishInFifteenSecondsShowsTheTimeoutErrorWhoseOkCloses() {
        // A finished page stops the timer, so 15 seconds later no error has appeared.
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        idle(15000);
        assertNull(errorDialog());

        client.onPageStarted(web, PAGE, null);
        // A new load that never finishes shows no error at 14900 ms; the further 100 ms reaches
        // 15000 ms, when the timeout error appears.
        idle(14900);
        assertNull(errorDialog());
        idle(100);
        AlertDialog error = errorDialog();
        assertTrue(error.isShowing());
        assertEquals(game.get().getString(R.string.igp_error_en), shadowOf(error).getMessage().toString());
        // On the timeout the WebView is hidden and the spinner removed, but the popup stays open
        // until the error's OK is pressed.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertNull(popup.progressDialog);
        assertTrue(popup.isShowing());

        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertClosed();
    }

    @Test
    public void aLoadErrorShowsTheWebErrorWhoseCancelClosesAndNoTimeoutFollows() {
        client.onPageStarted(web, PAGE, null);
        // A host lookup error at once shows the error dialog with the igp_ok_en label on its
        // positive button, hides the WebView and drops the spinner.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        idle(0);
        AlertDialog error = errorDialog();
        assertTrue(error.isShowing());
        assertEquals(game.get().getString(R.string.igp_ok_en), error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertNull(popup.progressDialog);

        // The load error stops the timeout, so after 15 seconds the latest error is still this
        // same dialog.
        idle(15000);
        assertSame(error, errorDialog());
        // Cancelling the dialog, and not only pressing its OK, closes the popup.
        error.cancel();
        assertClosed();
    }

    @Test
    public void backOnTheSpinnerShowsTheWaitToastInTheGameLanguageAndKeepsLoading() {
        // language 1 selects the French strings, so the toast text is igp_wait_fr.
        IGPFreemiumActivity.language = 1;
        client.onPageStarted(web, PAGE, null);
        // Back on the spinner only shows the toast; the spinner stays and loading goes on.
        popup.progressDialog.onBackPressed();
        idle(0);
        assertEquals(game.get().getString(R.string.igp_wait_fr), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.progressDialog.isShowing());
        assertTrue(popup.isShowing());
    }
}
