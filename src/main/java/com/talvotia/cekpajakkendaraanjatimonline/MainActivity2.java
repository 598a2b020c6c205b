/*
 * Collects a vehicle's region code, number and final letters, plus a samsat office picked from a
 * spinner that is filled from a remote JSON list. On a check it hands these values, upper-cased,
 * to LoadDataActivity. GetSamsat fills listSamsat in the background, and adapter1 wraps that same
 * list, so the spinner shows the offices once the task posts its result. Banner and interstitial
 * ads run alongside, with a static click counter deciding when the interstitial appears. The back
 * key, the up arrow and the cancel button each finish this screen and start MainActivity.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Values that GetData puts into its request URL as the na, nb and nc query parameters.
     */
    String angka1, kode1, kodewil1;
    String hasil;
    /**
     * Mirrors the kode of the selected spinner entry, and its text is what a check sends as the
     * kodesam extra.
     */
    TextView kodepro;
    String keyPass = "fdfdfdfd";
    String keyUser = "fdfdfdfdfdeee";
    /**
     * Created and shown by GetSamsat.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog pDialog;
    private AdView adView;
    /**
     * Holds the same listSamsat instance, so refilling that list and calling notifyDataSetChanged
     * is enough to refresh the spinner.
     */
    Adapter adapter1;
    private static final String TAG = MainActivity2.class.getSimpleName();
    // URL json
    public static final String urlkat = "http://ditlantasjatim.info:8383/api/getKodeSamsat.php";
    /**
     * Reloaded after every close, so a later show normally has a loaded ad ready.
     */
    InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;

    // the number of check clicks before displaying interstitial ads
    public static int nbShowInterstitial = 2;
    /**
     * Static, so the count outlives this activity, which finishes after each successful check.
     * With nbShowInterstitial at 2, the clicks run 1, 2, then the third click finds 2, shows the
     * ad, resets and counts to 1. After that the ad appears on every second click.
     */
    public static int mCount = 0;
    /**
     * Written by GetSamsat on its worker thread and read by the adapter and the selection listener
     * on the UI thread.
     */
    List<Data> listSamsat = new ArrayList<Data>();
    Spinner spinnerSamsat;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The completion listener is empty, and the ad loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });

        // The banner AdView is built in code and added to the container before loadBanner runs,
        // because loadBanner sizes and loads this adView.
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();
        // The listener must be set before the first load so that every close triggers the next
        // load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Pajak Kendaraan Jawa Timur");

        final EditText kodewil = findViewById(R.id.kodewil);
        final EditText angka = findViewById(R.id.angka);
        final EditText kode = findViewById(R.id.kode);
        final Button btn = findViewById(R.id.btnCheck);
        final Button cancel = findViewById(R.id.btnBatal);
        kodepro = findViewById(R.id.codepro);
        spinnerSamsat = findViewById(R.id.spinner);
        // The position indexes straight into listSamsat, so the adapter must present the list in
        // its own order for the right kode to land in kodepro.
        spinnerSamsat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kodepro.setText(listSamsat.get(position).getkode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter is attached before GetSamsat starts, so its notifyDataSetChanged has a
        // spinner to update.
        adapter1 = new Adapter(MainActivity2.this, listSamsat);
        spinnerSamsat.setAdapter(adapter1);
        new GetSamsat().execute();

        // Finishes this screen and starts MainActivity explicitly instead of relying on the back
        // stack.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MainActivity2.this.finish();
                final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        // Opens MainActivity4, the screen that adds up tax amounts typed in by hand, and closes
        // this one.
        final Button button = findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity2.this.finish();

                final Intent intent = new Intent(getApplicationContext(), MainActivity4.class);
                startActivity(intent);
            }
        });

        // Connectivity is checked first, so a click with no active network neither counts toward
        // the interstitial nor validates the fields.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MainActivity2.this.hasil = "";
                final ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {

                    // The counter is advanced before the fields are validated, so clicks that fail
                    // validation still count toward the ad.
                    if (mCount == nbShowInterstitial) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        mCount = 0;
                    }
                    mCount++;
                    // Fields are checked in order, and only the first empty one is reported. An
                    // empty kode shows its toast without returning, so the check still goes ahead
                    // with that value empty.
                    if (kodewil.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Silahkan isi kode area", Toast.LENGTH_LONG).show();
                        kodewil.requestFocus();
                        return;
                    } else if (angka.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Silahkan isi nomor kendaraan", Toast.LENGTH_LONG).show();
                        angka.requestFocus();
                        return;
                    } else if (kode.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Nomor akhir kendaraan kosong", Toast.LENGTH_LONG).show();

                    }

                    // Every extra is upper-cased. The kodesam extra comes from kodepro, which the
                    // spinner listener sets from the selected office.
                    final Intent intent = new Intent(MainActivity2.this, LoadDataActivity.class);

                    intent.putExtra("kodewil", kodewil.getText().toString().toUpperCase());
                    intent.putExtra("angka", angka.getText().toString().toUpperCase());
                    intent.putExtra("kode", kode.getText().toString().toUpperCase());
                    intent.putExtra("kodesam", MainActivity2.this.kodepro.getText().toString().toUpperCase());

                    startActivity(intent);
                    // Finishing after the launch takes this screen off the back stack.
                    MainActivity2.this.finish();
                } else {
                    Toast.makeText(getApplication(), "Anda tidak memiliki koneksi internet. Silahkan sambungkan internet anda.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public void onBackPressed() {

        MainActivity2.this.finish();
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

    }

    /**
     * Joins a timestamp, a fixed marker and an MD5 hex digest, then Base64-encodes the bytes.
     * Because the pattern uses hh, a 12-hour field, the hours 13 to 23 appear as 01 to 11. The key
     * changes every second, so the two calls in GetData can produce different keys. The DEFAULT
     * flag lets the encoded text carry line breaks.
     */
    private String getkeyReq() {
        final Date dateNow1 = new Date();
        final SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddhhmmss");
        final String now = ft.format(dateNow1);
        final String code = md5("SECRET_PLACEHOLDER");
        final String key = now + "_rina_" + code;
        final byte[] data = key.getBytes();
        final String base64 = new String(Base64.encode(data, Base64.DEFAULT));
        return base64;
    }

    /**
     * Each digest byte is masked with 0xFF before it becomes hex, so a byte of -1 yields ff rather
     * than a sign-extended value. If MD5 is unavailable, the method returns an empty string.
     */
    public String md5(final String s) {
        try {
            // Create MD5 Hash
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            final byte messageDigest[] = digest.digest();

            // Create Hex String
            final StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigasi panah back di pojok kiri atas, seperti perilaku tombol back HP
        MainActivity2.this.finish();
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        return true;

    }

    /**
     * Each load uses a fresh request. It is called once at startup and again after each close.
     */
    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The size must be set on adView before loadAd, because an AdView will not load without one.
     */
    private void loadBanner() {
        // Create an ad request with a registered test device.
        final AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

        final AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, truncating toward zero. For example, 1080 px at
     * a density of 2.75 gives 392.7, which becomes 392. That width then yields an adaptive banner
     * size for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        final Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        final float widthPixels = outMetrics.widthPixels;
        final float density = outMetrics.density;

        final int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * Async task class to get data by making HTTP call
     */
    @SuppressLint("StaticFieldLeak")
    private class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            HttpURLConnection connection = null;

            // getkeyReq is called once for the URL and again for the log line, so the logged key
            // may differ from the key that was sent.
            String url = "http://119.252.172.244:88/esamnas/einfopkbnew.php?na=" + kodewil1 + "&nb=" + angka1 + "&nc=" + kode1 + "&key=" + getkeyReq();
            Log.d("KEY",getkeyReq());
            Log.d("URL",url);

            // Handle spaces in the URL string
            url = url.replace(" ", "+");

            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();

                // Sends a desktop browser User-Agent header with the request.
                connection.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_8; en-US)" +
                                " AppleWebKit/532.5 (KHTML, like Gecko) " +
                                "Chrome/4.0.249.0 Safari/532.5");

                // getResponseCode sends the request and blocks this background thread until the
                // response headers arrive.
                int status = connection.getResponseCode();

                // Every status below 400, including 3xx, takes the body-reading path. For a 404
                // the result is the text "404" instead of a body.
                if (status < 400) { // success

                    InputStream is = new BufferedInputStream(connection.getInputStream());
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String str;
                    // Lines are joined with no separator, so the newlines of the body are lost.
                    while ((str = br.readLine()) != null) {
                        result = result + str;
                    }

                } else { // error
                    result = Integer.toString(status);
                }
            } catch (MalformedURLException e) {
                // After an exception the result stays whatever was read so far, which is an empty
                // string if nothing was read.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The response is only logged here. Nothing on screen is updated from it.
            Log.d("result", result);
            super.onPostExecute(result);

        }
    }
    /**
     * Async task class to get json by making HTTP call
     */
    private class GetSamsat extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is cleared on the UI thread before the worker starts adding, so a rerun
            // does not duplicate entries.
            listSamsat.clear();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity2.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A null return from makeServiceCall is treated as "no data" and handled by the else
            // branch.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response

            String jsonStr = sh.makeServiceCall(urlkat);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray arraySamsat = jsonObj.getJSONArray("data");


                    // Each element must have both "kode" and "ket". A missing key throws
                    // JSONException, which ends the loop but keeps the entries already added.
                    for (int i = 0; i < arraySamsat.length(); i++) {
                        JSONObject u = arraySamsat.getJSONObject(i);
                        Data samsat = new Data();

                        samsat.setkode(u.getString("kode"));
                        samsat.setket(u.getString("ket"));
                        listSamsat.add(samsat);
                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Server Error: " + e.getMessage());
                    // The toast is posted with runOnUiThread because doInBackground runs off the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Server Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                // No exception is available on this path, so the toast asks the user to contact
                // the admin instead of showing an error message.
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Server Error. Silahkan hubungi admin!",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the worker has finished adding, so the adapter sees the
            // whole list in one refresh.
            adapter1.notifyDataSetChanged();
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

        }
    }
}
