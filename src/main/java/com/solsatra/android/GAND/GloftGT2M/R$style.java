package com.solsatra.android.GAND.GloftGT2M;

/**
 * Style ids are not in name order. processbar_downloading is the lowest, 2131230720, and
 * Theme_wrapper_progressbar the highest, 2131230731, twelve ids in all.
 */
public final class R$style {
    public static final int NoBorderDialogTheme = 2131230724;
    public static final int NoFullscreenDialogTheme = 2131230725;
    public static final int Theme_wrapper_black_notitlebar_fullscreen = 2131230723;
    public static final int Theme_wrapper_notitlebar = 2131230729;
    public static final int Theme_wrapper_notitlebar_fullscreen = 2131230728;
    public static final int Theme_wrapper_progressbar = 2131230731;
    public static final int Theme_wrapper_progressbar_horizontal = 2131230730;
    public static final int Theme_wrapper_translucent_notitlebar = 2131230726;
    public static final int Theme_wrapper_translucent_notitlebar_fullscreen = 2131230727;
    public static final int processbar_downloading = 2131230720;
    public static final int processtext_downloading = 2131230722;
    public static final int processtext_downloading_extra_style = 2131230721;

    public R$style() {
        super();
    }
}
