/*
 * Drives InGameBrowserActivity under Robolectric through its WebViewClient, its buttons and
 * dialogs, generic motion events and its background HTTP checks. Each test opens activities with
 * open(), which records every controller so tearDown can destroy it. The tests call the client
 * callbacks directly and idle the main looper so that posted work and dialogs settle. They then
 * assert on the shadow WebView's loaded URL and on the activity's static result fields. Tests that
 * need server answers point the static baseUrl or updateUrlTemplate at a local HttpServer built by
 * serve(). tearDown resets those statics and stops the server, and await() lets the activity's own
 * threads finish while the test keeps idling the paused main looper.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InGameBrowserTest {
    /**
     * Every controller open() built, so tearDown can destroy each one even when the test fails. A
     * test that destroys one early removes it from the list first.
     */
    private final List<ActivityController<InGameBrowserActivity>> opened = new ArrayList<>();
    private HttpServer server;
    /**
     * Request lines the local server recorded, in arrival order. The server's handler threads
     * append to it, so counts taken while they may still run go through askedCount() under the
     * same lock.
     */
    private final List<String> asked = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<InGameBrowserActivity> c : opened) {
            // Runs each activity to destroy, so no activity from this test stays alive into the
            // next one.
            c.pause().stop().destroy();
        }
        // Static, so without this reset a later test's activity would still call a server that has
        // already been stopped.
        InGameBrowserActivity.baseUrl = null;
        InGameBrowserActivity.updateUrlTemplate = null;
        if (server != null) {
            // A delay of 0 stops the server at once instead of waiting for exchanges still in
            // progress.
            server.stop(0);
        }
    }

    /** Starts the browser with "k=v" extras, as the host does. */
    private InGameBrowserActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InGameBrowserActivity.class);
        for (String kv : extras) {
            // Splits at the first '=' only, so a value may itself hold '=' (the script extra
            // below). An argument without '=' makes substring throw, because indexOf returns -1.
            intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        // setup() runs create, start, postCreate, resume and visible, so onCreate has already
        // handed its URL to the WebView when open() returns.
        ActivityController<InGameBrowserActivity> c = Robolectric.buildActivity(InGameBrowserActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static ShadowWebView page(InGameBrowserActivity b) {
        return shadowOf(b.webView);
    }

    private static WebViewClient client(InGameBrowserActivity b) {
        return page(b).getWebViewClient();
    }

    /** Idles the main looper until the program's own threads made it true (5 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time for up to 5000 ms. Each round idles the main looper
        // first, so results the background threads posted have run before done is checked.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // Reached only when done stayed false for the whole 5 s.
        fail("timed out");
    }

    @Test
    public void opensItsPageWithProgressAndTheButtonsWork() {
        // The shadow WebView fetches nothing, so the loopback port is never contacted; the test
        // fires the client callbacks itself.
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/start.html", "lang=en");
        assertEquals("http://127.0.0.1:9/start.html", page(b).getLastLoadedUrl());
        // The looper is idled before the dialog is looked up, so anything the callback posted has
        // already run.
        client(b).onPageStarted(b.webView, "http://127.0.0.1:9/start.html", null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        client(b).onPageFinished(b.webView, "http://127.0.0.1:9/start.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // Finishing the page both hides the loading dialog and clears the field that held it.
        assertNull(b.progressDialog);

        // Two history entries give back and forward somewhere to go. The shadow counts each
        // goBack, goForward and reload call, and the test expects one call per button.
        page(b).pushEntryToHistory("http://127.0.0.1:9/start.html");
        page(b).pushEntryToHistory("http://127.0.0.1:9/next.html");
        b.findViewById(R.id.ingamebrowser_backbutton).performClick();
        b.findViewById(R.id.ingamebrowser_forwardbutton).performClick();
        b.findViewById(R.id.ingamebrowser_refreshbutton).performClick();
        assertEquals(1, page(b).getGoBackInvocations());
        assertEquals(1, page(b).getGoForwardInvocations());
        assertEquals(1, page(b).getReloadInvocations());
        b.findViewById(R.id.ingamebrowser_closebutton).performClick();
        assertTrue(b.isFinishing());
        // Closing with the button leaves no close reason, unlike the error dialog in the next
        // test.
        assertNull(InGameBrowserActivity.closeReason);
    }

    @Test
    public void aLoadErrorShowsTheLocalizedDialogWhichClosesTheBrowser() {
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/", "lang=fr");
        client(b).onReceivedError(b.webView, -2, "host lookup", "http://127.0.0.1:9/");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The French text comes from the lang=fr extra, which shows that the message is chosen by
        // that extra.
        assertEquals("Impossible de charger la page. Vérifiez votre connexion.", shadowOf(dialog).getMessage().toString());
        // The page is hidden while the error dialog shows.
        assertEquals(View.INVISIBLE, b.webView.getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // closeReason is static, so it stays readable after the activity has finished.
        assertEquals("LoadPageFailed", InGameBrowserActivity.closeReason);
        assertTrue(b.isFinishing());

        // A fresh open clears closeReason, as the next line checks. Cancelling the dialog instead
        // of pressing its button must then end the same way.
        InGameBrowserActivity again = open("url=http://127.0.0.1:9/");
        assertNull(InGameBrowserActivity.closeReason);
        client(again).onReceivedError(again.webView, -2, "host lookup", "http://127.0.0.1:9/");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LoadPageFailed", InGameBrowserActivity.closeReason);
        assertTrue(again.isFinishing());
    }

    @Test
    public void storeLinksGoToTheStoreApps() {
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/");
        // Each pair is a link the page follows and the data of the ACTION_VIEW intent that must be
        // started for it. Store schemes pass through unchanged, and a store's web page links
        // become that store's own scheme. The skt: prefix is dropped, and link: opens the rest of
        // the URL outside the browser.
        String[][] routes = {
            {"market://details?id=com.example.game", "market://details?id=com.example.game"},
            {"amzn://apps/android?p=com.example.game", "amzn://apps/android?p=com.example.game"},
            {"https://www.amazon.com/gp/mas/dl/android?p=x", "amzn://www.amazon.com/gp/mas/dl/android?p=x"},
            {"link:http://www.amazon.com/dp/1", "amzn://www.amazon.com/dp/1"},
            {"skt:tstore://PRODUCT_VIEW/0000123/0", "tstore://PRODUCT_VIEW/0000123/0"},
            {"link:http://127.0.0.1:9/outside.html", "http://127.0.0.1:9/outside.html"},
        };
        for (String[] route : routes) {
            // True tells the WebView that the activity took the link, so the page itself does not
            // navigate.
            assertTrue(route[0], client(b).shouldOverrideUrlLoading(b.webView, route[0]));
            // Reading the next started intent also consumes it, so each round of the loop sees
            // only the intent its own link started.
            Intent started = shadowOf(b).getNextStartedActivity();
            assertEquals(route[0], Intent.ACTION_VIEW, started.getAction());
            assertEquals(route[0], route[1], started.getDataString());
        }
        // None of these links closes the browser.
        assertFalse(b.isFinishing());
    }

    @Test
    public void commandLinksAreHandledInTheBrowser() {
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/");
        // goto: is taken without starting an activity or finishing.
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, "goto:shop"));
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, "checkreward:42"));
        // checkreward: stores the text after the prefix, here "42", in a static field.
        assertEquals("42", InGameBrowserActivity.checkRewardResult);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
        // exit: runs the command that follows it and then finishes, so the reward becomes "43" and
        // the activity closes.
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, "exit:checkreward:43"));
        assertEquals("43", InGameBrowserActivity.checkRewardResult);
        assertTrue(b.isFinishing());

        InGameBrowserActivity other = open("url=http://127.0.0.1:9/");
        // A new activity starts with checkRewardResult cleared.
        assertNull(InGameBrowserActivity.checkRewardResult);
        // exit: with nothing after it only finishes.
        assertTrue(client(other).shouldOverrideUrlLoading(other.webView, "exit:"));
        assertTrue(other.isFinishing());
    }

    @Test
    public void redirAndSupportLinksAreRewritten() {
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/", "lang=de");
        // A redir link with ctg=PLAY returns false, so the WebView loads it itself.
        assertFalse(client(b).shouldOverrideUrlLoading(b.webView, "http://127.0.0.1:9/redir/?ctg=PLAY&pp=1"));
        // A redir link with type=SKTMARKET is taken over and reloaded without its pp parameter:
        // "?type=SKTMARKET&pp=1&x=2" becomes "?type=SKTMARKET&x=2".
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, "http://127.0.0.1:9/redir/?type=SKTMARKET&pp=1&x=2"));
        assertEquals("http://127.0.0.1:9/redir/?type=SKTMARKET&x=2", page(b).getLastLoadedUrl());
        assertFalse(client(b).shouldOverrideUrlLoading(b.webView, "http://127.0.0.1:9/other.html"));

        String support = "http://wapshop.publisher.example/support/?hitId=5";
        // The /support/ path on this host is reloaded as /webview/, with the activity's lang added
        // as a parameter: "?hitId=5" becomes "?hitId=5&lang=de".
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, support));
        assertEquals("http://wapshop.publisher.example/webview/?hitId=5&lang=de", page(b).getLastLoadedUrl());
        // the rewritten page's start is skipped: no loading dialog
        client(b).onPageStarted(b.webView, page(b).getLastLoadedUrl(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(b.progressDialog);
        // skipNextPage is one-shot: the skipped start has cleared it again.
        assertFalse(b.skipNextPage);
        // A bannedaccount link is loaded unchanged, but it sets skipNextPage so that its start
        // also shows no loading dialog.
        assertTrue(client(b).shouldOverrideUrlLoading(b.webView, "http://wapshop.publisher.example/bannedaccount/?id=1"));
        assertEquals("http://wapshop.publisher.example/bannedaccount/?id=1", page(b).getLastLoadedUrl());
        assertTrue(b.skipNextPage);
    }

    @Test
    public void callbackModeInjectsItsScriptAndClosesOnTheCallback() {
        // The callback extra is a URL prefix to watch for. The script extra is run once a page has
        // finished loading.
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/login", "callback=http://127.0.0.1:9/done?", "script=document.forms[0].submit()");
        client(b).onPageFinished(b.webView, "http://127.0.0.1:9/login");
        // The script runs by loading it as a javascript: URL into the same WebView.
        assertEquals("javascript:document.forms[0].submit()", page(b).getLastLoadedUrl());
        // links of the other rules are left to the page in this mode
        assertFalse(client(b).shouldOverrideUrlLoading(b.webView, "checkreward:1"));
        // A page start whose URL begins with the callback prefix ends the browser. The rest of
        // that URL, here "token=abc", becomes callbackResult.
        client(b).onPageStarted(b.webView, "http://127.0.0.1:9/done?token=abc", null);
        assertEquals("token=abc", InGameBrowserActivity.callbackResult);
        assertTrue(b.isFinishing());
    }

    @Test
    public void theStickMovesTheCursorUpToTheEdgeAndAPadShowsTheIcon() throws InterruptedException {
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/");
        // Waits until the activity has found no pad (icon gone) and the cursor has been laid out,
        // because its width is needed for the edge check below.
        await(() -> b.joystickIcon.getVisibility() == View.GONE && b.cursorView.getWidth() > 0);
        float x = b.cursorView.getX(), y = b.cursorView.getY();
        // Half deflection on both axes of both sticks. The cursor moves over time, so the test
        // waits until it has gone at least 30 px to the right.
        b.dispatchGenericMotionEvent(stick(0.5F, 0.5F));
        await(() -> b.cursorView.getX() >= x + 30);
        b.dispatchGenericMotionEvent(stick(0F, 0F));
        shadowOf(Looper.getMainLooper()).idle();
        // Both axes got the same push, so the cursor must have moved the same distance on x and y,
        // within 0.01 px.
        assertEquals(b.cursorView.getX() - x, b.cursorView.getY() - y, 0.01F);
        // both sticks full left: the cursor's centre stops at the left edge
        b.dispatchGenericMotionEvent(stick(-1F, 0F));
        // getX is the view's left side, so a centre on the left edge puts it at minus half the
        // width. The division is on ints, so a width of 25 gives -12.
        await(() -> b.cursorView.getX() == -b.cursorView.getWidth() / 2);
        b.dispatchGenericMotionEvent(stick(0F, 0F));

        // A device reporting joystick and gamepad sources, with the same id 7 that stick() uses.
        // It is registered before the second activity opens, so that activity finds it at start.
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        ReflectionHelpers.setField(pad, "mId", 7);
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD);
        shadowOf((InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE)).addInputDevice(pad);
        InGameBrowserActivity withPad = open("url=http://127.0.0.1:9/");
        await(() -> withPad.joystickIcon.getVisibility() == View.VISIBLE);
        // The activity keeps the device it found.
        assertEquals(7, withPad.joystickDevice.getId());
    }

    /** A joystick move: left stick x, y and right stick x (AXIS_Z) set to x, right y to y. */
    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
        coords[0].setAxisValue(MotionEvent.AXIS_Z, x);
        coords[0].setAxisValue(MotionEvent.AXIS_RZ, y);
        // After the coords come metaState 0, buttonState 0, x and y precision 1, deviceId 7,
        // edgeFlags 0, source SOURCE_JOYSTICK and flags 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    /** Serves path -> answer on 127.0.0.1 and records each request as "path?query body". */
    private String serve(String path, int status, String answer) throws Exception {
        // One server per test, created on first use and shared by every path the test registers.
        // Port 0 lets the system choose a free port, which is read back for the URL.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // Each path answers with a fixed status and body. Registering the same path twice would
        // make createContext throw.
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            synchronized (asked) {
                // Recorded before answering, as "path?query body", for example
                // "/config?ctg=SUPPORT lang=it".
                asked.add(exchange.getRequestURI() + " " + body);
            }
            byte[] bytes = answer.getBytes("UTF-8");
            // The length is the UTF-8 byte count rather than the character count, so answers with
            // non-ASCII text are not cut short.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private int askedCount() {
        synchronized (asked) {
            return asked.size();
        }
    }

    @Test
    public void withoutAUrlTheSupportPageTheServerNamesOpens() throws Exception {
        // The server answers the activity's config request with the URL it should open.
        InGameBrowserActivity.baseUrl = serve("/config", 200, "{\"url\":\"http://127.0.0.1:9/support.html\"}");
        InGameBrowserActivity b = open("lang=it");
        // The request and the load happen off the main thread, so the test polls until they are
        // done.
        await(() -> "http://127.0.0.1:9/support.html".equals(page(b).getLastLoadedUrl()));
        // The request carries ctg=SUPPORT in its query and the lang extra as its body.
        assertEquals("/config?ctg=SUPPORT lang=it", asked.get(0));
    }

    @Test
    public void theUpdateCheckOpensOnlyNewsNewerThanTheLastId() throws Exception {
        // LAST_ID in the template is replaced by the stored last id, which is "0" before any
        // check, as the first request shows.
        InGameBrowserActivity.updateUrlTemplate = serve("/news", 200, "{\"last_id\":\"7\",\"url\":\"http://127.0.0.1:9/news7.html\"}") + "?since=LAST_ID";
        InGameBrowserActivity b = open("url=http://127.0.0.1:9/", "lang=en");
        await(() -> "http://127.0.0.1:9/news7.html".equals(page(b).getLastLoadedUrl()));
        assertEquals("/news?since=0 lang=en", asked.get(0));
        // Removed from the list as it is destroyed, so tearDown does not destroy it a second time.
        opened.remove(0).pause().stop().destroy();

        InGameBrowserActivity second = open("url=http://127.0.0.1:9/");
        await(() -> askedCount() == 2);
        // Gives the second answer time to be handled. It again says last_id 7, which is not newer,
        // so the page stays at the url extra.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The id 7 from the first answer was stored and is sent now.
        assertTrue(asked.get(1).startsWith("/news?since=7 "));
        assertEquals("http://127.0.0.1:9/", page(second).getLastLoadedUrl());
    }

    @Test
    public void aFailedOrBrokenAnswerChangesNothing() throws Exception {
        // A 200 answer with a body that is not JSON, and a 500 answer with valid JSON. Neither may
        // load a page or change the stored id.
        InGameBrowserActivity.updateUrlTemplate = serve("/broken", 200, "<html>") + "?since=LAST_ID";
        InGameBrowserActivity.baseUrl = serve("/down", 500, "{\"url\":\"http://127.0.0.1:9/never.html\"}");
        // With no url extra, the activity asks baseUrl as well as running the update check, so two
        // requests are expected.
        InGameBrowserActivity b = open();
        await(() -> askedCount() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(b).getLastLoadedUrl());
        assertEquals("0", InGameBrowserActivity.getLastId());
        // the failed check is over, so the next open checks again
        open("url=http://127.0.0.1:9/");
        // The third request shows that the update check ran again.
        await(() -> askedCount() == 3);
    }
}
