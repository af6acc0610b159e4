/*
 * Consumes every key sent to a dialog by returning true, so the dialog's own key handling, Back
 * included, never runs.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyEventConsumer
    implements android.content.DialogInterface.OnKeyListener
{

    KeyEventConsumer(ActivityMessage activitymessage)
    {
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return true;
    }
}
