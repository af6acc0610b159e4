/*
 * A plain Dialog that enters DialogStack on show and leaves it on dismiss, so the stack always
 * lists it while it is up.
 */
package javax.microedition.lcdui;

import android.content.Context;

import com.solsatra.android.wrapper.DialogStack;

/**
 * A dialog that DialogStack keeps while it shows; while keepsGameFocus is set, the game behind it keeps its
 * focus (GameView.onWindowFocusChanged asks DialogStack.checkInterrupt).
 */
public class TrackedDialog extends android.app.Dialog
{
    public boolean keepsGameFocus = false;

    public TrackedDialog(Context context)
    {
        super(context);
    }

    /**
     * The theme variant passes the style resource straight to Dialog.
     */
    public TrackedDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public void show()
    {
        DialogStack.addDialog(this);
        // Registration and the flag are set before super.show, so the stack holds this dialog
        // before it appears; keepsGameFocus must be set before calling show.
        DialogStack.setDialogFlagAndMakeCurrent(this, keepsGameFocus);
        super.show();
    }

    @Override
    public void dismiss()
    {
        DialogStack.removeDialog(this);
        super.dismiss();
    }
}
