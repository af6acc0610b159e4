package javax.microedition.b;

import android.content.Context;

import com.solsatra.android.wrapper.DialogStack;

/**
 * A dialog that DialogStack keeps while it shows; while aFO is set, the game behind it keeps its
 * focus (b.onWindowFocusChanged asks DialogStack.checkInterrupt).
 */
public class n extends android.app.Dialog
{
    public boolean aFO = false;

    public n(Context context)
    {
        super(context);
    }

    public n(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public void show()
    {
        DialogStack.addDialog(this);
        DialogStack.setDialogFlagAndMakeCurrent(this, aFO);
        super.show();
    }

    @Override
    public void dismiss()
    {
        DialogStack.removeDialog(this);
        super.dismiss();
    }
}
