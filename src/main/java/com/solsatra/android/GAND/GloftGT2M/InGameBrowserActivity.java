/*
 * onCreate reads the start extras into statics, builds the WebView, cursor and gamepad icon,
 * starts the joystick and icon threads, and either loads the given url or has
 * SupportConfigFetchThread ask for the support page. Stick motion and the D-pad only store axis
 * values in the stick fields, which the joystick thread reads; button A injects touches into the
 * WebView at the cursor. Results, settings and the live browser are reached through statics, so
 * the host and the fetch threads need no reference, and applyServerAnswer uses the static instance
 * to load a page. onDestroy and closeBrowser clear isRunning, which ends the two threads.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The in-game browser: a WebView with back, forward, refresh and close buttons, a cursor moved by a
 * gamepad stick or the D-pad (button A clicks under it), loading and error dialogs in the game's
 * language and the special links of InGameBrowserClient.
 *
 * Start extras (all strings): "url" the page to open (without it the support page is opened, whose
 * address the server at baseUrl gives); "callback" a URL prefix that switches to callback mode: a
 * page that goes to it closes the browser and leaves the rest of that URL in callbackResult;
 * "script" JavaScript run after each page in callback mode; "lang" one of languageCodes (default:
 * the device language). The host reads closeReason, checkRewardResult and callbackResult after.
 */
public class InGameBrowserActivity extends Activity {
    /** Why the browser closed itself: "LoadPageFailed" after a load error, else null. */
    public static String closeReason = null;
    /** What the last checkreward: link said, or null. */
    public static String checkRewardResult = null;
    /** In callback mode: the callback URL without its prefix, once a page went there. */
    public static String callbackResult = null;
    /**
     * Order matters: languageIndex indexes this and every text array, and localeLanguages lines up
     * with it, e.g. "br" at 1 pairs with the Locale code "pt".
     */
    public static final String[] languageCodes = {"ar", "br", "cn", "de", "en", "fr", "id", "it", "jp", "kr", "pl", "ru", "sp", "th", "tr", "vi"};
    /** The same languages as Locale language codes. */
    private static final String[] localeLanguages = {"ar", "pt", "zh", "de", "en", "fr", "in", "it", "ja", "ko", "pl", "ru", "es", "th", "tr", "vi"};
    /**
     * 4 is "en". Static, so the choice made by one opening stays as the starting point of the
     * next.
     */
    public static int languageIndex = 4;
    static int[] toastIds = {R.string.ingamebrowser_wait_ar, R.string.ingamebrowser_wait_br, R.string.ingamebrowser_wait_cn, R.string.ingamebrowser_wait_de, R.string.ingamebrowser_wait_en, R.string.ingamebrowser_wait_fr, R.string.ingamebrowser_wait_id, R.string.ingamebrowser_wait_it, R.string.ingamebrowser_wait_jp, R.string.ingamebrowser_wait_kr, R.string.ingamebrowser_wait_pl, R.string.ingamebrowser_wait_ru, R.string.ingamebrowser_wait_sp, R.string.ingamebrowser_wait_th, R.string.ingamebrowser_wait_tr, R.string.ingamebrowser_wait_vi};
    private static int[] loadingIds = {R.string.ingamebrowser_loading_ar, R.string.ingamebrowser_loading_br, R.string.ingamebrowser_loading_cn, R.string.ingamebrowser_loading_de, R.string.ingamebrowser_loading_en, R.string.ingamebrowser_loading_fr, R.string.ingamebrowser_loading_id, R.string.ingamebrowser_loading_it, R.string.ingamebrowser_loading_jp, R.string.ingamebrowser_loading_kr, R.string.ingamebrowser_loading_pl, R.string.ingamebrowser_loading_ru, R.string.ingamebrowser_loading_sp, R.string.ingamebrowser_loading_th, R.string.ingamebrowser_loading_tr, R.string.ingamebrowser_loading_vi};
    /** The update check: LAST_ID is replaced with getLastId(). Null: no check (set by the host). */
    public static String updateUrlTemplate = null;
    /** The config server; the support page's address is asked at baseUrl?ctg=SUPPORT. Null: none. */
    public static String baseUrl = null;
    /** The fields posted with both requests. */
    static Hashtable<String, String> requestData = new Hashtable<String, String>();
    /** While true the joystick and gamepad-icon threads run. */
    static volatile boolean isRunning = false;
    private static volatile Thread configFetch = null;
    /**
     * Static so getLastId and applyServerAnswer can use it without a browser; null until the first
     * onCreate.
     */
    private static SharedPreferences prefs = null;
    private static InGameBrowserActivity instance = null;
    /**
     * Empty means off, as isCallbackMode tests the prefix's length. Static, so each opening
     * overwrites the previous one's values.
     */
    private static String callbackPrefix = "";
    private static String injectedScript = "";

    /**
     * Indexed by languageIndex like the static arrays, so both keep the order of languageCodes.
     */
    int[] positiveLabels = {R.string.ingamebrowser_ok_ar, R.string.ingamebrowser_ok_br, R.string.ingamebrowser_ok_cn, R.string.ingamebrowser_ok_de, R.string.ingamebrowser_ok_en, R.string.ingamebrowser_ok_fr, R.string.ingamebrowser_ok_id, R.string.ingamebrowser_ok_it, R.string.ingamebrowser_ok_jp, R.string.ingamebrowser_ok_kr, R.string.ingamebrowser_ok_pl, R.string.ingamebrowser_ok_ru, R.string.ingamebrowser_ok_sp, R.string.ingamebrowser_ok_th, R.string.ingamebrowser_ok_tr, R.string.ingamebrowser_ok_vi};
    int[] messageIds = {R.string.ingamebrowser_error_ar, R.string.ingamebrowser_error_br, R.string.ingamebrowser_error_cn, R.string.ingamebrowser_error_de, R.string.ingamebrowser_error_en, R.string.ingamebrowser_error_fr, R.string.ingamebrowser_error_id, R.string.ingamebrowser_error_it, R.string.ingamebrowser_error_jp, R.string.ingamebrowser_error_kr, R.string.ingamebrowser_error_pl, R.string.ingamebrowser_error_ru, R.string.ingamebrowser_error_sp, R.string.ingamebrowser_error_th, R.string.ingamebrowser_error_tr, R.string.ingamebrowser_error_vi};
    /** Set by InGameBrowserClient before a page it loads itself, whose start and finish it skips. */
    boolean skipNextPage = false;
    LoadingDialog progressDialog = null;
    boolean keyboardVisible = false;
    View cursorView = null;
    View joystickIcon = null;
    InputDevice joystickDevice = null;
    /**
     * Stick positions, each from -1 to 1, written by the input handlers and read by the joystick
     * thread; the D-pad writes only the left pair.
     */
    float leftStickX, leftStickY, rightStickX, rightStickY;
    int screenWidth, screenHeight;
    KeyForwardingWebView webView = null;
    private Thread joystickThread = null;
    private Thread iconThread = null;
    /**
     * The last KeyEvent object handled, compared by identity so that a second delivery of the same
     * event is swallowed.
     */
    private KeyEvent lastKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (ActivityHolder.getActivity() == null) {
            // Started on its own: LoadingDialog reads its texts through the holder.
            ActivityHolder.setContext(this);
        }
        prefs = getSharedPreferences("InGameBrowser", Context.MODE_PRIVATE);
        // Reset on every opening so the host reads only this run's results.
        closeReason = null;
        checkRewardResult = null;
        callbackResult = null;
        Intent intent = getIntent();
        // A missing extra becomes empty, which turns callback mode and the injected script off.
        callbackPrefix = intent.getStringExtra("callback") != null ? intent.getStringExtra("callback") : "";
        injectedScript = intent.getStringExtra("script") != null ? intent.getStringExtra("script") : "";
        String lang = intent.getStringExtra("lang");
        // Without a lang extra the device language is matched through localeLanguages, e.g. a
        // device in "ja" picks index 8, "jp"; with no match languageIndex keeps its previous
        // value, at first 4.
        for (int i = 0; i < languageCodes.length; i++) {
            if (lang != null ? languageCodes[i].equals(lang) : localeLanguages[i].equals(Locale.getDefault().getLanguage())) {
                languageIndex = i;
            }
        }
        // Posted as a form field with both server requests.
        requestData.put("lang", languageCodes[languageIndex]);

        setContentView(R.layout.activity_in_game_browser);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        webView = new KeyForwardingWebView(this, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InGameBrowserClient(this));
        ((ViewGroup) findViewById(R.id.ingamebrowser_webview)).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup root = findViewById(R.id.ingamebrowser_mview);
        TextView icon = new TextView(this);
        icon.setText("GAMEPAD");
        icon.setTextColor(0xFFFFFFFF);
        icon.setBackgroundColor(0xFF2F6FD0);
        icon.setVisibility(View.GONE);
        root.addView(icon);
        joystickIcon = icon;
        ImageView cursor = new ImageView(this);
        cursor.setImageResource(R.drawable.content_cursor);
        root.addView(cursor);
        // Puts the cursor's top-left, not its centre, at the screen centre, e.g. (960, 540) on a
        // 1920x1080 screen.
        cursor.setX(screenWidth / 2);
        cursor.setY(screenHeight / 2);
        cursorView = cursor;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));
        // One listener for the four buttons; any id but back, forward and refresh closes the
        // browser.
        View.OnClickListener buttons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ingamebrowser_backbutton) {
                    webView.goBack();
                } else if (v.getId() == R.id.ingamebrowser_forwardbutton) {
                    webView.goForward();
                } else if (v.getId() == R.id.ingamebrowser_refreshbutton) {
                    webView.reload();
                } else {
                    closeBrowser();
                }
            }
        };
        findViewById(R.id.ingamebrowser_backbutton).setOnClickListener(buttons);
        findViewById(R.id.ingamebrowser_forwardbutton).setOnClickListener(buttons);
        findViewById(R.id.ingamebrowser_refreshbutton).setOnClickListener(buttons);
        findViewById(R.id.ingamebrowser_closebutton).setOnClickListener(buttons);

        // Set before the threads start, since they run only while it is true.
        isRunning = true;
        joystickThread = new JoystickMoveThread(this);
        joystickThread.start();
        iconThread = new IconRefreshThread(this);
        iconThread.start();
        // A check left running by an earlier browser blocks a new one, so at most one runs per
        // process.
        if (updateUrlTemplate != null && configFetch == null) {
            setConfigFetch(new ConfigFetchThread());
            configFetch.start();
        }
        String url = intent.getStringExtra("url");
        // An explicit url wins; with neither url nor baseUrl the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        } else if (baseUrl != null) {
            new SupportConfigFetchThread(this).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag and interrupting wake both threads out of any sleep so they can see
        // the flag and end.
        isRunning = false;
        joystickThread.interrupt();
        iconThread.interrupt();
        // Dismissed here so no dialog outlives the activity's window.
        dismissLoadingDialog(this);
        // A newer browser may already have taken instance; only this browser's own reference is
        // cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    void closeBrowser() {
        // finish leads to onDestroy, which also interrupts the threads and clears instance.
        isRunning = false;
        dismissLoadingDialog(this);
        finish();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick moves are taken: both sticks are stored raw, the right one from the Z and
        // RZ axes, and the event is consumed.
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && event.getAction() == MotionEvent.ACTION_MOVE) {
            leftStickX = event.getAxisValue(MotionEvent.AXIS_X);
            leftStickY = event.getAxisValue(MotionEvent.AXIS_Y);
            rightStickX = event.getAxisValue(MotionEvent.AXIS_Z);
            rightStickY = event.getAxisValue(MotionEvent.AXIS_RZ);
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gamepad handling goes first; any key it doesn't take gets the default handling.
        return onGamepadKey(keyCode, event, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onGamepadKey(keyCode, event, false) || super.onKeyUp(keyCode, event);
    }

    /**
     * The D-pad moves the cursor like a stick while held, A presses the page under it; on the press
     * B or Back goes back (closing on the first page), L1/R1 go back/forward and X reloads.
     */
    private boolean onGamepadKey(int keyCode, KeyEvent event, boolean down) {
        if (event == lastKey) {
            // KeyForwardingWebView hands these keys over before the IME; one the page leaves comes again
            return true;
        }
        lastKey = event;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Release sets the axis to 0; a press sets -1 for up or left and 1 for down or
                // right, a full stick deflection.
                leftStickY = !down ? 0.0F : keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1.0F : 1.0F;
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                leftStickX = !down ? 0.0F : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1.0F : 1.0F;
                return true;
            case KeyEvent.KEYCODE_BUTTON_A:
                // Held keys repeat with down true; this check sends one ACTION_DOWN for the press
                // and one ACTION_UP for the release.
                if (cursorView.isPressed() != down) {
                    cursorView.setPressed(down);
                    touchAtCursor(down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
                // Back or B on the first page closes; releases are consumed without action.
                if (down && webView.canGoBack()) {
                    webView.goBack();
                } else if (down) {
                    closeBrowser();
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_L1:
                if (down) {
                    webView.goBack();
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_R1:
                if (down) {
                    webView.goForward();
                }
                return true;
            case KeyEvent.KEYCODE_BUTTON_X:
                if (down) {
                    webView.reload();
                }
                return true;
        }
        // Any other key falls through to the default handling.
        return false;
    }

    /** Touches the page under the cursor's centre. */
    private void touchAtCursor(int action) {
        int[] cursorAt = new int[2];
        int[] pageAt = new int[2];
        cursorView.getLocationInWindow(cursorAt);
        webView.getLocationInWindow(pageAt);
        long now = SystemClock.uptimeMillis();
        // In the WebView's own coordinates: cursor minus WebView position plus half the cursor
        // size, e.g. cursor at (500, 300), WebView at (0, 100) and a 40x40 cursor give (520, 220).
        MotionEvent touch = MotionEvent.obtain(now, now, action, cursorAt[0] - pageAt[0] + cursorView.getWidth() / 2, cursorAt[1] - pageAt[1] + cursorView.getHeight() / 2, 0);
        webView.dispatchTouchEvent(touch);
        // obtain takes the event from a pool, so it is handed back after dispatch.
        touch.recycle();
    }

    /** The first input device with all the given source bits, or null. */
    static InputDevice findInputDevice(InGameBrowserActivity activity, int source) {
        InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        for (int id : inputManager.getInputDeviceIds()) {
            InputDevice device = inputManager.getInputDevice(id);
            // All requested bits must be present; getInputDevice gives null for an id whose device
            // has gone, and that id is skipped.
            if (device != null && (device.getSources() & source) == source) {
                return device;
            }
        }
        return null;
    }

    /** Dismisses the loading dialog, if one shows. */
    static void dismissLoadingDialog(InGameBrowserActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Cleared so a second call does nothing.
            activity.progressDialog = null;
        }
    }

    /** A page started: the loading dialog shows. */
    static void onPageLoadStarted(InGameBrowserActivity activity) {
        // Posted to the UI thread, where the dialog must be built; its text follows the browser's
        // language.
        activity.runOnUiThread(new ShowInGameProgressRunnable(activity, activity.getString(loadingIds[languageIndex])));
    }

    /** A page finished: the loading dialog goes. */
    static void onPageLoadFinished(InGameBrowserActivity activity) {
        activity.runOnUiThread(new DismissInGameProgressRunnable(activity));
    }

    static boolean isCallbackMode() {
        return callbackPrefix.length() > 0;
    }

    static String getCallbackPrefix() {
        return callbackPrefix;
    }

    static String getInjectedScript() {
        return injectedScript;
    }

    static void handleCallback(String result) {
        // Only stores the rest of the callback URL for the host; it doesn't close the browser
        // itself.
        callbackResult = result;
    }

    static void openMarket(InGameBrowserActivity activity, String url) {
        view(activity, url);
    }

    static void openAmazon(InGameBrowserActivity activity, String url) {
        view(activity, url);
    }

    /** skt: links carry the address the SK Telecom store app opens. */
    static void openSkt(InGameBrowserActivity activity, String url) {
        view(activity, url);
    }

    /** link: pages open in the device's own browser. */
    static void handleLink(String url) {
        // Uses the static instance; with no browser open, startActivity on null throws and the
        // catch swallows it.
        view(instance, url);
    }

    /** Hands the address to the app that shows it; nothing happens when none does. */
    private static void view(Activity activity, String url) {
        try {
            // Any failure, including no app for the address, is ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    /** The last_id of the last update the server announced ("0" before any). */
    static String getLastId() {
        // "0" also before any browser has created prefs.
        return prefs != null ? prefs.getString("LAST_ID", "0") : "0";
    }

    /** The posted form: the fields URL-encoded, in name order. */
    static String prepareRequestData(Hashtable<String, String> data) {
        StringBuilder form = new StringBuilder();
        try {
            // TreeMap sorts by name, so the same fields always post in the same order, e.g.
            // {lang=en, id=7} gives "id=7&lang=en".
            for (Map.Entry<String, String> field : new TreeMap<String, String>(data).entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
        }
        return form.toString();
    }

    /** Posts the form (a GET without one) and returns the body of a 200 answer, else null. */
    static String fetchUrl(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fixed 10-second connect and read timeouts, apart from NetworkConfig's.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An empty form means a plain GET; with a form, setDoOutput makes HttpURLConnection
            // send a POST.
            if (form.length() > 0) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any code but 200 returns null, just like a network error, so callers see both as no
            // answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Applies a server answer {"last_id": .., "url": ..}: the update check (update true) counts only
     * when its last_id is new, which is then kept for the next check; the page at url opens in the
     * browser if it is still open.
     */
    static void applyServerAnswer(JSONObject config, boolean update) {
        if (update) {
            // Only a new last_id counts: e.g. with "12" saved, an answer of "12" does nothing,
            // while "13" saves "13" and opens its url. An answer without last_id is ignored whole.
            String id = config.optString("last_id", "");
            if (id.length() == 0 || id.equals(getLastId())) {
                return;
            }
            // apply writes in the background, but the next getLastId already sees the new value.
            prefs.edit().putString("LAST_ID", id).apply();
        }
        final String url = config.optString("url", "");
        // Read once so the browser checked for null is the one the Runnable uses.
        final InGameBrowserActivity browser = instance;
        if (url.length() > 0 && browser != null) {
            // WebView calls must run on the UI thread, and this may be called from a fetch thread.
            browser.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    browser.webView.loadUrl(url);
                }
            });
        }
    }

    /** Keeps the update check that runs (null when none), so only one runs at a time. */
    static void setConfigFetch(Thread fetch) {
        configFetch = fetch;
    }
}
