/*
 * Shows the stored user's mobile number as a referral code and shares an invite text with that
 * number through the system share sheet. The action bar gets a title and an up arrow, and the up
 * arrow runs the back action. The user is read from SharedPrefrense in onCreate, so a user must
 * already be stored.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

public class RefferelActivity extends BaseActivity {

    TextView refer_codes;
    Button invite_btn;
    String refercode;
    User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferel);
        getSupportActionBar().setTitle("Invite Friend");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refer_codes=findViewById(R.id.refer_codes);
        invite_btn=findViewById(R.id.invite_btn);

        user= SharedPrefrense.getmInstance(RefferelActivity.this).getUser();
        // The mobile number serves as the referral code, both on screen and in the shared text.
        refer_codes.setText(user.getMobile());

        invite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBodyText = "Click This Link to Download JS Game App Now..Link: http://games.example/app_download/app.apk Install App With My Refer Code : "+user.getMobile();
                Intent sendIntent= new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
                // createChooser makes the app picker appear on each share, even if a default app
                // has been set.
                startActivity(Intent.createChooser(sendIntent,"Invite Friend !"));
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
