/*
 * Checks that each start button opens its own screen and that the title is set. opens builds a
 * fresh activity for every click, because a click finishes the activity.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private String opens(int buttonId) {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Pajak Kendaraan Jawa Timur", activity.getSupportActionBar().getTitle());
        activity.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the intent Robolectric recorded for this activity. It is
        // null if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        assertEquals(MainActivity2.class.getName(), opens(R.id.btnOnline));
        assertEquals(MainActivity4.class.getName(), opens(R.id.btnManual));
    }
}
