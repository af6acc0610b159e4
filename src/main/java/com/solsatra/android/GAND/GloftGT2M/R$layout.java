package com.solsatra.android.GAND.GloftGT2M;

/**
 * Layout ids run from 2130968576 to 2130968581 in name order.
 */
public final class R$layout {
    public static final int activity_in_game_browser = 2130968576;
    public static final int layout_downloading_dialog = 2130968577;
    public static final int layout_test_permission = 2130968578;
    public static final int main = 2130968579;
    public static final int permissions_request_dialog = 2130968580;
    public static final int webview = 2130968581;

    public R$layout() {
        super();
    }
}
