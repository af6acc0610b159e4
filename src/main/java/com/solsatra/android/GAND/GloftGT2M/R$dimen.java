package com.solsatra.android.GAND.GloftGT2M;

/**
 * Dimension resource ids, declared as constants, so they can serve as switch case labels.
 */
public final class R$dimen {
    public static final int download_dialog_title_text_size = 2131296259;
    public static final int downloading_processbar_height = 2131296257;
    public static final int downloading_processbar_width = 2131296256;
    public static final int notify_dialog_text_pedding = 2131296258;

    public R$dimen() {
        super();
    }
}
