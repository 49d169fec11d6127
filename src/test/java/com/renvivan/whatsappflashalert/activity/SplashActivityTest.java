/*
 * Runs the launcher under Robolectric with preset flash settings, then checks four things: that it
 * starts MainActivity and finishes, that it copies the values into FlashSettings, that it writes
 * the first-run preferences, and that the main screen's count bar shows the stored count.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.yippee.whatsappflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher loads the flash settings, stores the first-run defaults and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchLoadsSettingsAndOpensMainScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        // The settings are stored before setup(), so the values exist when the launcher's creation
        // reads them.
        PrefsHelper.saveInt(splash.get(), "flash_count", 7);
        PrefsHelper.saveInt(splash.get(), "flash_intensity", 4);
        PrefsHelper.saveInt(splash.get(), "flash_delay", 250);
        splash.setup();

        // waitFor idles the main looper and polls up to 1000 times, 10 ms apart, until an intent
        // is recorded, so it still catches a start that comes after background work.
        Intent next = TestSupport.waitFor(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertEquals(7, FlashSettings.flashCount);
        assertEquals(4, FlashSettings.flashIntensity);
        assertEquals(250, FlashSettings.flashDelay);
        assertTrue(PrefsHelper.getBoolean(splash.get(), "PREF_KEY_ALL_CONTACTS_SELECTED", false));
        // The flag is read with a default of true, so this passes only if the launcher wrote
        // false.
        assertTrue(!PrefsHelper.getBoolean(splash.get(), "PREF_KEY_FIRST_TIME_RUN", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SeekBar count = (SeekBar) main.findViewById(R.id.seekbar_flash_count);
        assertNotNull(count);
        assertEquals(7, count.getProgress());
    }
}
