/*
 * Handles the restart button of a dialog: it calls vx on MIDlet.aHY (twice below API 15, half a
 * second apart), then starts ActivityClearAllTasks in a fresh task with a true exit extra. Last,
 * after another half-second pause, it calls vA on MIDlet.aHY.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.buongiorno.wrapper.StartActivity;
import com.solsatra.android.wrapper.ActivityHolder;

import javax.microedition.midlet.MIDlet;

/** Handle restart action */
final class RestartClickListener implements DialogInterface.OnClickListener
{
	private ActivityMessage messageActivity;
	
	RestartClickListener(ActivityMessage messageActivity)
	{
		this.messageActivity = messageActivity;
	}
	
	/**
	 * Restart action
	 * @param dialog - reference to the dialog
	 * @param which - instance of a button
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{											
			MIDlet.aHY.vx();
			
			try
			{	
				// Below API level 15, repeat after a short wait
				if ( Build.VERSION.SDK_INT < 15 )
				{
					Thread.sleep(500);
					MIDlet.aHY.vx();			
				}
			}
			catch (Exception ex)
			{
				
			}
			
			Intent intent = new Intent(ActivityHolder.getCurrentActivity(), ActivityClearAllTasks.class);
			
			// CLEAR_TASK only takes effect together with NEW_TASK; with both, any existing task
			// for the target is wiped, and EXCLUDE_FROM_RECENTS keeps the new task out of the
			// recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);

			// The extra's key is built from messageActivity.exitExtraKey.
			intent.putExtra(new String(messageActivity.exitExtraKey), true);
			
			StartActivity.startActivity(ActivityHolder.getCurrentActivity(), intent);
		}
		catch (Exception e)
		{
		}					
		
		// This pause and the vA call run even when the restart steps above threw an Exception,
		// since that block swallows it.
		try
		{
			Thread.sleep(500);
		}
		catch (Exception ex)
		{
			
		}
		
		MIDlet.aHY.vA();
	}
}
