/*
 * Shared base for the app's activities. On creation it hides the up arrow and gives the support
 * action bar a transparent icon; subclasses get this by calling super.onCreate.
 */
package com.renvivan.whatsappflashalert.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {

    private ActionBar actionBar;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // A single mask replaces all the display flags; it leaves out the title flag turned off
            // two lines above.
            getSupportActionBar().setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            int color = getResources().getColor(android.R.color.transparent);
            getSupportActionBar().setIcon(new ColorDrawable(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
