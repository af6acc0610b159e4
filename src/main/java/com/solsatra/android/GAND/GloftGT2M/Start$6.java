package com.solsatra.android.GAND.GloftGT2M;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class Start$6 implements View.OnClickListener {
	final /*  synthetic */ Start activity;
	final /* synthetic */ ListView listView;

	Start$6(Start activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		// Checked at click time, but the task reads access$100 again when it runs and uses
		// whatever is held then.
		if (Start.access$100(this.activity) != null) {
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					Start start = Start$6.this.activity;
					start.consumePurchase("com.example.billing.sample", Start.access$100(Start$6.this.activity).title, Start.access$100(Start$6.this.activity).productId, Start$6.this.listView);
				}
			});
		}
	}
}
