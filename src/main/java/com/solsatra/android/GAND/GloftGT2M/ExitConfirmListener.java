/*
 * "Yes" handler of the exit alert: it marks the game paused and exit-requested, clears
 * exitDialogShown, then dismisses and releases the ExitConfirmDialog it was built for.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	private ExitConfirmDialog	dialog	= null;

	ExitConfirmListener(ExitConfirmDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dia, int which)
	{
		GameSetup.paused = true;
		ExitFlags.exitRequested = true;
		ExitConfirmDialog.exitDialogShown = false;
		dialog.dialogRef.dismiss();
		dialog.dialogRef = null;
	}
}
