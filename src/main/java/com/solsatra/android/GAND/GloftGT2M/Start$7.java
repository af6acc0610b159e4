package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;

class Start$7 implements View.OnClickListener {
	final /* synthetic */ Start activity;

	Start$7(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Runs directly on the UI thread, unlike the other billing buttons.
		this.activity.manageSubs();
	}
}
