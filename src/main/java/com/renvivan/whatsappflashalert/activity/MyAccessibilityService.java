/*
 * Listens for notification accessibility events and decides whether a notification from a package
 * whose name contains "whatsapp" should raise a flash alert. The event handler stores the source
 * package and notification text in lastPackage and lastMessage and extracts a contact name. When
 * the blocking WhatsAppChecker result is false, it registers a one-shot battery receiver. That
 * receiver reads the charge and checks it against the stored threshold and the optional time
 * window. It then sends a local CATCH_NOTIFICATION broadcast carrying the package and text of the
 * event that registered it, and the static NotifyBroadcastReceiver handles it.
 */
package com.renvivan.whatsappflashalert.activity;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.renvivan.whatsappflashalert.util.SerializationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MyAccessibilityService extends AccessibilityService {
    /**
     * Recreated on every accessibility event and registered with LocalBroadcastManager for both
     * CATCH_NOTIFICATION and CATCH_TOAST whenever lastPackage contains "whatsapp"; the one it
     * replaces is unregistered.
     */
    public static NotifyBroadcastReceiver notifyReceiver;
    private final AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
    /**
     * Set by BatteryLevelReceiver to true when the computed charge percentage is at least
     * PREF_BATTERY_PERCENTAGE.
     */
    boolean batteryAboveThreshold;
    BatteryLevelReceiver batteryReceiver;
    /**
     * Written by onAccessibilityEvent; each BatteryLevelReceiver keeps the values present when it
     * was registered, so its broadcast carries the event that passed the contact check.
     */
    String lastMessage;
    String lastPackage;
    /**
     * True when the time window feature is off; otherwise the result of isInTimeWindow, which is
     * true only outside the stored window.
     */
    boolean timeAllowed;

    /**
     * Registered against the sticky BATTERY_CHANGED action, so onReceive runs at once with the
     * current battery state. It then unregisters itself, which makes each registration a single
     * check-and-broadcast.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        final MyAccessibilityService service;
        final String packageName;
        final String message;

        public BatteryLevelReceiver(final MyAccessibilityService service) {
            this.service = service;
            this.packageName = service.lastPackage;
            this.message = service.lastMessage;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra gives -1 and leaves batteryLevel at -1, which is below any threshold
            // of 0 or more, so nothing is sent.
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int batteryLevel = -1;
            if (level >= 0 && scale > 0) {
                // Integer percentage, e.g. level 45 with scale 50 gives 4500 / 50 = 90.
                batteryLevel = (level * 100) / scale;
            }
            // With no stored threshold the default 0 lets every valid reading pass.
            if (batteryLevel >= PrefsHelper.getInt(context, "PREF_BATTERY_PERCENTAGE", 0)) {
                this.service.batteryAboveThreshold = true;
            } else {
                this.service.batteryAboveThreshold = false;
            }
            if (PrefsHelper.getBoolean(context, "PREF_IS_TIME_SELECTED", false)) {
                this.service.timeAllowed = this.service.isInTimeWindow();
            } else {
                this.service.timeAllowed = true;
            }
            try {
                // The intent is sent only when both the battery and time checks pass.
                if (this.service.batteryAboveThreshold && this.service.timeAllowed) {
                    try {
                        final Intent notifyIntent = new Intent("com.mytest.accessibility.CATCH_NOTIFICATION");
                        notifyIntent.putExtra("extra_package", this.packageName);
                        notifyIntent.putExtra("extra_message", this.message);
                        LocalBroadcastManager.getInstance(this.service.getApplicationContext()).sendBroadcast(notifyIntent);
                    } catch (final Exception ex) {
                        Log.e("MyAccessibilityService", " Inside exception " + ex.toString());
                    }
                }
            } catch (final Exception ex2) {
                Log.d("MyAccessibilityService", "Exception is " + ex2.toString());
            }
            try {
                // Each receiver unregisters itself after one reading, so later battery changes never
                // resend the alert; unregisterReceiver throws if the receiver is not registered,
                // and that exception is ignored.
                this.service.unregisterReceiver(this);
            } catch (final Exception ex3) {
            }
        }
    }

    /**
     * Registers a fresh battery receiver when all contacts are selected or when the extracted name
     * contactName is in SplashActivity.whatsappContacts; otherwise nothing happens and no alert follows.
     * batteryReceiver is replaced on each call; each receiver unregisters itself.
     */
    private void registerBatteryReceiver(final String contactName, final String message) {
        if (PrefsHelper.getBoolean(this, "PREF_KEY_ALL_CONTACTS_SELECTED", false)) {
            this.batteryReceiver = new BatteryLevelReceiver(this);
            this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else if (SplashActivity.whatsappContacts.contains(contactName)) {
            this.batteryReceiver = new BatteryLevelReceiver(this);
            this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Builds zero-padded "HH:mm:00" strings for the stored start and end (defaults 23:00 and
     * 05:00) and for the current time, then delegates to isTimeInRange. The result is true when
     * now lies outside the stored window, and any exception yields false, which blocks the alert.
     */
    final boolean isInTimeWindow() {
        boolean timeInRange;
        try {
            final int startHour = PrefsHelper.getInt(this, "PREF_HOUR_START", 23);
            final int startMinute = PrefsHelper.getInt(this, "PREF_MINUTE_START", 0);
            final int endHour = PrefsHelper.getInt(this, "PREF_HOUR_END", 5);
            final int endMinute = PrefsHelper.getInt(this, "PREF_MINUTE_END", 0);
            final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            final int minute = Calendar.getInstance().get(Calendar.MINUTE);
            // Each prefix pads single digits so the strings match the HH:mm:ss pattern, e.g. hour
            // 5 and minute 0 give "05:00:00".
            final String startHourPad = (startHour < 10) ? "0" : "";
            final String endHourPad = (endHour < 10) ? "0" : "";
            final String hourPad = (hour < 10) ? "0" : "";
            final String startMinutePad = (startMinute < 10) ? "0" : "";
            final String endMinutePad = (endMinute < 10) ? "0" : "";
            final String minutePad = (minute < 10) ? "0" : "";
            timeInRange = this.isTimeInRange(startHourPad + startHour + ":" + startMinutePad + startMinute + ":00", endHourPad + endHour + ":" + endMinutePad + endMinute + ":00", hourPad + hour + ":" + minutePad + minute + ":00");
        }
        catch (final Exception ex) {
            timeInRange = false;
        }
        return timeInRange;
    }

    // Returns true when the time now lies outside the period from start to end.
    public boolean isTimeInRange(String start, String end, String now) {
        try {
            // All three strings must match the 24-hour pattern; a mismatch or parse error falls
            // through to return false.
            if (start.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && end.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && now.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                // Only hours and minutes are parsed, so all three dates start on the same base day
                // before the shifts below.
                Date startTime = new SimpleDateFormat("HH:mm").parse(start);
                final Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime);
                Date nowTime = new SimpleDateFormat("HH:mm").parse(now);
                final Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(nowTime);
                Date endTime = new SimpleDateFormat("HH:mm").parse(end);
                final Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endTime);
                // A current time earlier than the end moves to the next day, as does a start
                // earlier than the end, so a window crossing midnight compares on one timeline.
                if (nowTime.compareTo(endTime) < 0) {
                    nowCalendar.add(Calendar.DATE, 1);
                    nowTime = nowCalendar.getTime();
                }
                if (startTime.compareTo(endTime) < 0) {
                    startCalendar.add(Calendar.DATE, 1);
                    startTime = startCalendar.getTime();
                }
                // Trace with start 23:00 and end 05:00. At 12:00 the current time stays on day one
                // and is before 23:00, so the method returns true. At 02:00 it moves to day two
                // and is not before the start; the end then moves to day two 05:00, the current
                // time is before it, and the method returns false.
                if (nowTime.before(startTime)) {
                    return true;
                }
                if (nowTime.after(endTime)) {
                    endCalendar.add(Calendar.DATE, 1);
                    endTime = endCalendar.getTime();
                }
                // True when the current time is at or after the possibly shifted end.
                return !nowTime.before(endTime);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        // Replaced on every event, including events that later throw or come from other packages.
        // The previous one is unregistered first, so a broadcast reaches one receiver.
        if (notifyReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
        notifyReceiver = new NotifyBroadcastReceiver();
        // The type requested in onServiceConnected.
        if (accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            try {
                // Stored before the Notification check, so events without a Notification payload
                // still update lastPackage.
                this.lastPackage = (String) accessibilityEvent.getPackageName();
                if (accessibilityEvent.getParcelableData() instanceof Notification) {
                    // getText() returns a list, so toString gives bracketed, comma-joined text;
                    // NotifyBroadcastReceiver later searches this for "from".
                    this.lastMessage = accessibilityEvent.getText().toString();
                    Log.v("MyAccessibilityService", "Captured notification message [] for source [" + this.lastPackage + "]");
                    Log.v("MyAccessibilityService", "Broadcasting for com.mytest.accessibility.CATCH_NOTIFICATION");
                    Log.v("MyAccessibilityService", "getContentDescription is " + accessibilityEvent.getContentDescription());
                    final String message = accessibilityEvent.getText().toString();
                    Log.d("MyAccessibilityService", " message is " + message);
                    String contactName = accessibilityEvent.getText().toString();
                    // Drops the first 13 characters and the closing bracket to get the name
                    // matched against whatsappContacts. Text shorter than 14 characters throws, and
                    // the outer catch skips the rest of the event.
                    contactName = contactName.substring(13, message.length() - 1).trim();
                    Log.d("MyAccessibilityService", "Contact Nameis " + contactName);
                    if (this.lastPackage.contains("whatsapp")) {
                        final IntentFilter intentFilter = new IntentFilter("com.mytest.accessibility.CATCH_NOTIFICATION");
                        intentFilter.addAction("com.mytest.accessibility.CATCH_TOAST");
                        LocalBroadcastManager.getInstance(this).registerReceiver(MyAccessibilityService.notifyReceiver, intentFilter);
                        Log.v("MyAccessibilityService", "Receiver registered.");
                        Log.d("MyAccessibilityService", "Size of saved contact list is " + SplashActivity.whatsappContacts.size());
                        // An empty in-memory list is reloaded from preferences. The default is a
                        // serialized empty list, so a missing entry leaves the list empty, and a
                        // deserialization failure is only printed.
                        if (SplashActivity.whatsappContacts.size() == 0) {
                            final SharedPreferences sharedPreferences = this.getSharedPreferences("WHATSAPPALERT_PREFERENCES", MODE_PRIVATE);
                            try {
                                SplashActivity.whatsappContacts = (ArrayList) SerializationHelper.deserialize(sharedPreferences.getString("WHATSAPP_CONTACTS", SerializationHelper.serialize(new ArrayList())));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // get() blocks this callback until WhatsAppChecker finishes; only a false
                        // result leads to the battery check. An exception from get() is caught
                        // below.
                        if (!new WhatsAppChecker(this).execute(new Context[]{this}).get()) {
                            this.registerBatteryReceiver(contactName, this.lastMessage);
                        }
                    }
                }
                else {
                    Log.e("MyAccessibilityService", "Notification Message is empty. Can not broadcast");
                }
            }
            catch (Exception e2) {
                Log.e("MyAccessibilityService", "AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED Exception" + e2.toString());
            }
        }
        else {
            // Other event types send CATCH_TOAST with the fixed text "toast message ", which
            // NotifyBroadcastReceiver ignores because it lacks "from". If no event has set
            // lastPackage yet, contains throws and nothing is sent.
            try {
                Log.v("MyAccessibilityService", "Captured message [" + "toast message " + "] for source [" + this.lastPackage + "]");
                Log.v("MyAccessibilityService", "Broadcasting for com.mytest.accessibility.CATCH_TOAST");
                if (this.lastPackage.contains("whatsapp")) {
                    final IntentFilter intentFilter = new IntentFilter("com.mytest.accessibility.CATCH_NOTIFICATION");
                    intentFilter.addAction("com.mytest.accessibility.CATCH_TOAST");
                    LocalBroadcastManager.getInstance(this).registerReceiver(MyAccessibilityService.notifyReceiver, intentFilter);
                    Log.v("MyAccessibilityService", "Receiver registered.");
                }
                try {
                    final Intent intent = new Intent("com.mytest.accessibility.CATCH_TOAST");
                    intent.putExtra("extra_package", this.lastPackage);
                    intent.putExtra("extra_message", "toast message ");
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
                }
                catch (Exception e3) {
                    Log.v("MyAccessibilityService", e3.toString());
                }
            }
            catch (final Exception ex) {
                Log.e("MyAccessibilityService", "Else AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED Exception" + ex.toString());
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        // Requests only notification events, with a 100 ms notificationTimeout.
        this.serviceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // On API 14 and above, every feedback bit is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        } else {
            this.serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        }
        this.serviceInfo.notificationTimeout = 100L;
        this.setServiceInfo(this.serviceInfo);
    }
}
