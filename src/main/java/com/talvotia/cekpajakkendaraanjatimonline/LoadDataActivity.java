/*
 * Looks up one vehicle's tax details and shows them. onCreate reads four intent extras into
 * fields, and cekdunk joins three of them into a plate string. cekdunk then posts that string with
 * kodesam from a background AsyncTask. The server's JSON reply comes back on the main thread in
 * onTaskCompleted, which fills the result views or shows the no-data panel and its button. The
 * progress dialog opened in cekdunk is closed in onTaskCompleted. The button leads to
 * MainActivity4, while up and back lead to MainActivity2.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadDataActivity extends AppCompatActivity {

    /**
     * These hold the intent extras set in onCreate, and cekdunk reads them when it builds the
     * request.
     */
    String kodewil = "",angka="",kode="",kodesam="";
    TextView nopol,jenis,merk,tipe,tahunrakit,milik,masaakhir,pajak,denda,swd,pnbp,jumlah,bea,parkir,dendaswd,masaakhirstnk,nodata;
    Button btn;
    LinearLayout asj,hasilnyata;
    String urlserver;
    String kodeplat;
    private final int LoginTask = 1;
    String nampol;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hasil_main);

        MobileAds.initialize(this, getString(R.string.admob_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Info Pajak Kendaraan");

        nopol = findViewById(R.id.nopol);
        jenis = findViewById(R.id.jenis);
        merk = findViewById(R.id.merk);
        tipe = findViewById(R.id.tipe);
        tahunrakit = findViewById(R.id.tahunrakit);
        milik = findViewById(R.id.milik);
        masaakhir = findViewById(R.id.masaakhir);
        masaakhirstnk = findViewById(R.id.masaakhirstnk);
        pajak = findViewById(R.id.pajak);
        denda = findViewById(R.id.dendapkb);
        swd = findViewById(R.id.swd);
        pnbp = findViewById(R.id.pnbp);
        jumlah = findViewById(R.id.jumlah);
        bea = findViewById(R.id.bea);
        parkir = findViewById(R.id.parkir);
        dendaswd = findViewById(R.id.dendaswd);

        asj = findViewById(R.id.asj);
        nodata = findViewById(R.id.nodata);
        hasilnyata = findViewById(R.id.hasilnyata);
        // The extra keys must match those the launching activity puts, because cekdunk uses these
        // values straight away.
        Bundle extras = getIntent().getExtras();
        kodewil = extras.getString("kodewil");
        angka = extras.getString("angka");
        kode = extras.getString("kode");
        kodesam = extras.getString("kodesam");

        btn = findViewById(R.id.btn);
        // The button is made visible only in the failure states of onTaskCompleted.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity4.class);
                startActivity(intent);
            }
        });
        // The request itself runs asynchronously, so these catches see only exceptions raised
        // while cekdunk is setting it up.
        try {
            cekdunk();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cekdunk() throws IOException, JSONException {

        // The parts are joined with no separator: kodewil "L", angka "1234" and kode "AB" give
        // "L1234AB".
        kodeplat = kodewil + angka + kode;
        urlserver = "http://ditlantasjatim.info:8383/api/getPajak1.php";

        // Returning here skips the progress dialog and the request, so onTaskCompleted never runs
        // and the result views stay as the layout left them.
        if (!LinusUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet is required!", Toast.LENGTH_SHORT).show();
            return;
        }
        LinusUtils.showSimpleProgressDialog(this);

        // The map is final because the anonymous AsyncTask captures it; its two entries are the
        // whole request body.
        final Map<String, String> map = new HashMap<>();
        map.put("kode", kodesam);
        map.put("nopol", kodeplat);

        AsyncTask<Void, Void, String> serviceCall = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String responseString;
                try {
                    responseString = new HttpRequest(urlserver)
                            .prepare(HttpRequest.Method.POST)
                            .withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    // Any failure becomes an empty string, so onTaskCompleted still runs, and its
                    // JSON parse fails into the error branch.
                    Log.e("HASIL TRANSAKSI", "Request failed", e);
                    responseString = "";
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the main thread, so onTaskCompleted may touch views
                // directly.
                Log.d("HASIL TRANSAKSI", result);
                onTaskCompleted(result);
            }
        };
        serviceCall.execute();
    }

    private void onTaskCompleted(String result) {
        // The dialog is dismissed before parsing so that it goes away on every path, including the
        // catch.
        LinusUtils.removeSimpleProgressDialog();
        try {
            JSONObject jsonObj = new JSONObject(result);
            // getString throws if "message" is absent, which also ends in the catch branch.
            String  status = jsonObj.getString("message");

            // Only the exact text "OK" counts as success; any other message shows the no-data
            // panel.
            if (status.equals("OK")) {
                hasilnyata.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                asj.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);

                JSONObject j = jsonObj.getJSONObject("data");

                // Every occurrence of the text "null" is removed, including the string getString
                // gives for a JSON null, so such fields show blank.
                nopol.setText(j.getString("nopol").replace("null",""));
                jenis.setText(j.getString("model").replace("null",""));
                merk.setText(j.getString("merk").replace("null",""));
                tipe.setText(j.getString("type").replace("null",""));
                tahunrakit.setText(j.getString("thbuat").replace("null",""));
                milik.setText(j.getString("nomilik").replace("null",""));
                masaakhir.setText(j.getString("tgmslaku").replace("null",""));
                masaakhirstnk.setText(j.getString("tgmsstnk").replace("null",""));
                pajak.setText(LinusUtils.getFormatedNumber(j.getString("pkb").replace("null","")));
                denda.setText(LinusUtils.getFormatedNumber(j.getString("sanksi_pkb").replace("null","")));
                swd.setText(LinusUtils.getFormatedNumber(j.getString("jr").replace("null","")));
                dendaswd.setText(LinusUtils.getFormatedNumber(j.getString("sanksi_jr").replace("null","")));
                pnbp.setText(LinusUtils.getFormatedNumber(j.getString("sahstnk").replace("null","")));
                parkir.setText(LinusUtils.getFormatedNumber(j.getString("parkir").replace("null","")));
                bea.setText(j.getString("samsat").replace("null",""));

                // optDouble returns 0 for a missing, null or non-numeric value, so such a field
                // adds nothing to the total. With pkb 100000, sanksi_pkb null and jr 35000, those
                // three add up to 135000.
                Double pkb = j.optDouble("pkb", 0);
                Double sanksi_pkb = j.optDouble("sanksi_pkb", 0);
                Double jr = j.optDouble("jr", 0);
                Double sanksi_jr = j.optDouble("sanksi_jr", 0);
                Double sahstnk = j.optDouble("sahstnk", 0);
                // This local shadows the parkir TextView field from here to the end of the block,
                // so parkir.setText above must stay before this line.
                Double parkir = j.optDouble("parkir", 0);

                Double total = pkb + sanksi_pkb + jr + sanksi_jr + sahstnk + parkir;
                // toPlainString keeps large totals out of exponent form, so a total of 1.5E7 is
                // passed on as "15000000".
                jumlah.setText(LinusUtils.getFormatedNumber(BigDecimal.valueOf(total).toPlainString()));

            } else {
                hasilnyata.setVisibility(View.GONE);
                asj.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e) {
            // This branch also handles the empty string from a failed request and any missing key
            // in "data".
            e.printStackTrace();

            hasilnyata.setVisibility(View.GONE);
            asj.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            nodata.setText("Maaf Server sedang mengalami gangguan, Silahkan hubungi admin!");
            // The caller runs on the main thread already, so runOnUiThread shows this toast
            // immediately.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"Server Error. Silahkan hubungi admin!",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and starts MainActivity2, which is not the MainActivity4 target of
        // the on-screen button.
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(intent);
        return true;
    }

    @Override
    public void onBackPressed(){
        // super is not called, so the default back handling is replaced by the same
        // finish-and-start as up.
        finish();
        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
        startActivity(intent);
    }
}
