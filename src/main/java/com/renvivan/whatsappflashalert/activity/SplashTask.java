/*
 * Background task behind the splash screen. It copies the stored flash count, intensity and delay
 * into the static FlashSettings fields, sets first-run defaults and waits. Then, on the UI thread,
 * it opens MainActivity and closes the splash; doInBackground and onPostExecute only forward to
 * the two named methods.
 */
package com.renvivan.whatsappflashalert.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.yippee.whatsappflash.R;

class SplashTask extends AsyncTask {
    final SplashActivity activity;

    SplashTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    protected Void loadSettingsInBackground(Integer...ints)
    {
        try
        {
            // Each read passes the current FlashSettings value as its default, so when nothing is
            // stored yet the static value stays unchanged.
            FlashSettings.flashCount = PrefsHelper.getInt(this.activity, "flash_count", FlashSettings.flashCount);
            FlashSettings.flashIntensity = PrefsHelper.getInt(this.activity, "flash_intensity", FlashSettings.flashIntensity);
            FlashSettings.flashDelay = PrefsHelper.getInt(this.activity, "flash_delay", FlashSettings.flashDelay);
            // The first-run flag defaults to true, so this branch runs once: it marks all contacts
            // as selected, then clears the flag.
            if(PrefsHelper.getBoolean(this.activity, "PREF_KEY_FIRST_TIME_RUN", true))
            {
                PrefsHelper.saveBoolean(this.activity, "PREF_KEY_ALL_CONTACTS_SELECTED", true);
                PrefsHelper.saveBoolean(this.activity, "PREF_KEY_FIRST_TIME_RUN", false);
            }
            // Keeps the splash up for about 1.5 seconds; if interrupted, the trace is printed and
            // null is still returned, so MainActivity opens anyway.
            Thread.sleep(1500L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        return null;
    }



    protected void openMainActivity(Void void1)
    {
        super.onPostExecute(void1);
        Intent intent = new Intent(this.activity, MainActivity.class);
        activity.startActivity(intent);
        // finish drops the splash from the back stack; the transition override follows
        // startActivity so it applies to this switch.
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        return loadSettingsInBackground((Integer[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        openMainActivity((Void)obj);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
