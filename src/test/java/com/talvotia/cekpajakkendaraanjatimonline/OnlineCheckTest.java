/*
 * Robolectric tests for the online form and the result screen, run against a local TaxService that
 * is started before each test and stopped after it. AsyncTask work runs inline, and the main
 * looper is idled so the posted results reach the views. A connection failure is produced by
 * stopping the server early, and being offline by clearing the active network info.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ConnectException;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import samsat.TaxService;

/** MainActivity2 and LoadDataActivity against the tax service stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Background work runs on the calling thread; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 8383 is fixed, and a busy port makes HttpServer.create throw, which fails setUp.
        // The data path is relative, so the tests must run from the folder that contains stubs.
        server = TaxService.start(8383, Path.of("stubs/server/data"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void goOffline() {
        final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, LinusUtils.isNetworkAvailable takes its null branch and
        // returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String text(android.app.Activity activity, int id) {
        // EditText and Button are both TextViews, so this one cast reads any of them.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainActivity2 form() {
        final MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // Idling runs the posted results of the samsat load, so the spinner is filled before the
        // test reads it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private LoadDataActivity result(String kodewil, String angka, String kode, String kodesam) {
        // The four extra keys match the ones the form is checked to send in
        // checkValidatesThenStartsTheResultWithUpperCasedExtras.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadDataActivity.class)
                .putExtra("kodewil", kodewil).putExtra("angka", angka).putExtra("kode", kode).putExtra("kodesam", kodesam);
        // setup takes the activity through create, start and resume, so its loading starts before
        // the looper is idled.
        final LoadDataActivity activity = Robolectric.buildActivity(LoadDataActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void samsatListFillsTheSpinnerAndPickingShowsItsCode() {
        final MainActivity2 activity = form();
        final Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        assertEquals("Samsat Surabaya Selatan", ((Data) spinner.getItemAtPosition(1)).getket());
        // The selection callback is posted, so the looper is idled before codepro is read.
        spinner.setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("0201", text(activity, R.id.codepro));
    }

    @Test
    public void failedSamsatLoadShowsTheServerError() {
        // With the server stopped before the form loads, the samsat request cannot connect, and
        // the server-error toast is expected.
        server.stop(0);
        form();
        assertEquals("Server Error. Silahkan hubungi admin!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkValidatesThenStartsTheResultWithUpperCasedExtras() {
        final MainActivity2 activity = form();
        // On an empty form, the first click reports kodewil, focuses it and starts nothing.
        activity.findViewById(R.id.btnCheck).performClick();
        assertEquals("Silahkan isi kode area", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.kodewil).hasFocus());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.kodewil)).setText("l");
        // With kodewil filled, the next empty field, angka, is reported.
        activity.findViewById(R.id.btnCheck).performClick();
        assertEquals("Silahkan isi nomor kendaraan", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.angka).hasFocus());

        ((EditText) activity.findViewById(R.id.angka)).setText("1234");
        ((EditText) activity.findViewById(R.id.kode)).setText("ab");
        // "l" and "ab" are expected back uppercased, and angka as typed. No row was picked, so
        // kodesam is expected to be "0101", the spinner's starting selection.
        activity.findViewById(R.id.btnCheck).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadDataActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("L", started.getStringExtra("kodewil"));
        assertEquals("1234", started.getStringExtra("angka"));
        assertEquals("AB", started.getStringExtra("kode"));
        assertEquals("0101", started.getStringExtra("kodesam"));
    }

    @Test
    public void checkOfflineShowsNoConnection() {
        final MainActivity2 activity = form();
        // Going offline after the form has loaded blocks only the check, not the samsat list.
        goOffline();
        activity.findViewById(R.id.btnCheck).performClick();
        assertEquals("Anda tidak memiliki koneksi internet. Silahkan sambungkan internet anda.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void formButtonsOpenTheCalculatorAndTheStart() {
        MainActivity2 activity = form();
        assertEquals("Pajak Kendaraan Jawa Timur", activity.getSupportActionBar().getTitle());
        activity.findViewById(R.id.btn).performClick();
        assertEquals(MainActivity4.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second fresh form is used for the Batal button, so its started intent comes from that
        // click alone.
        activity = form();
        activity.findViewById(R.id.btnBatal).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownPlateShowsItsFieldsAndTotal() {
        // The vehicle L1234AB at samsat 0101 exists in the data folder, so the result panel shows
        // and the asj view stays hidden.
        final LoadDataActivity activity = result("L", "1234", "AB", "0101");
        assertEquals("Info Pajak Kendaraan", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hasilnyata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.asj).getVisibility());
        assertEquals("L1234AB", text(activity, R.id.nopol));
        assertEquals("TOYOTA", text(activity, R.id.merk));
        assertEquals("2030-03-14", text(activity, R.id.masaakhirstnk));
        assertEquals("2,150,000", text(activity, R.id.pajak));
        assertEquals("268,750", text(activity, R.id.dendapkb));
        assertEquals("Samsat Surabaya Utara", text(activity, R.id.bea));
        assertEquals("2,593,750", text(activity, R.id.jumlah));
        // Null, empty and decimal amounts.
        final LoadDataActivity other = result("N", "4321", "EF", "0201");
        // A decimal amount keeps its fraction when grouped, and the empty parkir stays "" because
        // getFormatedNumber returns empty text unchanged.
        assertEquals("68,333.5", text(other, R.id.dendapkb));
        assertEquals("", text(other, R.id.parkir));
        assertEquals("1,851,333.5", text(other, R.id.jumlah));
    }

    @Test
    public void unknownPlateShowsNoDataAndTheCalculatorButton() {
        // The plate exists, but at another samsat.
        final LoadDataActivity activity = result("L", "1234", "AB", "0102");
        assertEquals(View.GONE, activity.findViewById(R.id.hasilnyata).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        activity.findViewById(R.id.btn).performClick();
        assertEquals(MainActivity4.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableReplyShowsTheServerError() {
        // With the server down, the call fails with ConnectException, which is logged under "HASIL
        // TRANSAKSI", and nodata shows the server-trouble text.
        server.stop(0);
        final LoadDataActivity activity = result("L", "1234", "AB", "0101");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals("Maaf Server sedang mengalami gangguan, Silahkan hubungi admin!", text(activity, R.id.nodata));
        assertTrue(ShadowLog.getLogsForTag("HASIL TRANSAKSI").get(0).throwable instanceof ConnectException);
    }

    @Test
    public void resultOfflineAsksForInternet() {
        // Going offline before the result screen is built makes it show the "Internet is
        // required!" toast.
        goOffline();
        result("L", "1234", "AB", "0101");
        assertEquals("Internet is required!", ShadowToast.getTextOfLatestToast());
    }
}
