/*
 * Drives PreferencesActivity: the battery seek bar, the quiet-time toggle with its start and end
 * time pickers, and TimePickerFragment on its own. Opening a second screen with setupActivity
 * shows that values come back from preferences rather than from the first screen. Values are read
 * back under PREF_BATTERY_PERCENTAGE, PREF_IS_TIME_SELECTED, and the string, hour and minute keys
 * for the start and end times.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yippee.whatsappflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTimePickerDialog;

/** Jobs 9 and 10: the battery threshold and the quiet-time window. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private static String text(PreferencesActivity activity, int id) {
        // Reads the text of the TextView with the given id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryBarSetsBothLabelsAndTheStoredThreshold() {
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name);
        assertEquals("Preferences", title.getText().toString());

        ((SeekBar) activity.findViewById(R.id.seekbar_battery_level)).setProgress(35);
        // One bar change updates both labels and stores the threshold; the -1 default shows it was
        // written.
        assertEquals("35", text(activity, R.id.tv_battery));
        assertEquals("35", text(activity, R.id.tv_battery_level));
        assertEquals(35, PrefsHelper.getInt(activity, "PREF_BATTERY_PERCENTAGE", -1));
        // Both back and the home item finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The new screen sets the bar and its label from the stored 35.
        PreferencesActivity again = Robolectric.setupActivity(PreferencesActivity.class);
        assertEquals(35, ((SeekBar) again.findViewById(R.id.seekbar_battery_level)).getProgress());
        assertEquals("35", text(again, R.id.tv_battery));
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }

    @Test
    public void quietTimeTogglesAndKeepsThePickedWindow() {
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        // The first tap turns quiet time on: the label reads TURN OFF, the on drawable is shown,
        // the times are enabled and the flag is stored.
        activity.findViewById(R.id.btn_turn_on).performClick();
        assertEquals("TURN OFF", text(activity, R.id.tv_turn_on));
        assertEquals(R.drawable.btn_toggle_on,
                shadowOf(activity.findViewById(R.id.btn_turn_on).getBackground()).getCreatedFromResId());
        // With nothing picked yet, the times show 11 PM and 5 AM.
        assertEquals("11 : 00 PM", text(activity, R.id.tv_start_time));
        assertEquals("05 : 00 AM", text(activity, R.id.tv_end_time));
        assertTrue(activity.findViewById(R.id.tv_start_time).isEnabled());
        assertTrue(PrefsHelper.getBoolean(activity, "PREF_IS_TIME_SELECTED", false));

        // Tapping the start time opens a picker preset to 23:00, the shown start.
        activity.findViewById(R.id.tv_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        assertEquals(23, ((ShadowTimePickerDialog) shadowOf(picker)).getHourOfDay());
        assertEquals(0, ((ShadowTimePickerDialog) shadowOf(picker)).getMinute());
        // Picking 22:00 and confirming shows 10 : 00 PM.
        picker.updateTime(22, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10 : 00 PM", text(activity, R.id.tv_start_time));

        // The second tap turns quiet time off: TURN ON, the off drawable, the flag stored as
        // false.
        activity.findViewById(R.id.btn_turn_on).performClick();
        assertEquals("TURN ON", text(activity, R.id.tv_turn_on));
        assertEquals(R.drawable.btn_toggle_off,
                shadowOf(activity.findViewById(R.id.btn_turn_on).getBackground()).getCreatedFromResId());
        // Turning off empties the start label and disables the time fields.
        assertEquals("", text(activity, R.id.tv_start_time));
        assertFalse(activity.findViewById(R.id.tv_end_time).isEnabled());
        assertFalse(PrefsHelper.getBoolean(activity, "PREF_IS_TIME_SELECTED", true));

        // Turning it back on before reopening: the new screen shows the picked 22:00 rather than
        // the 23:00 default, so the stored hour and minute survived the off state.
        activity.findViewById(R.id.btn_turn_on).performClick();
        PreferencesActivity again = Robolectric.setupActivity(PreferencesActivity.class);
        assertEquals("TURN OFF", text(again, R.id.tv_turn_on));
        assertEquals("10 : 00 PM", text(again, R.id.tv_start_time));
        assertEquals(22, PrefsHelper.getInt(again, "PREF_HOUR_START", -1));
        assertEquals(0, PrefsHelper.getInt(again, "PREF_MINUTE_START", -1));
    }

    @Test
    public void chosenTimesShowInTwelveHoursAndStoreUnderTheirOwnKeys() {
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        TextView start = (TextView) activity.findViewById(R.id.tv_start_time);
        TextView end = (TextView) activity.findViewById(R.id.tv_end_time);
        // Built directly with a label and the activity, so onTimeSet can be called without showing
        // a dialog; the null picker view is accepted.
        TimePickerFragment startPicker = new TimePickerFragment(start, activity);
        TimePickerFragment endPicker = new TimePickerFragment(end, activity);

        // Hour 0 shows as 12 AM and hour 12 as 12 PM.
        startPicker.onTimeSet(null, 0, 5);
        assertEquals("12 : 05 AM", start.getText().toString());
        endPicker.onTimeSet(null, 12, 30);
        assertEquals("12 : 30 PM", end.getText().toString());
        // The start picker writes only the start keys and the end picker only the end keys, each
        // as a shown string plus hour and minute.
        assertEquals("12 : 05 AM", PrefsHelper.getString(activity, "PREF_START_TIME", null));
        assertEquals(0, PrefsHelper.getInt(activity, "PREF_HOUR_START", -1));
        assertEquals(5, PrefsHelper.getInt(activity, "PREF_MINUTE_START", -1));
        assertEquals("12 : 30 PM", PrefsHelper.getString(activity, "PREF_END_TIME", null));
        assertEquals(12, PrefsHelper.getInt(activity, "PREF_HOUR_END", -1));
        assertEquals(30, PrefsHelper.getInt(activity, "PREF_MINUTE_END", -1));

        // Hour 13 shows as 1 PM with no leading zero, and changing the end time leaves the start
        // label as it was.
        endPicker.onTimeSet(null, 13, 7);
        assertEquals("1 : 07 PM", end.getText().toString());
        assertEquals("12 : 05 AM", start.getText().toString());
    }
}
