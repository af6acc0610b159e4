package com.solsatra.android.GAND.GloftGT2M;

/**
 * Ids run consecutively from 2130837504 in name order, one per drawable. background_dialog_title2
 * is 2130837504, and window_vi, the 42nd entry, is 2130837545.
 */
public final class R$drawable {
    public static final int background_dialog_title2 = 2130837504;
    public static final int background_update = 2130837505;
    public static final int close_but = 2130837506;
    public static final int content_cursor = 2130837507;
    public static final int content_undo = 2130837508;
    public static final int gi_solsatra_logo = 2130837509;
    public static final int ic_background = 2130837510;
    public static final int ic_launcher = 2130837511;
    public static final int icon_g = 2130837512;
    public static final int info_but = 2130837513;
    public static final int layout_background_dialog = 2130837514;
    public static final int loadingbar_background = 2130837515;
    public static final int loadingbar_foreground = 2130837516;
    public static final int navigation_back = 2130837517;
    public static final int navigation_cancel = 2130837518;
    public static final int navigation_forward = 2130837519;
    public static final int navigation_refresh = 2130837520;
    public static final int permission_request_dialog_button_cancel = 2130837521;
    public static final int permission_request_dialog_button_ok = 2130837522;
    public static final int permission_request_gamepad_icon = 2130837523;
    public static final int permission_request_shape_dialog_bg = 2130837524;
    public static final int permission_request_shape_dialog_button_cancel_normal = 2130837525;
    public static final int permission_request_shape_dialog_button_cancel_pressed = 2130837526;
    public static final int permission_request_shape_dialog_button_ok_normal = 2130837527;
    public static final int permission_request_shape_dialog_button_ok_pressed = 2130837528;
    public static final int style_progressbar_downloading = 2130837529;
    /**
     * The sixteen window_ entries form one contiguous block, 2130837530 through 2130837545,
     * ordered by their two-letter suffix.
     */
    public static final int window_ar = 2130837530;
    public static final int window_br = 2130837531;
    public static final int window_cn = 2130837532;
    public static final int window_de = 2130837533;
    public static final int window_en = 2130837534;
    public static final int window_fr = 2130837535;
    public static final int window_id = 2130837536;
    public static final int window_it = 2130837537;
    public static final int window_jp = 2130837538;
    public static final int window_kr = 2130837539;
    public static final int window_pl = 2130837540;
    public static final int window_ru = 2130837541;
    public static final int window_sp = 2130837542;
    public static final int window_th = 2130837543;
    public static final int window_tr = 2130837544;
    public static final int window_vi = 2130837545;

    public R$drawable() {
        super();
    }
}
