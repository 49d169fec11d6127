/*
 * Opens the system accessibility settings screen when the bound view is clicked. It launches
 * through the owning fragment, so any result comes back to that fragment.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class AccessibilityClickListener implements View.OnClickListener {
	final FlashFragment fragment;

	AccessibilityClickListener(FlashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		try {
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			fragment.startActivityForResult(intent, 0);
		} catch (Exception e) {
			// If the settings screen cannot be started, the error is only logged and the click has
			// no other effect.
			e.printStackTrace();
		}
	}
}
