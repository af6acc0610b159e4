package com.solsatra.android.GAND.GloftGT2M;

import android.util.DisplayMetrics;
import android.view.DisplayCutout;

public class R {
	
	
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private Start startActivity = Start.mainActivity;
	
	
	public R(DisplayCutout displayCutout) {
		
			startActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
    }
	
}
