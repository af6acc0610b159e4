package com.solsatra.android.GAND.GloftGT2M;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Defers access$200(activity, listView, list) until run; same body as Start$8 and Start$10.
 */
class Start$9 implements Runnable {
	final /* synthetic */ Start activity;
	final /* synthetic */ ListView listView;
	final /* synthetic */ ArrayList list;

	Start$9(Start activity, ListView listView, ArrayList arrayList) {
		this.activity = activity;
		this.listView = listView;
		this.list = arrayList;
	}

	@Override
	public void run() {
		Start.access$200(this.activity, this.listView, this.list);
	}
}
