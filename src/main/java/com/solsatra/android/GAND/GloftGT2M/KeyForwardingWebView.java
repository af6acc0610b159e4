/*
 * A WebView that copies a fixed set of key events to the browser activity's onKeyDown and onKeyUp
 * before the IME handles them. Every event is still passed on to the normal WebView handling
 * afterward.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

final class KeyForwardingWebView extends WebView {
    private InGameBrowserActivity activity;

    public KeyForwardingWebView(InGameBrowserActivity parent, Context context) {
        super(context);
        this.activity = parent;
    }

    @Override // android.webkit.WebView, android.view.KeyEvent.Callback
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        switch (event.getKeyCode()) {
            case 19:
            case 20:
            case 21:
            case 22:
            case 96:
            case 97:
            case 99:
            case 100:
            case 102:
            case 103:
            case 108:
            case 109:
                // Down and up actions go to the matching activity handler, and any other action is
                // not forwarded.
                if (event.getAction() == 0) {
                    this.activity.onKeyDown(event.getKeyCode(), event);
                } else if (event.getAction() == 1) {
                    this.activity.onKeyUp(event.getKeyCode(), event);
                }
                break;
            default:
                break;
        }
        // Forwarding does not consume the event, so the WebView also receives every key, listed or
        // not.
        return super.dispatchKeyEventPreIme(event);
    }
}
