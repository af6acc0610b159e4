/*
 * Cancel callback of the exit alert; it clears the shared exitDialogShown flag so BACK can open a
 * new alert.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnCancelListener
{
	ExitCancelListener(ExitConfirmDialog dialog) { }

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		ExitConfirmDialog.exitDialogShown = false;
	}
}
