/*
 * Checks that MorphDrawable rejects progress values just outside zero to one with
 * IllegalArgumentException.
 */
package com.renvivan.whatsappflashalert.morph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MorphDrawableTest {

    @Test
    public void progressOutsideZeroToOneIsRefusedAndKeepsTheLastValue() {
        MorphDrawable drawable = new MorphDrawable(RuntimeEnvironment.getApplication().getResources());
        drawable.setProgress(0.25f);
        for (float wrong : new float[] {-0.01f, 1.01f}) {
            try {
                drawable.setProgress(wrong);
                fail("accepted " + wrong);
            } catch (IllegalArgumentException expected) {
                // Progress is read from the field after each refusal and must still be 0.25, so
                // the range check has to run before the value is stored.
                assertEquals(0.25f, drawable.progress, 0f);
            }
        }
    }
}
