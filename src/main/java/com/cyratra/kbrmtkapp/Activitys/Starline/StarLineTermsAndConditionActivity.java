/*
 * Displays a fixed layout under a title built from the launching intent. The back control and
 * toolbar up both leave the screen, and no data is loaded.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.R;

/**
 * Plain screen with the rules the starline play screens apply, titled with the "market_name"
 * extra: at least 10 points a bid, a stake below the balance, and bids closing at the slot's close
 * time.
 */
public class StarLineTermsAndConditionActivity extends BaseActivity {
    TextView title;
    RelativeLayout go_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_terms_and_condition);
        title = findViewById(R.id.title);
        go_back = findViewById(R.id.go_back);
        // The caller must pass "market_name", which is upper-cased for the title.
        title.setText(getIntent().getStringExtra("market_name").toUpperCase()+" STARLINE TERMS & CONDITIONS");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish after onBackPressed closes the screen even if the back handling leaves it
                // open.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
