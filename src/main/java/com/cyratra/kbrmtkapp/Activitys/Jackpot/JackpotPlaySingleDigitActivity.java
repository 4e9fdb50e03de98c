/*
 * Runs the jodi cart flow with one digit, switching the game and input rules in onCreate after the
 * parent has set everything up. The add and submit handlers read these fields at click time, so
 * the change applies to every bid.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.R;

/**
 * Jackpot left or right digit screen (the "option" extra, left_digit or right_digit): a single
 * digit (0-9) and its points go into a local cart until Submit sends the whole cart in one request.
 */
public class JackpotPlaySingleDigitActivity extends JackpotPlayActivity {
    String option;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = getIntent().getStringExtra("option");
        // The side decides the game sent with each cart item.
        if (option.equals("left_digit")){
            // Any option other than left_digit is treated as the right digit.
            game_id = "2";
            gameName = "leftDigit";
            title_game.setText("LEFT DIGIT");
        }else{
            game_id = "3";
            gameName = "rightDigit";
            title_game.setText("RIGHT DIGIT");
        }
        // The field takes one digit at most, so a filled field is 0 to 9.
        digits = 1;
        digitRequired = "Digit Required ! !";
        ((TextView) findViewById(R.id.digit_label)).setText(R.string.jackpot_single_digit);
        single_digit.setHint(R.string.jackpot_single_digit_hint);
        single_digit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
    }
}
