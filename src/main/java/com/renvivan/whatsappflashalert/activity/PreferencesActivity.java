/*
 * Lets the user set the minimum battery percentage and an optional time window that gate the flash
 * alert, saving each change at once through PrefsHelper. onCreate prepares the interstitial, sets
 * the action bar title, binds the views and then fills them from stored preferences. The seek bar
 * writes PREF_BATTERY_PERCENTAGE and the toggle writes PREF_IS_TIME_SELECTED, with
 * FlashSettings.batteryPercentage holding the current percentage in memory. Pressing back shows the
 * interstitial, and each resume requests a banner.
 */
package com.renvivan.whatsappflashalert.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yippee.whatsappflash.R;

public class PreferencesActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	SeekBar batterySeekBar;
	TextView batteryText;
	TextView batteryLevelText;
	TextView turnOnText;
	Button turnOnButton;
	TextView startTimeText;
	TextView endTimeText;

	/**
	 * The Interstitial Ad
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Must run after bindViews because it writes into the bound views. The percentage falls back
	 * to the current FlashSettings.batteryPercentage. The time fields are filled and enabled only when
	 * the window is on; otherwise they are left untouched.
	 */
	private void loadPreferences(){
		FlashSettings.batteryPercentage = PrefsHelper.getInt(this, "PREF_BATTERY_PERCENTAGE", FlashSettings.batteryPercentage);

		batteryText.setText(""+FlashSettings.batteryPercentage);
		batteryLevelText.setText(""+FlashSettings.batteryPercentage);
		batterySeekBar.setProgress(FlashSettings.batteryPercentage);


		if(PrefsHelper.getBoolean(this, "PREF_IS_TIME_SELECTED", false)){
			turnOnText.setText("TURN OFF");
			turnOnButton.setBackgroundResource(R.drawable.btn_toggle_on);

			// These are display strings, separate from the PREF_HOUR_* and PREF_MINUTE_* integers
			// read by MyAccessibilityService.
			startTimeText.setText(PrefsHelper.getString(this, "PREF_START_TIME", "11 : 00 PM"));
			endTimeText.setText(PrefsHelper.getString(this, "PREF_END_TIME", "05 : 00 AM"));

			startTimeText.setEnabled(true);
			endTimeText.setEnabled(true);
		}

	}

	/**
	 * Looks up each view and attaches this activity as a listener. An exception is only printed,
	 * and every field after the failing lookup stays null.
	 */
	private void bindViews(){
		try {
			batterySeekBar = (SeekBar) findViewById(R.id.seekbar_battery_level);
			batterySeekBar.setOnSeekBarChangeListener(this);

			batteryText = (TextView) findViewById(R.id.tv_battery);
			batteryLevelText = (TextView) findViewById(R.id.tv_battery_level);
			batterySeekBar = (SeekBar) findViewById(R.id.seekbar_battery_level);

			batterySeekBar.setOnSeekBarChangeListener(this);

			turnOnButton = (Button) findViewById(R.id.btn_turn_on);
			turnOnButton.setOnClickListener(this);

			turnOnText = (TextView) findViewById(R.id.tv_turn_on);

			startTimeText = (TextView) findViewById(R.id.tv_start_time);
			startTimeText.setOnClickListener(this);

			endTimeText = (TextView) findViewById(R.id.tv_end_time);
			endTimeText.setOnClickListener(this);		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // Create the interstitial.
    private void setupAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the AdListener.
        interstitialAd.setAdListener(new PreferencesAdListener(PreferencesActivity.this));
    }

    /**
     * Any exception while checking or showing the ad is printed and ignored, so it never blocks
     * navigation.
     */
    public void showInterstitial() {
        // Show the ad if it's ready.
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onBackPressed() {
		// The activity starts finishing before the interstitial is shown, which is the reverse of
		// TutorialActivity.
		super.onBackPressed();
        showInterstitial();
		overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_turn_on:
			// The state is read from the label, so the text must be exactly "TURN ON" for the
			// toggle to switch on.
			if(turnOnText.getText().equals("TURN ON")){
				turnOnText.setText("TURN OFF");
				turnOnButton.setBackgroundResource(R.drawable.btn_toggle_on);

				startTimeText.setEnabled(true);
				startTimeText.setText(PrefsHelper.getString(this, "PREF_START_TIME", "11 : 00 PM"));
				endTimeText.setEnabled(true);
				endTimeText.setText(PrefsHelper.getString(this, "PREF_END_TIME", "05 : 00 AM"));

				PrefsHelper.saveBoolean(this, "PREF_IS_TIME_SELECTED", true);
			}
			else{
				turnOnText.setText("TURN ON");
				turnOnButton.setBackgroundResource(R.drawable.btn_toggle_off);

				startTimeText.setEnabled(false);
				startTimeText.setText("");
				endTimeText.setEnabled(false);
				endTimeText.setText("");

				PrefsHelper.saveBoolean(this, "PREF_IS_TIME_SELECTED", false);
			}
			// The window read by MyAccessibilityService keeps the hours and minutes that
			// TimePickerFragment stored with the labels shown here.
			break;
		case R.id.tv_start_time:
			// The fragment receives the text view to update. setCancelable(false) stops back or an
			// outside tap from dismissing it.
			DialogFragment newFragment = new TimePickerFragment(startTimeText, this);
			newFragment.setCancelable(false);
			newFragment.show(getSupportFragmentManager(), "timePicker");
			break;
		case R.id.tv_end_time:
			DialogFragment newFragment2 = new TimePickerFragment(endTimeText, this);
			newFragment2.setCancelable(false);
			newFragment2.show(getSupportFragmentManager(), "timePicker");
			break;
		default:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferences_new);

        setupAds();

		try {
			getSupportActionBar().setCustomView(R.layout.custom_action_bar_new);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name);
			title.setText("Preferences");
		} catch (Exception e) {
			e.printStackTrace();
		}


		bindViews();
		loadPreferences();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
			break;

		default:
			break;
		}
		// Returns true for every item, so the menu event always counts as handled.
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {

		case R.id.seekbar_battery_level:
			// Each change, including mid-drag values, is saved at once as the percentage
			// BatteryLevelReceiver compares against.
			FlashSettings.batteryPercentage = progress;

			batteryText.setText(""+FlashSettings.batteryPercentage);
			batteryLevelText.setText(""+FlashSettings.batteryPercentage);
			batterySeekBar.setProgress(FlashSettings.batteryPercentage);

			PrefsHelper.saveInt(this, "PREF_BATTERY_PERCENTAGE", FlashSettings.batteryPercentage);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        // A new request is built and loaded on each resume, so returning to the screen reloads the
        // banner.
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
	}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
	protected void onStop() {
		super.onStop();
	}
}
