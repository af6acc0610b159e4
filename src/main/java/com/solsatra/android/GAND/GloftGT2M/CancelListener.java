package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;

/** Handle the dialog's cancel event */
final class CancelListener implements DialogInterface.OnCancelListener
{
	private DialogHolder dialogHolder;
	
	/**
	 * Contructor
	 * @param dialogHolder - instance of a DialogHolder class
	 */
	CancelListener(DialogHolder dialogHolder)
	{
		this.dialogHolder = dialogHolder;
	}
	
	/**
	 * Cancel action
	 * @param dialog - reference to the dialog
	 */
	@Override
	public final void onCancel(DialogInterface dialog)
	{		
		// Forwards every cancel, such as a back press or an outside touch. A null controller or
		// listener throws here.
		this.dialogHolder.controller.listener.onDialogCancelled();
	}
}
