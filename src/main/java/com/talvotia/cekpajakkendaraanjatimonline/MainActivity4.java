package com.talvotia.cekpajakkendaraanjatimonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Manual tax calculator. It sums the entered amounts and adds a late charge based on the months
 * and days late. All values are ints.
 */
public class MainActivity4 extends AppCompatActivity {
    EditText pkb;
    EditText swd;
    EditText sah;
    EditText tnkb;
    EditText bln;
    EditText hari;
    Button btn ;
    TextView hasil;
    Integer pkb1,hari1,bln1,swd1,sah1,tnkb1,btn1,hasil1,sisabulan,tahun;
    String telathari, telatbulan, pkbs,swds,sahs,tnkbs,hasil2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        MobileAds.initialize(this, getString(R.string.admob_id));
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Pajak Kendaraan Jawa Timur");
        pkb = findViewById(R.id.pkb);
        swd = findViewById(R.id.swd);
        sah = findViewById(R.id.sah);
        tnkb = findViewById(R.id.tnkb);
        bln = findViewById(R.id.bln);
        hari = findViewById(R.id.hari);
        btn = findViewById(R.id.btn);
        hasil = findViewById(R.id.hasil);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one is reported. Text
                // that is no int, such as a value too large for one, is reported after that.
                if (pkb.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi Pokok PKB atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    pkb.requestFocus();
                } else if (swd.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi Pokok SWDKLLJ atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    swd.requestFocus();
                } else if (sah.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi Biaya Pengesahan STNK atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    sah.requestFocus();
                } else if (tnkb.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi TNKB atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    tnkb.requestFocus();
                } else if (hari.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi Jumlah hari keterlambatan atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    hari.requestFocus();
                } else if (bln.getText().toString().equals("")) {
                    Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi jumlah bulan keterlambatan atau isi dengan angka 0!", Toast.LENGTH_LONG).show();
                    bln.requestFocus();
                } else {
                    telathari = hari.getText().toString();
                    telatbulan = bln.getText().toString();
                    pkbs = pkb.getText().toString();
                    swds = swd.getText().toString();
                    sahs = sah.getText().toString();
                    tnkbs = tnkb.getText().toString();
                    try {
                        hari1 = Integer.parseInt(telathari);
                        bln1 = Integer.parseInt(telatbulan);
                        pkb1 = Integer.parseInt(pkbs);
                        swd1 = Integer.parseInt(swds);
                        sah1 = Integer.parseInt(sahs);
                        tnkb1 = Integer.parseInt(tnkbs);
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity4.this.getApplicationContext(), "Isi dengan angka yang benar!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // For more than 12 months, sisabulan holds the leftover months and tahun the
                    // whole years. For example, 14 months gives 2 and 1.
                    sisabulan = bln1 % 12;
                    tahun = bln1 / 12;
                    // Branch order matters. Exactly 12 months is caught by the second branch, so
                    // the year-based branches only ever see more than 12. With 0 or 1 month late,
                    // the first branch needs more than 1 day; otherwise the else adds no late
                    // charge.
                    if(hari1 > 1 && bln1<=1 ) {
                        // One month of a 25% yearly rate on pkb1, with each integer division
                        // truncating. For pkb1 = 1,200,000: 1,200,000*25/100/12 = 25,000.
                        hasil1 = pkb1 + swd1 + (pkb1 * 25) / 100/12 + 32000 + sah1 + tnkb1;
                    }
                    else if(bln1 > 1 && bln1<=12 ) {
                        // Charges bln1 months at a 25% yearly rate. For 6 months with pkb1 =
                        // 1,200,000 the charge is 150,000. bln1*25*pkb1 is taken in long, so it
                        // does not wrap past Integer.MAX_VALUE.
                        hasil1 = pkb1 + swd1 + (int) ((bln1 * 25L*pkb1) / 100/12) + 32000 + sah1 + tnkb1;
                    }
                    else if(bln1 >= 12 && sisabulan != 0) {
                        // A partial year counts as a full year, so 14 months charges for 2 years.
                        // (tahun+1)*pkb1 is divided by 100 before the multiplication by 47, so the
                        // remainder is dropped first. For pkb1 = 1,200,000: 24,000 * 47 =
                        // 1,128,000.
                        hasil1 = (tahun+1)*(pkb1 + swd1) + ((tahun+1)*pkb1)/100* 47+ (tahun+1)*32000 + sah1 + tnkb1;
                    }
                    else if(bln1 >= 12 && sisabulan.equals(0)) {
                        // Exact multiples of 12 above 12 (24, 36 and so on) charge for tahun years.
                        // For example, 24 months gives 2.
                        hasil1 = tahun*(pkb1 + swd1) + (tahun*pkb1)/100* 47 +tahun*32000 + sah1 + tnkb1;
                    }
                    else {
                        // Reached when no late charge applies, including 0 or 1 month late with at
                        // most 1 day.
                        hasil1 = pkb1 + swd1 + sah1 + tnkb1;
                    }
                    hasil2 = hasil1.toString();
                    hasil.setText(LinusUtils.getFormatedNumber(hasil2));

                }

                   }
        });
    }


    @Override
    public void onBackPressed() {

        // Finishes this screen and starts MainActivity explicitly, instead of returning through
        // the back stack.
        MainActivity4.this.finish();
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigasi panah back di pojok kiri atas, seperti perilaku tombol back HP
        MainActivity4.this.finish();
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        return true;

    }

}
