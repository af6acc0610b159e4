package com.solsatra.android.GAND.GloftGT2M;

/** Handle dialog dismiss */
final class DismissRunnable implements Runnable
{
	private DialogController controller;
	
	/**
	 * Constructor
	 * @param controller - instance of a DialogController
	 */
	DismissRunnable(DialogController controller)
	{
		this.controller = controller;
	}
	
	/**
	 * Dialog actions
	 */
	@Override
	public final void run()
	{
		// Running again after the field is null throws inside the try, and the exception is
		// ignored.
		try
		{			
			// Dismiss dialog
			controller.dialogOwner.dialog.dismiss();		
			// Cleared after dismissing so later runs see no dialog. If dismiss throws, the
			// reference stays set.
			controller.dialogOwner.dialog = null;	
		}
		catch (Exception e)
		{
		}
	}
}
