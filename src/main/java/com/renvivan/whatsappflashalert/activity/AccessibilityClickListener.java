package com.renvivan.whatsappflashalert.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system accessibility settings. If no activity handles the intent, the exception is
 * caught and ignored.
 */
class AccessibilityClickListener implements View.OnClickListener {
	final FlashFragment fragment;

	AccessibilityClickListener(FlashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intents = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
			fragment.startActivityForResult(intents, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
