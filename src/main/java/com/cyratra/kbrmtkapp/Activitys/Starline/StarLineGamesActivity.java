/*
 * Reads the slot's market name and show time once in onCreate, builds the title from them, and
 * wires three tiles. Each tile calls starActivitys with a target screen and a gameName.
 * starActivitys copies st_mrk_id, st_id and closeDateTime straight from the incoming intent and
 * takes the two names from the fields, so the play screen receives what this screen was given plus
 * the choice. No network call is made here.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.R;

/**
 * Menu of the starline bet types for one slot: SP Motor, DP Motor and Two Digit Panna. The slot's
 * extras are passed on to the play screen together with the chosen gameName.
 */
public class StarLineGamesActivity extends BaseActivity {
    RelativeLayout sp_motor,dp_motor,two_digit_panna;
    RelativeLayout go_back;
    /**
     * Stored because both the title and every forwarded intent use them.
     */
    String market_name,show_time;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_games);
        // Both extras must be present, since they are upper-cased for the title.
        market_name = getIntent().getStringExtra("market_name");
        show_time = getIntent().getStringExtra("show_time");

        sp_motor = findViewById(R.id.sp_motor);
        dp_motor = findViewById(R.id.dp_motor);
        two_digit_panna = findViewById(R.id.two_digit_panna);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        // For example, market_name "day" and show_time "10:00 am" give "DAY (10:00 AM)".
        title.setText(market_name.toUpperCase()+" ("+show_time.toUpperCase()+")");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        sp_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SP and DP motor share one play screen and are told apart by "gameName".
                starActivitys(StarLineMotorActivity.class,"sp_motor");
            }
        });
        dp_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starActivitys(StarLineMotorActivity.class,"dp_motor");
            }
        });
        two_digit_panna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This exact label is what the play screen receives as gameName, so changing it
                // changes what that screen is told.
                starActivitys(StarLineTwoDigitPannaActivity.class,"Two Digit Panna");
            }
        });
    }

    /**
     * Taking the target class as a parameter lets one method serve all three tiles. An extra
     * absent from the incoming intent is forwarded as null.
     */
    private void starActivitys(Class<?> activity, String gameName) {
        Intent intent = new Intent(StarLineGamesActivity.this, activity);
        intent.putExtra("st_mrk_id",getIntent().getStringExtra("st_mrk_id"));
        intent.putExtra("st_id",getIntent().getStringExtra("st_id"));
        intent.putExtra("closeDateTime",getIntent().getStringExtra("closeDateTime"));
        intent.putExtra("market_name",market_name);
        intent.putExtra("show_time",show_time);
        intent.putExtra("gameName",gameName);
        // This menu is not finished, so back from the play screen returns here to pick another
        // type.
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
