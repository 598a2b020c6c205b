/*
 * Sets the start layout and title, then wires two buttons. Each button finishes this screen before
 * starting its target, so pressing Back on the target does not return here.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: opens the online check (MainActivity2) or the manual calculator (MainActivity4).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle("Pajak Kendaraan Jawa Timur");

        final Button online = findViewById(R.id.btnOnline);
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity for closing, so the startActivity below still
                // runs from this activity.
                MainActivity.this.finish();
                // The application context here only names the package for the component. The
                // activity's own startActivity launches it.
                final Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                startActivity(intent);
            }
        });
        final Button manual = findViewById(R.id.btnManual);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
                final Intent intent = new Intent(getApplicationContext(), MainActivity4.class);
                startActivity(intent);
            }
        });
    }
}
