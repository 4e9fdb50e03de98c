/*
 * Fills its message from the update_from extra and keeps package_name for the button. The screen
 * checks no versions and calls no server; it only hands the store page to whichever app handles
 * the view intent.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.R;

/**
 * Opened by the splash screen when the server's version code differs from the app's. Shows where
 * to update from ("update_from"); the button opens the store page of "package_name".
 */
public class UpdateAppActivity extends AppCompatActivity {

    TextView update_from;
    MaterialButton btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        update_from = findViewById(R.id.update_from);
        btn_update = findViewById(R.id.btn_update);

        // getString substitutes the extra into the format argument of the account_update_from
        // string resource.
        update_from.setText(getString(R.string.account_update_from, getIntent().getStringExtra("update_from")));
        // Declared final so the anonymous click listener can capture it. The value is read once
        // here, not at click time.
        final String package_name = getIntent().getStringExtra("package_name");

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app opens this page where it is installed, a browser otherwise.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
            }
        });
    }
}
