/*
 * Wallet menu screen: each row starts another activity for withdrawing, adding funds, viewing fund
 * requests or viewing winnings, and the back control leaves the screen.
 */
package com.cyratra.kbrmtkapp.Activitys.Wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.Activitys.History.BiddingHistoryActivity;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;

public class WalletActivity extends BaseActivity {

    RelativeLayout withdraw_funds,add_funds,fund_request_history,winning_history,go_back;
    User user;
     TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
       // Binds the rows and title first; every listener below depends on these fields being set.
       Inits();
       title.setText("Wallets");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
       withdraw_funds.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
                 startActivity(new Intent(WalletActivity.this, WithdrawFundsActivity.class));
          }
       });
        add_funds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, AddFoundsActivity.class));
            }
        });

        fund_request_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, FundRequestActivity.class));
            }
        });

        // Reuses the bidding history screen, with the extras giving the title text and "Win" as
        // the option that screen is opened with.
        winning_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this,BiddingHistoryActivity.class);
                intent.putExtra("title","Wining History");
                intent.putExtra("option","Win");
                startActivity(intent);
            }
        });

    }

    private void Inits() {
        withdraw_funds = findViewById(R.id.withdraw_funds);
        add_funds = findViewById(R.id.add_funds);
        // The fund request row uses the layout id fund_request, not a name matching the field.
        fund_request_history = findViewById(R.id.fund_request);
        winning_history = findViewById(R.id.winning_history);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
    }

}
