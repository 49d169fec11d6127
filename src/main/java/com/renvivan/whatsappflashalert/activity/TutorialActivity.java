/*
 * Shows the tutorial layout under a "Tutorial" action bar title, with the same ad handling as
 * PreferencesActivity. The interstitial is prepared in onCreate and shown on back, and a banner is
 * requested on every resume. initLayout and initViews run after the action bar setup and have
 * empty bodies.
 */
package com.renvivan.whatsappflashalert.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yippee.whatsappflash.R;

public class TutorialActivity extends BaseActivity {

    /**
     * The Interstitial Ad
     */
    private InterstitialAd interstitialAd;

    private void initViews() {
    }

    private void initLayout() {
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
        interstitialAd.setAdListener(new TutorialAdListener(TutorialActivity.this));
    }

    /**
     * Errors from checking or showing the ad are printed and swallowed.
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
        // The interstitial is requested before super.onBackPressed, so it appears before the
        // activity begins finishing.
        showInterstitial();
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        setupAds();

        // A null action bar or missing title view throws here; the exception is printed and the
        // rest of onCreate still runs.
        try {
            getSupportActionBar().setCustomView(R.layout.custom_action_bar_new);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name);
            title.setText("Tutorial");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initLayout();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The return transition after finish makes up navigation animate like back.
                finish();
                overridePendingTransition(R.anim.anim_right_to_left_return, R.anim.anim_left_to_right_return);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Each resume builds and loads a fresh banner request, reloading the banner whenever the
        // tutorial returns to the foreground.
        super.onResume();

        // Find the AdView as defined in your layout.
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }
}
