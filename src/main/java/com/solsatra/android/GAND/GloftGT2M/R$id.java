package com.solsatra.android.GAND.GloftGT2M;

/**
 * These view ids are not in name order. The 32 values span 2131427328 (ingamebrowser_mview) to
 * 2131427359 (webview).
 */
public final class R$id {
    public static final int btn_camera = 2131427349;
    public static final int btn_contact = 2131427350;
    public static final int btn_dialog_negative = 2131427357;
    public static final int btn_dialog_positive = 2131427358;
    public static final int btn_location = 2131427348;
    public static final int btn_phone = 2131427345;
    public static final int btn_sms = 2131427344;
    public static final int btn_sms_and_phone = 2131427346;
    public static final int btn_storage = 2131427347;
    public static final int dialog_icon = 2131427352;
    public static final int dialog_layout_title = 2131427351;
    public static final int dowloading_icon_loading = 2131427335;
    public static final int dowloading_splash_loading = 2131427339;
    public static final int game_icon = 2131427353;
    public static final int imgview_dowloading_dialog_splash = 2131427338;
    public static final int imgview_dowloading_icon = 2131427334;
    public static final int ingamebrowser_backbutton = 2131427331;
    public static final int ingamebrowser_closebutton = 2131427329;
    public static final int ingamebrowser_forwardbutton = 2131427332;
    public static final int ingamebrowser_mview = 2131427328;
    public static final int ingamebrowser_refreshbutton = 2131427333;
    public static final int ingamebrowser_webview = 2131427330;
    public static final int layout_dialog_message_content = 2131427355;
    public static final int probar_downloading_dialog_progressbar = 2131427342;
    public static final int processbar_gamedetail_icon_loading = 2131427336;
    public static final int processbar_gamedetail_splash_loading = 2131427340;
    public static final int title_dialog = 2131427354;
    public static final int tv_dialog_message_content = 2131427356;
    public static final int tv_downloading_dialog_progresstext = 2131427343;
    public static final int tv_downloading_text = 2131427341;
    public static final int tv_downloading_title = 2131427337;
    /**
     * This is a view id. R$layout.webview is a separate layout id, 2130968581, despite the same
     * name.
     */
    public static final int webview = 2131427359;

    public R$id() {
        super();
    }
}
