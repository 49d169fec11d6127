/*
 * Checks MainActivity's action-bar indicator and its morphing icon, the navigation drawer with its
 * seven rows, and the share chooser built for row 6. Opening and closing the drawer is animated,
 * so each such step is followed by settle(), which advances the drawer and the main looper frame
 * by frame. The drawer is addressed by gravity 3, the platform's Gravity.LEFT. The icon's private
 * paint, progress and mirrored fields are read by reflection through TestSupport.field.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivan.whatsappflashalert.morph.MorphDrawable;
import com.yippee.whatsappflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 2, 3 and 4: the main screen, its drawer, the drawer rows and the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sixty frames of 16 ms each come to 960 ms of simulated time.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            // computeScroll is called by hand on each frame to step the drawer's animation.
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void indicatorOpensAndClosesTheDrawerAndMorphs() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FlashFragment);
        ImageView indicator = (ImageView) activity.getSupportActionBar().getCustomView().findViewById(R.id.drawer_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        MorphDrawable icon = (MorphDrawable) indicator.getDrawable();
        // The indicator icon is expected to draw in white.
        assertEquals(Color.WHITE, ((Paint) TestSupport.field(icon, "paint")).getColor());

        ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
        // Seven rows, one for each target in the row test below, with Share last at index 6.
        assertEquals(7, rows.getAdapter().getCount());
        // getView is called directly, so the row's title and icon are checked without the row
        // being laid out in the list.
        View row = rows.getAdapter().getView(6, null, rows);
        assertEquals("Share", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.ivIcon)).getDrawable());

        indicator.performClick();
        settle(activity.drawerLayout);
        // The open drawer leaves the icon at full progress and mirrored; closing it brings both
        // back to 0 and unmirrored.
        assertTrue(activity.drawerLayout.isDrawerOpen(3));
        assertEquals(1f, (Float) TestSupport.field(icon, "progress"), 0f);
        assertTrue((Boolean) TestSupport.field(icon, "mirrored"));

        indicator.performClick();
        settle(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(3));
        assertEquals(0f, (Float) TestSupport.field(icon, "progress"), 0f);
        assertFalse((Boolean) TestSupport.field(icon, "mirrored"));
    }

    @Test
    public void backClosesAnOpenDrawerElseFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.drawerLayout.openDrawer(3);
        settle(activity.drawerLayout);
        // The first back press only closes the open drawer; the second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        settle(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(3));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDrawerRowClosesTheDrawerAndOpensItsTarget() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
        // One expected target per row index: a class name for rows that open activities, a market
        // URI for store rows, and the chooser action for Share.
        String[] targets = {
                ContactsActivity.class.getName(), PreferencesActivity.class.getName(),
                "market://search?q=pub:Example Studio", TutorialActivity.class.getName(),
                "market://details?id=com.yippee.whatsappflash", "market://details?id=com.example.whatsappblue",
                Intent.ACTION_CHOOSER};
        for (int position = 0; position < targets.length; position++) {
            // The drawer is reopened on each round because every row tap is expected to close it.
            activity.drawerLayout.openDrawer(3);
            settle(activity.drawerLayout);
            // A null view is passed, so the row handling is reached through position and id alone.
            rows.performItemClick(null, position, position);
            settle(activity.drawerLayout);
            assertFalse(activity.drawerLayout.isDrawerOpen(3));

            // Each started intent is reduced to one string: its component class if it has one,
            // else its data URI, else its action.
            Intent started = shadowOf(activity).getNextStartedActivity();
            String target = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getAction();
            assertEquals(targets[position], target);
        }
    }

    /**
     * Fakes a send target whose activity name is the package plus .Send and whose label is the
     * package name.
     */
    private static ResolveInfo sender(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Send";
        info.nonLocalizedLabel = packageName;
        return info;
    }

    @Test
    public void shareOffersOneLabeledIntentPerSenderAndPinsEmail() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Four senders are registered in this order for ACTION_SEND with text/plain.
        for (String name : new String[] {"com.twitter.android", "com.google.android.gm", "com.android.email", "org.notes"}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, sender(name));
        }

        // Calls the Share row's handler directly, without the drawer.
        activity.selectDrawerItem(6);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent own = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's main intent is pinned to the email package and carries the app name as
        // subject.
        assertEquals("com.android.email", own.getPackage());
        assertEquals("Flash Alert for WhatsApp", own.getStringExtra(Intent.EXTRA_SUBJECT));
        Parcelable[] entries = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Four senders give three entries, because the email package is already the main intent
        // and is left out of the list.
        assertEquals(3, entries.length);

        // The first sender gets plain text as a String and no subject.
        LabeledIntent twitter = (LabeledIntent) entries[0];
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.Send"), twitter.getComponent());
        assertEquals("text/plain", twitter.getType());
        assertTrue(twitter.getCharSequenceExtra(Intent.EXTRA_TEXT) instanceof String);
        assertNull(twitter.getStringExtra(Intent.EXTRA_SUBJECT));

        // The mail sender gets the message/rfc822 type with the subject, and its source package is
        // kept.
        LabeledIntent gmail = (LabeledIntent) entries[1];
        assertEquals("message/rfc822", gmail.getType());
        assertEquals("Flash Alert for WhatsApp", gmail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.google.android.gm", gmail.getSourcePackage());

        // A sender with no special case gets text/plain with the subject.
        LabeledIntent other = (LabeledIntent) entries[2];
        assertEquals("text/plain", other.getType());
        assertEquals("Flash Alert for WhatsApp", other.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
