/*
 * Shows one alert dialog with a warning text taken from the launching intent, after optionally
 * locking the screen orientation. The message, the orientation and the dialog are kept in static
 * fields, so onPause can dismiss the last dialog shown while it finishes the activity.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.buongiorno.wrapper.SuperStartActivity;

public class ActivityMessage extends SuperStartActivity {
	private static AlertDialog dialog = null;
	private Activity activity = null;
	private static String warningMessage = null;
  	private static String orientation = null;
  	
  	
	byte []  exitExtraKey = { 'E', 'X', 'I', 'T' };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The launching intent must carry extras, because the next lines read from this bundle
		// directly.
		Bundle extras = getIntent().getExtras();
        warningMessage  = extras.getString( "warning_message" );
        orientation     = extras.getString( "orientation" );

        if( null != orientation )
        {
          // Only the exact string portrait locks portrait. Any other non-null value selects sensor
          // landscape, and a null value leaves the orientation unchanged.
          if( 0 == orientation.compareTo( "portrait" ) )
          {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
          }
          else
          {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
          }
        }
        
        try
        {
          dialog= new AlertDialog.Builder( activity).create();
          dialog.setButton( "OK", new RestartClickListener( this ) );
          dialog.setCancelable( false );
          dialog.setCanceledOnTouchOutside( false );
          dialog.setOnKeyListener( new KeyEventConsumer(this) );
          dialog.setMessage( warningMessage );
          // This overrides the earlier setCancelable(false), so the dialog ends up cancelable,
          // though never by a touch outside it.
          dialog.setCancelable( true );
          dialog.setCanceledOnTouchOutside(false);
          dialog.show();
        }
        catch (Exception e)
        {
          // A failure while building or showing the dialog is only logged, and the activity stays
          // open without a dialog.
          e.printStackTrace();
        }
	}
	
	@Override
	public void onDestroy() {	
		super.onDestroy();
	}
	
	/** Closes the activity as soon as it is paused. */
	@Override
	public void onPause() {
		super.onPause();
		finish();
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		}
}
