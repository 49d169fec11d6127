/*
 * Dialog fragment that edits either the start or the end of a time window, chosen by whether the
 * given TextView has id tv_start_time. It opens a 12-hour picker at the stored hour and minute. On
 * confirmation it writes a formatted label into the view and stores both that label and the raw
 * 24-hour values under the matching start or end keys.
 */
package com.renvivan.whatsappflashalert.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yippee.whatsappflash.R;

@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    TextView timeView;
    Context context;

    public TimePickerFragment(TextView view, Context context) {
        this.timeView = view;
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int hour;
        int minute;

        // With nothing stored yet, the start time opens at 23:00 and the end time at 05:00.
        if(timeView.getId() == R.id.tv_start_time) {
            hour = PrefsHelper.getInt(context,
                    "PREF_HOUR_START", 23);
            minute = PrefsHelper.getInt(context,
                    "PREF_MINUTE_START", 0);
        }
        else{
            hour = PrefsHelper.getInt(context,
                    "PREF_HOUR_END", 5);
            minute = PrefsHelper.getInt(context,
                    "PREF_MINUTE_END", 0);
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {


        String amorpm = "AM";
        int hour;

        // Turns 24-hour input into a 12-hour label: 13 becomes 1 PM, 0 becomes 12 AM, 12 stays 12
        // PM and 9 stays 9 AM.
        if(hourOfDay > 12) {
            amorpm = "PM";
            hour = hourOfDay - 12;
        }
        else if(hourOfDay == 0) {
            amorpm = "AM";
            hour = hourOfDay + 12;
        }
        else {
            if (hourOfDay == 12)
                amorpm = "PM";
            hour = hourOfDay;
        }

        String strMinutes = "" + minutes;

        // Pads single-digit minutes, so 5 becomes "05" and the label reads like "1 : 05 PM".
        if(minutes < 10)
            strMinutes = "0" + strMinutes;

        timeView.setText(hour + " : " + strMinutes + " " + amorpm);

        if(timeView.getId() == R.id.tv_start_time) {
            PrefsHelper.saveString(context, "PREF_START_TIME", timeView.getText()
                .toString());
            // The raw hourOfDay, not the converted 12-hour value, is saved, so onCreateDialog
            // reopens the picker at the same time.
            PrefsHelper.saveInt(context, "PREF_HOUR_START", hourOfDay);
            PrefsHelper.saveInt(context, "PREF_MINUTE_START", minutes);
        }
        else {
            PrefsHelper.saveString(context, "PREF_END_TIME", timeView.getText()
                    .toString());
            PrefsHelper.saveInt(context, "PREF_HOUR_END", hourOfDay);
            PrefsHelper.saveInt(context, "PREF_MINUTE_END", minutes);
        }
    }
}
