/*
 * The launcher screen. It shows the splash layout and runs SplashTask, which loads the flash
 * settings and opens MainActivity. whatsappContacts is the one list of chosen contact names, the
 * list stored under WHATSAPP_CONTACTS that MyAccessibilityService checks.
 */
package com.renvivan.whatsappflashalert.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yippee.whatsappflash.R;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    public static ArrayList<String> whatsappContacts = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashTask(this).execute(new Integer[0]);
    }
}
