/*
 * Starts a preview from FlashFragment. It sets the loop length and launches a new FlashTask unless
 * one is already running; in that case only the limit changes, and the running loop reads it.
 */
package com.renvivan.whatsappflashalert.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.renvivan.whatsappflashalert.util.FlashSettings;

class FlashPreviewClickListener implements View.OnClickListener {
	final FlashFragment fragment;

	FlashPreviewClickListener(FlashFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.flashing = true;
		// Four steps per flash, so a count of 5 gives 20 steps, which is five on/off cycles.
		fragment.flashLimit = 4 * FlashSettings.flashCount;
		try {
			if (fragment.flashTask.getStatus() != AsyncTask.Status.RUNNING) {
				Log.e("MainActivity", "inside btn_flash Async task is started");
				fragment.flashTask = new FlashTask(fragment);
				fragment.flashTask.execute(new Void[0]);
			}
		} catch (Exception e) {
			Log.e("MainActivity", "inside btn_flash Inside exception " + e.toString());
			e.printStackTrace();
		}
		fragment.flashRequested = true;
	}
}
