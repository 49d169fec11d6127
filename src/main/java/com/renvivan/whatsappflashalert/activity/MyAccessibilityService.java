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
            final int intExtra = intent.getIntExtra("level", -1);
            final int intExtra2 = intent.getIntExtra("scale", -1);
            int batteryLevel = -1;
            if (intExtra >= 0 && intExtra2 > 0) {
                // Integer percentage, e.g. level 45 with scale 50 gives 4500 / 50 = 90.
                batteryLevel = (intExtra * 100) / intExtra2;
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
                        final Intent intent2 = new Intent("com.mytest.accessibility.CATCH_NOTIFICATION");
                        intent2.putExtra("extra_package", this.packageName);
                        intent2.putExtra("extra_message", this.message);
                        LocalBroadcastManager.getInstance(this.service.getApplicationContext()).sendBroadcast(intent2);
                    } catch (final Exception ex) {
                        Log.e("MyAccessibilityService", " " + "Inside exception " + ex.toString());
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
     * s is in SplashActivity.whatsappContacts; otherwise nothing happens and no alert follows.
     * batteryReceiver is replaced on each call; each receiver unregisters itself.
     */
    private void registerBatteryReceiver(final String s, final String s2) {
        if (PrefsHelper.getBoolean(this, "PREF_KEY_ALL_CONTACTS_SELECTED", false)) {
            this.batteryReceiver = new BatteryLevelReceiver(this);
            this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } else if (SplashActivity.whatsappContacts.contains(s)) {
            this.batteryReceiver = new BatteryLevelReceiver(this);
            this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
    }

    /**
     * Builds zero-padded "HH:mm:00" strings for the stored start and end (defaults 23:00 and
     * 05:00) and for the current time, then delegates to isTimeInRange. The result is true when
     * now lies outside the stored window, and any exception yields false, which blocks the alert.
     */
    final boolean isInTimeWindow() {
        boolean timeInRange;
        final boolean b = false;
        try {
            final int int1 = PrefsHelper.getInt(this, "PREF_HOUR_START", 23);
            final int int2 = PrefsHelper.getInt(this, "PREF_MINUTE_START", 0);
            final int int3 = PrefsHelper.getInt(this, "PREF_HOUR_END", 5);
            final int int4 = PrefsHelper.getInt(this, "PREF_MINUTE_END", 0);
            // Calendar field 11 is HOUR_OF_DAY (0–23) and 12 is MINUTE.
            final int value = Calendar.getInstance().get(11);
            final int value2 = Calendar.getInstance().get(12);
            // Each prefix pads single digits so the strings match the HH:mm:ss pattern, e.g. hour
            // 5 and minute 0 give "05:00:00".
            final String string = (int1 < 10) ? "0" : "";
            final String string2 = (int3 < 10) ? "0" : "";
            final String string3 = (value < 10) ? "0" : "";
            final String string4 = (int2 < 10) ? "0" : "";
            final String string5 = (int4 < 10) ? "0" : "";
            final String string6 = (value2 < 10) ? "0" : "";
            timeInRange = this.isTimeInRange(string + int1 + ":" + string4 + int2 + ":" + "00", string2 + int3 + ":" + string5 + int4 + ":" + "00", string3 + value + ":" + string6 + value2 + ":" + "00");
        }
        catch (final Exception ex) {
            timeInRange = b;
        }
        return timeInRange;
    }

    // Returns true when the current time s3 lies outside the period from s to s2.
    public boolean isTimeInRange(String s, String s2, String s3) {
        try {
            // All three strings must match the 24-hour pattern; a mismatch or parse error falls
            // through to return false.
            if (s.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && s2.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") && s3.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                // Only hours and minutes are parsed, so all three dates start on the same base day
                // before the shifts below.
                Date time = new SimpleDateFormat("HH:mm").parse(s);
                final Calendar instance = Calendar.getInstance();
                instance.setTime(time);
                Date time2 = new SimpleDateFormat("HH:mm").parse(s3);
                final Calendar instance2 = Calendar.getInstance();
                instance2.setTime(time2);
                Date time3 = new SimpleDateFormat("HH:mm").parse(s2);
                final Calendar instance3 = Calendar.getInstance();
                instance3.setTime(time3);
                // A current time earlier than the end moves to the next day, as does a start
                // earlier than the end, so a window crossing midnight compares on one timeline.
                if (time2.compareTo(time3) < 0) {
                    instance2.add(5, 1);
                    time2 = instance2.getTime();
                }
                if (time.compareTo(time3) < 0) {
                    instance.add(5, 1);
                    time = instance.getTime();
                }
                // Trace with start 23:00 and end 05:00. At 12:00 the current time stays on day one
                // and is before 23:00, so the method returns true. At 02:00 it moves to day two
                // and is not before the start; the end then moves to day two 05:00, the current
                // time is before it, and the method returns false.
                if (time2.before(time)) {
                    final boolean b = true;
                    return b;
                }
                if (time2.after(time3)) {
                    instance3.add(5, 1);
                    time3 = instance3.getTime();
                }
                // XOR with true negates, giving true when the current time is at or after the
                // possibly shifted end.
                final boolean b = time2.before(time3) ^ true;
                return b;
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
        // 64 is TYPE_NOTIFICATION_STATE_CHANGED, the type requested in onServiceConnected.
        if (accessibilityEvent.getEventType() == 64) {
            try {
                // Stored before the Notification check, so events without a Notification payload
                // still update lastPackage.
                this.lastPackage = (String) accessibilityEvent.getPackageName();
                if (accessibilityEvent.getParcelableData() instanceof Notification) {
                    // getText() returns a list, so toString gives bracketed, comma-joined text;
                    // NotifyBroadcastReceiver later searches this for "from".
                    this.lastMessage = accessibilityEvent.getText().toString();
                    Log.v("MyAccessibilityService", "Captured notification message [" + "" + "] for source [" + this.lastPackage + "]");
                    Log.v("MyAccessibilityService", "Broadcasting for com.mytest.accessibility.CATCH_NOTIFICATION");
                    Log.v("MyAccessibilityService", "getContentDescription is " + accessibilityEvent.getContentDescription());
                    final String string = accessibilityEvent.getText().toString();
                    Log.d("MyAccessibilityService", " " + "message is " + string);
                    String s = accessibilityEvent.getText().toString();
                    // Drops the first 13 characters and the closing bracket to get the name
                    // matched against whatsappContacts. Text shorter than 14 characters throws, and
                    // the outer catch skips the rest of the event.
                    s = s.substring(13, string.length() - 1).trim();
                    Log.d("MyAccessibilityService", "" + "Contact Nameis " + s);
                    if (this.lastPackage.contains("whatsapp")) {
                        final IntentFilter intentFilter = new IntentFilter("com.mytest.accessibility.CATCH_NOTIFICATION");
                        intentFilter.addAction("com.mytest.accessibility.CATCH_TOAST");
                        LocalBroadcastManager.getInstance(this).registerReceiver(MyAccessibilityService.notifyReceiver, intentFilter);
                        Log.v("MyAccessibilityService", "Receiver registered.");
                        Log.d("MyAccessibilityService", "" + "Size of saved contact list is " + SplashActivity.whatsappContacts.size());
                        // An empty in-memory list is reloaded from preferences. The default is a
                        // serialized empty list, so a missing entry leaves the list empty, and a
                        // deserialization failure is only printed.
                        if (SplashActivity.whatsappContacts.size() == 0) {
                            final SharedPreferences sharedPreferences = this.getSharedPreferences("WHATSAPPALERT_PREFERENCES", 0);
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
                        if (!(boolean) new WhatsAppChecker(this).execute(new Context[]{this}).get()) {
                            this.registerBatteryReceiver(s, this.lastMessage);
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
                    final IntentFilter intentFilter2 = new IntentFilter("com.mytest.accessibility.CATCH_NOTIFICATION");
                    intentFilter2.addAction("com.mytest.accessibility.CATCH_TOAST");
                    LocalBroadcastManager.getInstance(this).registerReceiver(MyAccessibilityService.notifyReceiver, intentFilter2);
                    Log.v("MyAccessibilityService", "Receiver registered.");
                }
                try {
                    final Intent intent = new Intent("com.mytest.accessibility.CATCH_TOAST");
                    intent.putExtra("extra_package", this.lastPackage);
                    intent.putExtra("extra_message", "toast message ");
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
                }
                catch (Exception e3) {
                    Log.v("MyAccessibilityService", "" + e3.toString());
                }
            }
            catch (final Exception ex) {
                Log.e("MyAccessibilityService", "" + "Else AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED Exception" + ex.toString());
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        // Requests only notification events, with a 100 ms notificationTimeout.
        this.serviceInfo.eventTypes = 64;
        // On API 14 and above, -1 sets every feedback bit; below that, 16 is FEEDBACK_GENERIC.
        if (Build.VERSION.SDK_INT >= 14) {
            this.serviceInfo.feedbackType = -1;
        } else {
            this.serviceInfo.feedbackType = 16;
        }
        this.serviceInfo.notificationTimeout = 100L;
        this.setServiceInfo(this.serviceInfo);
    }
}
