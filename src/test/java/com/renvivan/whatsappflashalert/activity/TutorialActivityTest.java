/*
 * Opens the tutorial and checks the action bar's custom title, and that its first text is shown
 * and mentions accessibility. It then checks that both the up item and the back key finish the
 * activity.
 */
package com.renvivan.whatsappflashalert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yippee.whatsappflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 11: the tutorial shows under its title, and up and back leave it. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void tutorialShowsUnderItsTitleAndUpOrBackLeaves() {
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_app_name);
        assertEquals("Tutorial", title.getText().toString());
        // The text is taken as the first child of the ad banner's parent, so it must come first in
        // that layout.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.adView).getParent();
        TextView text = (TextView) screen.getChildAt(0);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("accessibility"));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());

        // A second activity is used because the first one is already finishing.
        TutorialActivity again = Robolectric.setupActivity(TutorialActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
