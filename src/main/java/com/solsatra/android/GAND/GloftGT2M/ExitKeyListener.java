/*
 * Acts on BACK in the exit alert only once minKeyDelay has passed since lastShowTime: the first
 * such event just clears ignoreNextBack, and a later one toggles GameSetup.loaded, clears
 * exitDialogShown and cancels the alert. Returning false leaves every key unconsumed.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitKeyListener implements DialogInterface.OnKeyListener
{
	ExitKeyListener(ExitConfirmDialog dialog) { }

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (System.currentTimeMillis() - ExitConfirmDialog.lastShowTime >= ExitConfirmDialog.minKeyDelay))
		{
			if (!ExitConfirmDialog.ignoreNextBack)
			{
				GameSetup.loaded = (!GameSetup.loaded);
				ExitConfirmDialog.exitDialogShown = false;
				dialog.cancel();
			}
			else
			{
				ExitConfirmDialog.ignoreNextBack = false;
			}
		}
		return false;
	}
}
