/*
 * Drives the flash screen that MainActivity places in content_frame: the count and intensity seek
 * bars, the preview that blinks the torch, and the accessibility shortcut. TorchRecorder is
 * installed as a shadow, and its static events list, cleared before each test, is expected to read
 * torch, off and released in order. Bar changes are checked through the FlashSettings statics, and
 * pausing the activity is checked through the stored flash_count, flash_intensity and flash_delay.
 * Preview tests wait for the fragment's flashTask to reach FINISHED before reading the events or
 * fragment.camera.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvivan.whatsappflashalert.util.FlashSettings;
import com.yippee.whatsappflash.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Jobs 5, 6 and 7: the flash screen's seek bars, preview and accessibility shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class FlashFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FlashFragment fragment;

    @Before
    public void openFlashScreen() {
        TorchRecorder.events.clear();
        // setup() runs the activity to resumed, by which time the flash fragment is in
        // content_frame.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fragment = (FlashFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void waitForPreview() throws Exception {
        // The preview runs as an AsyncTask, so its end is only seen by polling its status.
        TestSupport.waitFor(() -> fragment.flashTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void barsSetLabelsAndSettingsAndPauseSavesThem() {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(6);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(7);

        // Each bar change is expected to update its label and its FlashSettings field in the same
        // call.
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_flash_count)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_flash_intensity)).getText().toString());
        assertEquals(6, FlashSettings.flashCount);
        assertEquals(7, FlashSettings.flashIntensity);
        // Intensity 7 is expected to give a delay of 500.
        assertEquals(500, FlashSettings.flashDelay);

        // Values are written on pause; the -1 defaults show each one was actually stored.
        controller.pause();
        assertEquals(6, PrefsHelper.getInt(activity, "flash_count", -1));
        assertEquals(7, PrefsHelper.getInt(activity, "flash_intensity", -1));
        assertEquals(500, PrefsHelper.getInt(activity, "flash_delay", -1));
    }

    @Test
    public void intensitySetsTheDelayByTheTableAtItsEdges() {
        SeekBar intensity = (SeekBar) activity.findViewById(R.id.seekbar_flash_intensity);
        // Pairs of intensity and expected delay: 0 and 1 both give 100, 2 gives 150, 3 gives 200,
        // 8 gives 600, 9 gives 700, and 10 jumps to 1000.
        int[][] table = {{0, 100}, {1, 100}, {2, 150}, {3, 200}, {8, 600}, {9, 700}, {10, 1000}};
        for (int[] row : table) {
            intensity.setProgress(row[0]);
            // The delay is read right after setProgress, so the bar's listener must update it
            // before setProgress returns.
            assertEquals("intensity " + row[0], row[1], FlashSettings.flashDelay);
        }
    }

    @Test
    public void previewTogglesTheTorchCountTimesAndEndsOffAndReleased() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(2);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(0);

        activity.findViewById(R.id.lin_flash_preview).performClick();
        waitForPreview();

        // Count 2 gives two on-off pairs and then one release, after which the camera field is
        // cleared.
        assertEquals(Arrays.asList("torch", "off", "torch", "off", "released"), TorchRecorder.events);
        assertNull(fragment.camera);
    }

    @Test
    public void aSecondTapWhileRunningOnlyChangesTheLimit() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(1);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(0);
        activity.findViewById(R.id.lin_flash_preview).performClick();
        // Keeps the running task so the second tap can be compared with it by identity.
        FlashTask running = fragment.flashTask;

        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(2);
        activity.findViewById(R.id.lin_flash_preview).performClick();
        // The second tap starts no new task; raising the count to 2 while it runs stretches the
        // same preview to two pulses.
        assertSame(running, fragment.flashTask);
        waitForPreview();

        assertEquals(Arrays.asList("torch", "off", "torch", "off", "released"), TorchRecorder.events);
    }

    @Test
    public void stoppingTheScreenEndsARunningPreviewAndReleasesTheCamera() throws Exception {
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_count)).setProgress(10);
        ((SeekBar) activity.findViewById(R.id.seekbar_flash_intensity)).setProgress(9);
        activity.findViewById(R.id.lin_flash_preview).performClick();
        // Count 10 at intensity 9 makes a long preview; waiting for the first torch event makes
        // the stop land while it runs.
        TestSupport.waitFor(() -> TorchRecorder.events.contains("torch"));

        // Stopping the screen is expected to set flashLimit to 0, which ends the preview and frees
        // the camera.
        controller.pause().stop();
        waitForPreview();

        assertEquals(0L, fragment.flashLimit);
        assertNull(fragment.camera);
        assertEquals("released", TorchRecorder.events.get(TorchRecorder.events.size() - 1));
    }

    @Test
    public void accessibilityOpensTheSystemSettings() {
        activity.findViewById(R.id.lin_accessibility).performClick();
        // The shortcut opens the platform accessibility settings screen by action.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
