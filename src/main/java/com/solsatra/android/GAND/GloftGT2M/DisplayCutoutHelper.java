/*
 * On construction, fills its DisplayMetrics from the default display of Start.mainActivity's
 * window manager; mainActivity is read when the instance is made, so it must be set before then.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.util.DisplayMetrics;
import android.view.DisplayCutout;

public class DisplayCutoutHelper {
	
	
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private Start startActivity = Start.mainActivity;
	
	
	public DisplayCutoutHelper(DisplayCutout displayCutout) {
		
			startActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
    }
	
}
