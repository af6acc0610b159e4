/*
 * "No" handler: it toggles GameSetup.loaded, clears exitDialogShown so BACK can reopen the alert,
 * and cancels the alert passed in.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnClickListener
{
	ExitDismissListener(ExitConfirmDialog dialog) { }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		GameSetup.loaded = (!GameSetup.loaded);
		ExitConfirmDialog.exitDialogShown = false;
		dialog.cancel();
	}
}
