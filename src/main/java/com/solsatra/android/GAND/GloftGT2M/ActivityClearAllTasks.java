/*
 * Activity that finishes at once when launched with the boolean extra named EXIT set to true, and
 * otherwise closes itself as soon as it is paused.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.os.Bundle;

import com.buongiorno.wrapper.SuperStartActivity;

public class ActivityClearAllTasks extends SuperStartActivity {
	
	private byte[] exitExtraKey = {'E', 'X', 'I', 'T'};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The key is built from the byte array, and a missing extra reads as false.
		String exitKeyStr = new String(exitExtraKey);
		
		// close right away when started with the exit extra set
		if (getIntent().getBooleanExtra(exitKeyStr, false)) {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
