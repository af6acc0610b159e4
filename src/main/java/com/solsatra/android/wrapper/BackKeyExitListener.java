/*
 * Dialog key listener that ends the app with exit code 0 on the back key.
 */
package com.solsatra.android.wrapper;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.buongiorno.wrapper.util.Utils;

final class BackKeyExitListener implements DialogInterface.OnKeyListener
{
    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        // back key
        if (keyCode == 4) {
            Utils.exit(0);
        }
        // Returning true for every key also keeps all other keys from reaching the dialog's
        // default handling.
        return true;
    }
}
