/*
 * Screen that links to the withdraw and deposit request history lists, with a back control that
 * leaves the screen.
 */
package com.cyratra.kbrmtkapp.Activitys.Wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.Activitys.History.DepositRequestHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.History.WithdrawRequestHistoryActivity;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;

public class FundRequestActivity extends BaseActivity {

    RelativeLayout go_back,withdraw_funds_history,add_funds_history;
    TextView title;

    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
       // Views must be bound before the title is set and the listeners are attached, otherwise
       // these fields are still null.
       Inits();
       title.setText("Fund Request History");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Back runs the normal back handling and then calls finish on this activity as
               // well.
               onBackPressed();
               finish();
            }
        });
       withdraw_funds_history.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              startActivity(new Intent(FundRequestActivity.this, WithdrawRequestHistoryActivity.class));
          }
       });
        add_funds_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundRequestActivity.this, DepositRequestHistoryActivity.class));
            }
        });

    }

    private void Inits() {
        withdraw_funds_history = findViewById(R.id.withdraw_funds_history);
        add_funds_history = findViewById(R.id.add_funds_history);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
    }

    /**
     * The toolbar up arrow runs the same back handling before deferring to the default behaviour.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
