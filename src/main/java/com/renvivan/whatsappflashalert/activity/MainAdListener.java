/*
 * Ad listener for MainActivity whose only override, onAdClosed, does nothing.
 */
package com.renvivan.whatsappflashalert.activity;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
	final MainActivity activity;

	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
	}
}
