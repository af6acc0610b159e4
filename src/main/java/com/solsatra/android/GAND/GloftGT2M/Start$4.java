package com.solsatra.android.GAND.GloftGT2M;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class Start$4 implements View.OnClickListener {
	final /* synthetic */ Start activity;
	final /* synthetic */ ListView listView;

	Start$4(Start activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// Queried off the UI thread on AsyncTask's serial executor, so it waits behind other
		// queued tasks.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				Start$4.this.activity.retrievePurchases("com.example.billing.sample", Start$4.this.listView);
			}
		});
	}
}
