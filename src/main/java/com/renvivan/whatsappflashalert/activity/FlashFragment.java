/*
 * Screen for tuning the flash alert and previewing it. Two seek bars write the shared
 * FlashSettings values: intensity also picks flashDelay, and count sets flashCount. onPause
 * persists these values through PrefsHelper, and the preview button starts a FlashTask that drives
 * this fragment's torch methods. The camera, torchOn and flashLimit are shared with FlashTask.
 * onStop zeroes flashLimit, cancels a running task and releases the camera.
 */
package com.renvivan.whatsappflashalert.activity;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.yippee.whatsappflash.R;

public class FlashFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Set by FlashTask when a run opens the camera, and reset to null wherever the camera is
	 * released.
	 */
	Camera camera;

	Camera.Parameters cameraParams;

	/**
	 * turnOnTorch sets this true even when there is no camera, so toggleTorch alternates its on
	 * and off calls whatever the hardware does.
	 */
	private boolean torchOn = false;

	/**
	 * Starts as an unused instance so getStatus can be queried before any preview. The preview
	 * listener replaces it with a fresh task for each run, since an AsyncTask executes only once.
	 */
	FlashTask flashTask = new FlashTask(this);

	/**
	 * Step count for FlashTask's loop. The preview listener sets it to 4 × flashCount, and onStop
	 * sets it to 0 to end a running loop.
	 */
	long flashLimit = 1000000000L;

	boolean flashing;

	boolean flashRequested;

	SeekBar intensitySeekBar;

	SeekBar countSeekBar;

	TextView intensityLabel;

	TextView countLabel;

	View rootView;

	/**
	 * Reads the current camera parameters, switches the flash mode to torch and writes them back.
	 * Camera exceptions are logged.
	 */
	public void turnOnTorch() {
		if (camera != null) {
			try {
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				torchOn = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		torchOn = true;
	}

	public void setFlashDelay(int flash_delay) {
		FlashSettings.flashDelay = flash_delay;
	}

	/**
	 * Parameters are written only when the camera is currently in torch mode. torchOn is cleared
	 * unless an exception is thrown first.
	 */
	public void turnOffTorch() {
		try {
			if (camera != null) {
				cameraParams = camera.getParameters();
				if (cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
				}
			}
			torchOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call flips between on and off based on torchOn, so FlashTask's even steps produce on,
	 * off, on, off and so on.
	 */
	public void toggleTorch() {
		if (!torchOn) {
			turnOnTorch();
		} else
			turnOffTorch();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_new, container, false);

		intensitySeekBar = (SeekBar)this.rootView.findViewById(R.id.seekbar_flash_intensity);
		countSeekBar = (SeekBar)this.rootView.findViewById(R.id.seekbar_flash_count);
		intensityLabel = (TextView)this.rootView.findViewById(R.id.tv_flash_intensity);
		countLabel = (TextView)this.rootView.findViewById(R.id.tv_flash_count);

		// Listeners are attached before the setProgress calls below. A call that changes a bar's
		// value therefore runs onProgressChanged, which also recomputes flashDelay from the
		// intensity.
		intensitySeekBar.setOnSeekBarChangeListener(this);
		countSeekBar.setOnSeekBarChangeListener(this);
		// Labels and bars start from FlashSettings' current values, so a recreated view shows the
		// last chosen settings.
		countLabel.setText("" + FlashSettings.flashCount);
		intensityLabel.setText("" + FlashSettings.flashIntensity);
		intensitySeekBar.setProgress(FlashSettings.flashIntensity);
		countSeekBar.setProgress(FlashSettings.flashCount);

		rootView.findViewById(R.id.lin_flash_preview).setOnClickListener(new FlashPreviewClickListener(this));

		rootView.findViewById(R.id.lin_accessibility).setOnClickListener(new AccessibilityClickListener(this));
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Saves the three settings under the keys that FlashPulseTask reads back in
			// onPreExecute.
			PrefsHelper.saveInt(getActivity(), "flash_count", FlashSettings.flashCount);
			PrefsHelper.saveInt(getActivity(), "flash_intensity", FlashSettings.flashIntensity);
			PrefsHelper.saveInt(getActivity(), "flash_delay", FlashSettings.flashDelay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Both bars share this listener, and the view id decides which setting changes.
		switch (seekBar.getId()) {
			case R.id.seekbar_flash_intensity:
				FlashSettings.flashIntensity = progress;
				intensityLabel.setText("" + progress);
				// Intensity maps to the sleep in milliseconds between torch toggles: 0–1 gives
				// 100, 2 gives 150, 3 gives 200, 4 gives 250, 5 gives 300, 6 gives 400, 7 gives
				// 500, 8 gives 600, 9 gives 700, and anything higher gives 1000. For example,
				// progress 6 gives a 400 ms gap.
				if (seekBar.getProgress() >= 0 && seekBar.getProgress() <= 1) {
					this.setFlashDelay(100);
				} else if (seekBar.getProgress() > 1 && seekBar.getProgress() <= 2) {
					this.setFlashDelay(150);
				} else if (seekBar.getProgress() > 2 && seekBar.getProgress() <= 3) {
					this.setFlashDelay(200);
				} else if (seekBar.getProgress() > 3 && seekBar.getProgress() <= 4) {
					this.setFlashDelay(250);
				} else if (seekBar.getProgress() > 4 && seekBar.getProgress() <= 5) {
					this.setFlashDelay(300);
				} else if (seekBar.getProgress() > 5 && seekBar.getProgress() <= 6) {
					this.setFlashDelay(400);
				} else if (seekBar.getProgress() > 6 && seekBar.getProgress() <= 7) {
					this.setFlashDelay(500);
				} else if (seekBar.getProgress() > 7 && seekBar.getProgress() <= 8) {
					this.setFlashDelay(600);
				} else if (seekBar.getProgress() > 8 && seekBar.getProgress() <= 9) {
					this.setFlashDelay(700);
				} else {
					this.setFlashDelay(1000);
				}
				break;
			case R.id.seekbar_flash_count:
				countLabel.setText("" + progress);
				// FlashTask runs 4 × flashCount steps. A count of 3 gives 12 steps, which is six
				// toggles and six sleeps, or three on/off flashes.
				FlashSettings.flashCount = progress;
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((AdView) rootView.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStop() {
		super.onStop();

		flashRequested = false;
		flashing = false;
		// Zeroing flashLimit makes a running loop exit at its next check. cancel(true) also
		// interrupts the thread if it is sleeping.
		flashLimit = 0L;
		try {
			if (flashTask.getStatus() == AsyncTask.Status.RUNNING) {
				Log.e("MainActivity", "inside onStop , Stoppin already running Timer Task");
				flashTask.cancel(true);
				Log.e("onStop ", "Async task is cancelled");
			}
			// The camera is released here because a cancelled task gets onCancelled rather than
			// onPostExecute.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
