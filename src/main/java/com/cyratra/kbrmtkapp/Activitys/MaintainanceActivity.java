/*
 * Shows the maintenance reason and period passed in by its caller; it has no listeners and makes
 * no network call.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyratra.kbrmtkapp.R;

/**
 * Opened by the splash screen when the server reports maintenance. Shows the "resan" extra and
 * the "date" extra ("<from_date> To <to_date>"); the app goes no further from here.
 */
public class MaintainanceActivity extends AppCompatActivity {

    TextView resan,date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintainance);

        resan = findViewById(R.id.resan);
        date = findViewById(R.id.date);

        // The extras are read once in onCreate, so the screen shows whatever the launching intent
        // carried.
        resan.setText(getIntent().getStringExtra("resan"));
        date.setText(getIntent().getStringExtra("date"));
    }
}
