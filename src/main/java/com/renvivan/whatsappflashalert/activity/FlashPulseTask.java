/*
 * Flash run tied to FlashToggleActivity. onPreExecute reloads the count, intensity and delay saved
 * by FlashFragment and sets pulseCount to four steps per flash. doInBackground opens the camera,
 * alternates torch toggles with flashDelay sleeps for pulseCount steps, then turns the torch off
 * and releases the camera. onPostExecute releases any camera still held and finishes the activity.
 * A run does nothing if the activity already holds a camera.
 */
package com.renvivan.whatsappflashalert.activity;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.renvivan.whatsappflashalert.util.FlashSettings;

class FlashPulseTask extends AsyncTask<Void, Void, Void> {
	final FlashToggleActivity activity;

	FlashPulseTask(FlashToggleActivity activity) {
		this.activity = activity;
	}

	protected Void doFlashInBackground(Void...v) {
		Log.d(activity.TAG, "inside doInBackground");
		if (activity.camera == null) {
			try {
				Log.d(activity.TAG, "inside opening camera");

				Log.v(activity.TAG, "Flashing ");
				activity.camera = Camera.open();
				activity.camera.setPreviewDisplay(null);
				activity.camera.startPreview();

				// Even steps toggle the torch and odd steps sleep. pulseCount 8 therefore gives
				// on, sleep, off, sleep, on, sleep, off, sleep, which is two flashes.
				for (int i = 0; i < activity.pulseCount; i++) {
					if (i % 2 == 0) {
						activity.toggleTorch();
					} else {
						try {
							Thread.sleep(FlashSettings.flashDelay);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				activity.turnOffTorch();
				if (activity.camera != null) {
					activity.camera.stopPreview();
					activity.camera.release();
					activity.camera = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (activity.camera != null) {
					activity.camera.stopPreview();
					activity.camera.release();
					activity.camera = null;
				}
			}
		}
		else {
			return null;
		}
		return null;
	}

	/**
	 * Runs on the UI thread after the run, and the activity is finished whether the cleanup
	 * succeeds or throws.
	 */
	protected void finishFlashing(Void result) {
		super.onPostExecute(result);

		try {
			if (activity.camera != null) {
				activity.camera.stopPreview();
				activity.camera.release();
				activity.camera = null;
			}
			activity.finish();
		} catch (Exception e) {
			activity.finish();
			Log.d(activity.TAG, "inside onpost exception " + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doFlashInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishFlashing(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			FlashSettings.flashCount = PrefsHelper.getInt(activity, "flash_count", FlashSettings.flashCount);
			FlashSettings.flashIntensity = PrefsHelper.getInt(activity, "flash_intensity", FlashSettings.flashIntensity);
			FlashSettings.flashDelay = PrefsHelper.getInt(activity, "flash_delay", FlashSettings.flashDelay);
			// If any of the preference reads throws, pulseCount keeps its previous value.
			activity.pulseCount = FlashSettings.flashCount * 4;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
