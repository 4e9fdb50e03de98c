/*
 * Shows the screen for a forgotten MPIN by inflating its layout; the activity has no other
 * behaviour or input handling.
 */
package com.cyratra.kbrmtkapp.Activitys.Forgot;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyratra.kbrmtkapp.R;

public class ForgotMpinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_mpin);
    }
}
