/*
 * Runs the flash preview for FlashFragment off the UI thread. It opens the camera, then alternates
 * torch toggles with FlashSettings.flashDelay sleeps until the step counter reaches the fragment's
 * flashLimit. Back on the UI thread it releases the camera and clears the torch state. The camera
 * and limit live on the fragment, so the click listener can extend a run and onStop can end it.
 */
package com.renvivan.whatsappflashalert.activity;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.renvivan.whatsappflashalert.util.FlashSettings;

public class FlashTask extends AsyncTask<Void, Void, Void> {
	final FlashFragment fragment;

	public FlashTask(FlashFragment fragment) {
		this.fragment = fragment;
	}

	protected Void flashLoop(Void...v) {
		// If the fragment already holds a camera, the task returns at once without flashing.
		if (fragment.camera == null) {
			try {
				fragment.camera = Camera.open();
				fragment.camera.setPreviewDisplay(null);
				fragment.camera.startPreview();

				int i = 0;

				// flashLimit is re-read each pass so onStop can end the loop
				while (i < fragment.flashLimit) {
					// Even i toggles the torch and odd i sleeps, so a flashLimit of 8 gives four
					// toggles.
					if (i % 2 == 0) {
						Log.e("MainActivity", "Flashing for i = " + i);
						fragment.toggleTorch();
					} else {
						try {
							Thread.sleep(FlashSettings.flashDelay);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					i++;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			return null;
		}
		return null;
	}

	protected void onFlashEnd(Void result) {
		super.onPostExecute(result);
		try {
			if (fragment.camera != null) {
				fragment.camera.stopPreview();
				fragment.camera.release();
				fragment.camera = null;
			}
			// The camera is released first, so turnOffTorch sees null here and only clears
			// torchOn.
			fragment.turnOffTorch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void reportProgress(Void...values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return flashLoop(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onFlashEnd(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		reportProgress(values);
	}
}
