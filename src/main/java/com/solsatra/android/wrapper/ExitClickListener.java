/*
 * Dialog click listener that exits the app with code 0 whichever button is pressed.
 */
package com.solsatra.android.wrapper;

import android.content.DialogInterface;

import com.buongiorno.wrapper.util.Utils;

final class ExitClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        Utils.exit(0);
    }
}
