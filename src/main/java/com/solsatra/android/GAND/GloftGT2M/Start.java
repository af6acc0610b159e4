/*
 * Activity that, on creation, records itself in static fields and writes fixed settings into
 * AppConfig, MIDlet, ActivityHolder and the Canvas statics, then calls super.onCreate. When
 * ActivityHolder.checkStart returns false, it also enables further options, shows a full-size
 * black splash view, listens for window insets on API 28 and up, posts a DisplaySizeRunnable and
 * initialises Pt. A nested listener maps clicked view ids to requested screen orientations. The
 * other lifecycle overrides hand off to BaseActivity, with onResume first sleeping one second.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;
import com.solsatra.android.wrapper.SystemUiHelper;

import javax.microedition.midlet.BaseActivity;
import javax.microedition.midlet.MIDlet;

public class Start extends BaseActivity {
	/**
	 * Assigned only in the branch where checkStart returns false, so otherwise it stays null or
	 * keeps an earlier instance.
	 */
	public static Start activeStart;
	/**
	 * Set at the start of onCreate. DisplayCutoutHelper reads it when constructed, so one built
	 * before onCreate runs finds null here.
	 */
	public static Start mainActivity = null;
	/**
	 * Both default to 0; onResume takes its size branch only when both are non-zero.
	 */
	int windowWidth;
	int windowHeight;
	
	/**
	 * Opaque black TextView filling the root layout; it is also the view the DisplaySizeRunnable
	 * is posted on.
	 */
	View splashView;
	
    /**
     * Passes every request code, result code and intent unchanged to BaseActivity.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
    	boolean landOn = MIDlet.pickActivityByResolution;
    	boolean active = MIDlet.aIt;
    	
		super.onActivityResult(requestCode, resultCode, data);
	}
    
 	@Override
 	public void onCreate(Bundle savedInstanceState)
 	{		
 		// Assigned before any other step, so MIDlet.aHZ and DisplayCutoutHelper see this activity
 		// during the rest of creation, super.onCreate included.
 		mainActivity = this;
 		MIDlet.aHZ = this;
 		// The same literal decides the banner setting further down.
 		AppConfig.orientation = "userLandscape";
 		
 	        // get the phone model and java version
 	    	String phoneModel = "Phone Model: " + android.os.Build.MODEL;
 	    	String phoneJavaVersion = "Phone SDK: " + Build.VERSION.SDK_INT;
 	    	
 	    	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
 		 			.getDefaultDisplay();  
 	    	
 	    	int oldWidth = display.getWidth();
 	    	int oldHeight = display.getHeight();
 	    	
 	    	String phoneWidth = "Phone Width: " + oldWidth;
 	    	String phoneHeight = "Phone Height: " + oldHeight;
 	    
 	    	javax.microedition.lcdui.Canvas.setScale(1.0f, 1.0f);

 			// The string equals "Multiple_axis_auto_align" after trim, so the second branch runs
 			// and AppConfig.fullscreen ends false.
 			String fullscreen="Multiple_axis_auto_align";
 			fullscreen=fullscreen.trim();
 			if (fullscreen.compareTo("Single_axis_auto_align") == 0)
 				AppConfig.fullscreen = true;
 			else if (fullscreen.compareTo("Multiple_axis_auto_align") == 0)
 				AppConfig.fullscreen = false;
 			
 			AppConfig.wakeLockEnabled = false;
 			// The literal is never null and keylock matches it, so wakeLockEnabled, reset to false
 			// just above, ends true.
 			if("Multiple_axis_auto_align" != null)
 			{
 				String keylock="Multiple_axis_auto_align";
 				keylock=keylock.trim();
 				if (keylock.compareTo("Multiple_axis_auto_align") == 0)
 					AppConfig.wakeLockEnabled = true;
 			}
 			
 			javax.microedition.lcdui.Canvas.setSmoothScaling(false);
 			javax.microedition.lcdui.Canvas.setForwardKeys(true);
 			javax.microedition.lcdui.Canvas.setBackKeyCode(-7);
 			javax.microedition.lcdui.Canvas.setMenuKeyCode(-8);
 			
 			MIDlet.aIc = false;
 			MIDlet.aIC = true;
 			MIDlet.aIf = false;
 			MIDlet.aIg = false;
 			MIDlet.aIj = false;
 			MIDlet.aIB = true;
 			MIDlet.aIh = true;
 			MIDlet.aIi = false;
 			MIDlet.aIr = true;
 			MIDlet.aIS = 5;
 			
 			AppConfig.soundEnabled = false;
 			AppConfig.keepScreenOn = false;
 			AppConfig.legalEnabled = false; 
 			AppConfig.rateDialogEnabled = false;
 			AppConfig.offlineMode = false;
 			AppConfig.interstitialEnabled = false;
 			// Starts true and is cleared when the orientation literal differs from
 			// "sensorLandscape"; "userLandscape" gives a non-zero compareTo, so bannerEnabled ends
 			// false.
 			boolean bBannerEnabled;
 			bBannerEnabled=true;
 			if("userLandscape" != null)
 			{	
 				if ("userLandscape".compareTo("sensorLandscape") != 0)
 				{
 					bBannerEnabled = false;
 					
 				}
 			}
 			AppConfig.bannerEnabled = bBannerEnabled;
 			
 			ActivityHolder.layoutMode = 1;
 			ActivityHolder.scaleMode = 0;
 			ActivityHolder.inputMode = 1;
 			ActivityHolder.menuMode = 0;
 			ActivityHolder.soundMode = 0;
 			
 			MIDlet.aIs = false;
 			MIDlet.aIW = true;
 			MIDlet.aIo = false;
 			MIDlet.aIp = true;
 			
 			AppConfig.serverUrl = "GAND";
 			AppConfig.useCustomServer = false;
 			AppConfig.useSecondaryServer = false;
 			AppConfig.gameCode = "DJ79";
 			AppConfig.brandCode = "GAND";
 			AppConfig.operatorCode = "GAND";
 			AppConfig.useOperatorBilling = false;
 			AppConfig.useCarrierBilling = false;
 			AppConfig.platformVersion = "14.0";
 			AppConfig.brandingEnabled = true;
 			
 			MIDlet.aIw = false;
 			MIDlet.aIx = false;
 			MIDlet.aIk = false;
 			
 			AppConfig.serverUrl = AppConfig.serverUrl;
 			
 			MIDlet.aIm = "21100";
 			MIDlet.aIn = "2.1.1";
 			
 			AppConfig.frameRate = 2;
 			AppConfig.logEnabled = false;
 			AppConfig.debugOverlay = false;
 			AppConfig.cheatEnabled = false;
 			AppConfig.needCheckNetwork = false;
 			
 			AppConfig.hideStatusBar = true;
 			
 			AppConfig.retryCount = 0;
 						
 			MIDlet.aIQ = false;
 			
 			AppConfig.bannerWidth = 0;
 			AppConfig.bannerHeight = 0;
 				
 	    // Both branches call super.onCreate, but only the false branch builds the layout and
 	    // starts Pt, so a true result leaves this activity with no content view of its own.
 	    if (ActivityHolder.checkStart(this, ""))
 	    {
 	    	super.onCreate(savedInstanceState);
 		} 
 		else 
 		{
 	    	super.onCreate(savedInstanceState);
 	    	
 	    	String model = " Phone model " + android.os.Build.MODEL;
 	        String jversion = " Phone sdk " + android.os.Build.VERSION.SDK_INT;
 	    	        
 	    	// Vibration is switched on only from API 19; on older releases
 	    	// AppConfig.vibrationEnabled keeps its prior value.
 	    	if (android.os.Build.VERSION.SDK_INT >= 19) {
 	    		AppConfig.vibrationEnabled = true;
 	    	}
 						
 	    	SystemUiHelper.enterLowProfile( this );
 			
 			MIDlet.pickActivityByResolution = true;
 			
 			AppConfig.trialMode = false;
 	       	
 			AppConfig.storeName = "";
 			
 			AppConfig.channelId = "";
 			
 			AppConfig.debugMode = false;
				
			LinearLayout rootLayout = new LinearLayout(this);
			activeStart = this;
			
			splashView = new TextView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);	
			FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(params);			
			rootLayout.addView(splashView, splashParams);
			// Root and splash are both painted opaque black, so nothing else shows through while
			// the splash fills the screen.
			rootLayout.setBackgroundColor(Color.parseColor("#FF000000"));
			splashView.setBackgroundColor(Color.parseColor("#FF000000"));
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.setLayoutParams(params);
			setContentView(rootLayout);
				
			// Only from API 28 (P), the level that added DisplayCutout to WindowInsets, does the
			// root get an insets listener.
			if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.P) {
				rootLayout.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));			    
			}
		    
		    // Posting queues the runnable on the UI thread, so it runs after onCreate returns
		    // rather than during it.
		    splashView.post(new DisplaySizeRunnable(this));
		    
		    boolean landOn = MIDlet.pickActivityByResolution;
		    // Pt is initialised last, after the content view and listeners are in place.
		    Pt.getInstance().init();
		}
	}
   //------------------------------------------- 

 	/** Sets the requested screen orientation of the activity from the id of the clicked view */
 	private static class OrientationClickListener implements View.OnClickListener {
     private Activity activity;

     public OrientationClickListener(Activity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View v) {
         @SuppressLint("InlinedApi") int newOrientation;
         // Any id not listed, including a view with no id, falls through to plain landscape.
         switch (v.getId()) {
             case com.google.firebase.R.dimen.compat_notification_large_icon_max_width:
                 // LOCKED holds whatever rotation the screen has at the moment of the click.
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                 break;
             case com.buongiorno.newton.R.dimen.disabled_alpha_material_dark:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                 break;
             case com.buongiorno.newton.R.dimen.disabled_alpha_material_light:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                 break;
             case com.buongiorno.newton.R.dimen.highlight_alpha_material_colored:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                 break;
             case com.buongiorno.newton.R.dimen.highlight_alpha_material_dark:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                 break;
             case com.buongiorno.newton.R.dimen.highlight_alpha_material_light:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                 break;
             case 2131296355:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                 break;
             default:
                 newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                 break;
         }
         // If the new orientation differs from the current one, the system may recreate the
         // activity.
         activity.setRequestedOrientation(newOrientation);
     }
}
 

	/**
	 * Hands destruction straight to BaseActivity.
	 */
	@Override
	public void onDestroy() {
		boolean landOn = MIDlet.pickActivityByResolution;
		boolean active = MIDlet.aIt;
		super.onDestroy();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The one-second sleep runs on the UI thread after super.onResume; an interruption is
		// swallowed and resume continues.
		try
		{
			Thread.sleep(1000L);
		}
		catch (Exception e)
		{}
		
		// Both fields stay 0 until some code assigns them, so a resume before that skips this
		// block.
		if ( (this.windowWidth != 0) && (this.windowHeight != 0) )
		{			
			boolean landOn = MIDlet.pickActivityByResolution;
			boolean active = MIDlet.aIt;
		}
	}
	

}
