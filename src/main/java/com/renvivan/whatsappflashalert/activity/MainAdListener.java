package com.renvivan.whatsappflashalert.activity;

import com.google.android.gms.ads.a_2;

/**
 * Ad listener whose callback is deliberately empty.
 */
class MainAdListener extends a_2 {
	final MainActivity activity;

	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}
}
