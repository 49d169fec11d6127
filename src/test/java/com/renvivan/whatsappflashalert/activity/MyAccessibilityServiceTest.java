/*
 * Sends notification events to MyAccessibilityService and checks which of them start
 * FlashToggleActivity, and what the torch does when one runs. Each test starts with a new
 * LocalBroadcastManager, cleared torch events, an empty static contact list, all contacts selected
 * and an 80 percent battery, then connects the service. Activity starts are read from the
 * application's started-activity queue; flashesStarted empties it, so each count covers only the
 * notifications sent since the previous call. The gate test blocks a flash in turn with an
 * unchosen name, another event type, a battery threshold, a quiet window and the messenger in the
 * foreground.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;

import com.renvivan.whatsappflashalert.util.SerializationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** Job 12: a messenger notification reaches the service, and the torch pulses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TorchRecorder.class)
public class MyAccessibilityServiceTest {

    private Application app;
    private MyAccessibilityService service;

    @Before
    public void connectService() {
        // The support library keeps one LocalBroadcastManager per process; each test is a new app.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        TorchRecorder.events.clear();
        // Preferences and the battery broadcast go through this application context, the same one
        // the service runs in.
        app = RuntimeEnvironment.getApplication();
        SplashActivity.whatsappContacts = new ArrayList<String>();
        // With all contacts selected, any sender passes the contact check unless a test switches
        // this off.
        PrefsHelper.saveBoolean(app, "PREF_KEY_ALL_CONTACTS_SELECTED", true);
        // Sent before the service is set up, so the sticky battery state is already there when it
        // starts.
        battery(80);
        service = Robolectric.setupService(MyAccessibilityService.class);
        service.onServiceConnected();
    }

    private void battery(int percent) {
        // Charge is level over scale, so 80 and 100 give 80 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", percent).putExtra("scale", 100));
    }

    private void messengerInForeground() {
        // A single running process, named as the messenger's package and at foreground importance.
        ActivityManager.RunningAppProcessInfo messenger = new ActivityManager.RunningAppProcessInfo();
        messenger.processName = "com.whatsapp";
        messenger.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(messenger));
    }

    private void notification(String text) {
        // A notification-state event from the messenger package with a Notification attached and
        // the text as its message line.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.whatsapp");
        event.setParcelableData(new Notification());
        event.getText().add(text);
        service.onAccessibilityEvent(event);
        // Idling the main looper lets the broadcast and the activity start it triggers run before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The flash screens that the broadcasts started since the last call. */
    private int flashesStarted() {
        int count = 0;
        // Pulls starts until the queue returns null, checking each is FlashToggleActivity with
        // message "true".
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(FlashToggleActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("true", started.getStringExtra("message"));
            count++;
        }
        return count;
    }

    @Test
    public void aChosenContactsMessagePulsesTheTorch() throws Exception {
        // Count 2 and delay 100 keep the real flash run short.
        PrefsHelper.saveInt(app, "flash_count", 2);
        PrefsHelper.saveInt(app, "flash_delay", 100);
        notification("Message from Alice");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("true", started.getStringExtra("message"));
        // The flash screen is built from the very intent the service started, so it sees the same
        // extras.
        FlashToggleActivity flash = Robolectric.buildActivity(FlashToggleActivity.class, started).setup().get();
        // The flash screen is expected to finish by itself once the pulses are done.
        TestSupport.waitFor(flash::isFinishing);

        // Two pulses and then one release of the camera.
        assertEquals(Arrays.asList("torch", "off", "torch", "off", "released"), TorchRecorder.events);
    }

    @Test
    public void eachNotificationStartsOneFlash() {
        // Three identical notifications give three starts; none is dropped as a repeat.
        notification("Message from Alice");
        notification("Message from Alice");
        notification("Message from Alice");
        assertEquals(3, flashesStarted());
    }

    @Test
    public void anyFailingGateMeansNoFlash() {
        // From here only the stored list of chosen names counts, and it holds Bob alone.
        PrefsHelper.saveBoolean(app, "PREF_KEY_ALL_CONTACTS_SELECTED", false);
        PrefsHelper.saveString(app, "WHATSAPP_CONTACTS", SerializationHelper.serialize(new ArrayList<String>(Arrays.asList("Bob"))));
        notification("Message from Alice");
        assertEquals("a name not chosen", 0, flashesStarted());
        notification("Message from Bob");
        assertEquals("a chosen name", 1, flashesStarted());

        AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
        service.onAccessibilityEvent(click);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("another event type", 0, flashesStarted());

        // A threshold of 81 against a charge of 80 blocks the flash; the value is set back to 80
        // before the next gate is tried.
        PrefsHelper.saveInt(app, "PREF_BATTERY_PERCENTAGE", 81);
        notification("Message from Bob");
        assertEquals("a charge below the threshold", 0, flashesStarted());
        PrefsHelper.saveInt(app, "PREF_BATTERY_PERCENTAGE", 80);

        Calendar now = Calendar.getInstance();
        PrefsHelper.saveBoolean(app, "PREF_IS_TIME_SELECTED", true);
        // The quiet window runs from one hour before now to one hour after, wrapped by modulo 24;
        // at hour 0, for example, start is 23 and end is 1, so the current time is inside it even
        // near midnight.
        PrefsHelper.saveInt(app, "PREF_HOUR_START", (now.get(Calendar.HOUR_OF_DAY) + 23) % 24);
        PrefsHelper.saveInt(app, "PREF_HOUR_END", (now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        notification("Message from Bob");
        assertEquals("a time inside the quiet window", 0, flashesStarted());
        PrefsHelper.saveBoolean(app, "PREF_IS_TIME_SELECTED", false);

        // Quiet time is off again, so only the foreground messenger can block this last flash.
        messengerInForeground();
        notification("Message from Bob");
        assertEquals("the messenger in the foreground", 0, flashesStarted());
    }

    @Test
    public void quietWindowAcrossMidnightAllowsOnlyTimesOutsideIt() {
        // With a window from 23:00 to 05:00 across midnight, the call gives true for 12:00 and for
        // 05:00 itself, false for 23:30 and 02:00, and false for an hour of 24 or a start written
        // without seconds.
        assertTrue(service.isTimeInRange("23:00:00", "05:00:00", "12:00:00"));
        assertTrue(service.isTimeInRange("23:00:00", "05:00:00", "05:00:00"));
        assertFalse(service.isTimeInRange("23:00:00", "05:00:00", "23:30:00"));
        assertFalse(service.isTimeInRange("23:00:00", "05:00:00", "02:00:00"));
        assertFalse(service.isTimeInRange("23:00:00", "05:00:00", "24:10:00"));
        assertFalse(service.isTimeInRange("23:00", "05:00:00", "12:00:00"));
    }
}
