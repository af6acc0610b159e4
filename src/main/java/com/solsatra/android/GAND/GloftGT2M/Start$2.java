package com.solsatra.android.GAND.GloftGT2M;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class Start$2 implements AdapterView.OnItemClickListener {
	final /* synthetic */ Start activity;

	Start$2(Start activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The cast requires every adapter item to be a SkuDetail, or a ClassCastException is
		// thrown.
		view.setSelected(true);
		Start.access$102(this.activity, (SkuDetail) adapter.getItemAtPosition(position));
	}
}
