package com.solsatra.android.GAND.GloftGT2M;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.BillingHelper;

class Start$1 implements View.OnClickListener {
	final /* synthetic */ Start activity;

	Start$1(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Runs off the UI thread on AsyncTask's serial executor. Any exception is swallowed
		// silently.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BillingHelper.doAuthActions(Start.access$000(activity));
				} catch (Exception e) {
				}
			}
		});
	}
}
