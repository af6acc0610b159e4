package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Nt extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// the extra named by Pt.getName() asks this activity to close at once
		boolean exit = intent.getBooleanExtra(Pt.getInstance().getName(), false);

		if (exit) {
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
