/*
 * Robolectric tests for the manual calculator. They fill its fields, click its button, and read
 * back the latest toast, the result text and the started intent. setUp builds a fresh activity for
 * each test.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity4Test {
    private MainActivity4 activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity4.class);
    }

    /** Fills pkb, swd, sah, tnkb, bln, hari in that order and returns the shown total. */
    private String total(String... values) {
        // The fill order here puts bln before hari, unlike the validation order tested below.
        // values needs at least six entries, or the loop throws ArrayIndexOutOfBoundsException.
        final int[] ids = {R.id.pkb, R.id.swd, R.id.sah, R.id.tnkb, R.id.bln, R.id.hari};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btn).performClick();
        return ((TextView) activity.findViewById(R.id.hasil)).getText().toString();
    }

    @Test
    public void reportsTheFirstEmptyFieldThenNoInt() {
        // Validation reports hari before bln. Each round clicks with every earlier field set to
        // "0", so the next empty field is the one reported and focused.
        final int[] ids = {R.id.pkb, R.id.swd, R.id.sah, R.id.tnkb, R.id.hari, R.id.bln};
        final String[] toasts = {"Isi Pokok PKB", "Isi Pokok SWDKLLJ", "Isi Biaya Pengesahan STNK",
                "Isi TNKB", "Isi Jumlah hari keterlambatan", "Isi jumlah bulan keterlambatan"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(R.id.btn).performClick();
            assertEquals(toasts[i] + " atau isi dengan angka 0!", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(ids[i]).hasFocus());
            ((EditText) activity.findViewById(ids[i])).setText("0");
        }
        ((EditText) activity.findViewById(R.id.pkb)).setText("3000000000");
        // "3000000000" is above the int maximum of 2,147,483,647, so parsing fails with the
        // "correct number" toast and hasil stays empty.
        activity.findViewById(R.id.btn).performClick();
        assertEquals("Isi dengan angka yang benar!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.hasil)).getText().toString());
    }

    /**
     * For the no-charge case the total is the plain sum, 1,200,000 + 143,000 + 100,000 + 60,000 =
     * 1,503,000.
     */
    @Test
    public void eachLateChargeBranchGivesItsTotal() {
        // More than one day late, at most a month: one month at 25% a year.
        assertEquals("1,400,000", total("1200000", "143000", "0", "0", "1", "5"));
        // 2 to 12 months: 12 * 25 * 8,000,000 no longer wraps in int.
        assertEquals("10,175,000", total("8000000", "143000", "0", "0", "12", "0"));
        // More than 12 months with a partial year counts the partial year whole.
        assertEquals("3,878,000", total("1200000", "143000", "0", "0", "14", "0"));
        // Whole years.
        assertEquals("5,817,000", total("1200000", "143000", "0", "0", "36", "0"));
        // No charge: only the amounts.
        assertEquals("1,503,000", total("1200000", "143000", "100000", "60000", "0", "1"));
    }

    @Test
    public void upOpensTheStart() {
        assertEquals("Pajak Kendaraan Jawa Timur", activity.getSupportActionBar().getTitle());
        // Calling onSupportNavigateUp directly acts like the Up arrow. The test expects it to
        // start MainActivity and finish this screen.
        activity.onSupportNavigateUp();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
