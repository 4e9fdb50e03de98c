/*
 * Shows one market's game menu and opens the chosen game screen. onCreate reads the market name
 * and open time from the launching intent and links each tile to startGames with its own game
 * name. onResume hides the tiles that are offered only before the open time. startGames passes on
 * every incoming extra, adds gameName, and adds a game_types value worked out from the clock at
 * the moment of the tap. getGameTypes is the only place the clock is compared with openDateTime,
 * so tile visibility and the value sent agree as of each call.
 */
package com.cyratra.kbrmtkapp.Activitys.GamePlay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Menu of the games of one market, opened by MarketsAdapter. Every game gets MarketsAdapter's
 * extras, plus gameName and game_types: "both" up to the market's open time, "close" after it.
 */
public class GamesActivity extends BaseActivity {
    /**
     * Tiles found by Inits; red_bracket and the two sangam tiles are the ones onResume may hide.
     */
    RelativeLayout sp_motor, dp_motor, red_bracket, half_sangam, full_sangam, go_back;
    TextView title;
    /**
     * Both are read once in onCreate; openDateTime must use the dd-MM-yyyy HH:mm:ss pattern that
     * getGameTypes parses.
     */
    String market_name, openDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);
        // Must run before the title and listeners below use the views, which are null until found.
        Inits();
        market_name = getIntent().getStringExtra("market_name");
        openDateTime = getIntent().getStringExtra("openDateTime");
        // Not checked for null, so the launching intent must carry market_name.
        title.setText(market_name.toUpperCase());
        title.setSelected(true);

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
                // Both motor tiles open the same MotorActivity; only the gameName string tells sp
                // from dp.
                startGames(MotorActivity.class, "sp_motor");
            }
        });
        dp_motor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGames(MotorActivity.class, "dp_motor");
            }
        });
        red_bracket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGames(RedBracketActivity.class, "Red Bracket");
            }
        });
        half_sangam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGames(SangamActivity.class, "halfSangam");
            }
        });
        full_sangam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGames(SangamActivity.class, "fullSangam");
            }
        });
    }

    /**
     * Red bracket and the sangams close at the open time, so after it only the motors are offered.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Worked out again on every resume, so coming back from a game after the open time hides
        // the three tiles.
        int visibility = getGameTypes().equals("both") ? View.VISIBLE : View.GONE;
        red_bracket.setVisibility(visibility);
        half_sangam.setVisibility(visibility);
        full_sangam.setVisibility(visibility);
    }

    private void startGames(Class<?> activity, String gameName) {
        Intent intent = new Intent(GamesActivity.this, activity);
        // Copies every extra of the intent that opened this screen, such as market_name and
        // openDateTime, so the game screen reads the same keys.
        intent.putExtras(getIntent());
        intent.putExtra("gameName", gameName);
        // Computed at tap time rather than taken from onResume, so a tap a second after the open
        // time sends "close" even if the tiles are still visible.
        intent.putExtra("game_types", getGameTypes());
        startActivity(intent);
    }

    /**
     * Compares in whole seconds, as MarketsAdapter does: exactly at the open time it is still
     * "both".
     */
    private String getGameTypes() {
        // Formatting the current time to a string and parsing it back drops the milliseconds, so
        // both sides are compared in whole seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        try {
            // With an open time of 10:00:00, a tap at 10:00:00.700 still formats to 10:00:00 and
            // is not greater, so the result is "both"; at 10:00:01 it is "close".
            if (formatter.parse(currentDateTime).getTime() > formatter.parse(openDateTime).getTime()) {
                return "close";
            }
        } catch (ParseException e) {
            // If either string fails to parse, the exception is logged and the method falls
            // through to "both", so every game stays offered.
            e.printStackTrace();
        }
        return "both";
    }

    private void Inits() {
        sp_motor = findViewById(R.id.sp_motor);
        dp_motor = findViewById(R.id.dp_motor);
        red_bracket = findViewById(R.id.red_bracket);
        half_sangam = findViewById(R.id.half_sangam);
        full_sangam = findViewById(R.id.full_sangam);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back action runs first; the superclass result is then returned as the navigation
        // outcome.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
