package com.solsatra.android.GAND.GloftGT2M;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.BillingHelper;

class Start$5 implements View.OnClickListener {
	final /* synthetic */ Start activity;

	Start$5(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing while access$100 returns null.
		if (Start.access$100(this.activity) != null) {
			Intent i = new Intent(MainApplication.context, BillingActivity_.class);
			// The settings are stored before the activity is launched, so they are in place when
			// it starts.
			BillingHelper.setInfo(3, "com.example.billing.sample", Start.access$100(this.activity).productId, Start.access$100(this.activity).type, "DEVELOPER_PAYLOAD");
			StartActivity.startActivityForResult(this.activity, i, 0);
		}
	}
}
