package javax.microedition.b;

import android.content.Context;

import com.solsatra.android.wrapper.DialogStack;

/**
 * A dialog that DialogStack keeps while it shows; while aFO is set, the game behind it keeps its
 * focus (b.onWindowFocusChanged asks DialogStack.checkInterrupt).
 */
public class a extends android.app.AlertDialog
{
    public boolean aFO = false;

    public a(Context context)
    {
        super(context);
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
