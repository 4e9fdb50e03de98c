/*
 * Lists the markets so the user can pick one for bid or win history. onCreate reads the "option"
 * extra, which chooses the title, and fetches the market names if online; swipe-to-refresh fetches
 * them again. Each response is shown through a new MarketNameAdapter that is given the same
 * option, so the market the user taps opens the matching history.
 */
package com.cyratra.kbrmtkapp.Activitys.History;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.Market.MarketNameAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Markets.MatketNameModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the market names for the bid or win history. The "option" extra ("GamePlay" for bids,
 * "Win" for wins) picks the title and goes to MarketNameAdapter, which passes it on to
 * BiddingHistoryActivity.
 */
public class BidHistoryMarketsActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<MatketNameModel> matketNameModelList;
    MarketNameAdapter marketNameAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;
    /**
     * Kept for the life of the screen and passed into every adapter built from a response.
     */
    String option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_history_markets);

        option = getIntent().getStringExtra("option");
        recyclerView = findViewById(R.id.market_name_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        matketNameModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        dialogBox = new DialogBox(this);
        // Written as a constant-first comparison, so a missing option does not throw and shows Win
        // History.
        if ("GamePlay".equals(option)) {
            title.setText("Bid History");
        } else {
            title.setText("Win History");
        }
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the refresh request runs without an indicator.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getMarketNames();
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        // Loads on open only when connected; otherwise the no-network notice is shown and the list
        // stays empty.
        if (isInternetConnction()) {
            getMarketNames();
        } else {
            showNoNetworkConnection();
        }
    }

    private void getMarketNames() {
        NetworkClient.getmInstance().getApi().getMarketNames(Variables.app_id)
                .enqueue(new Callback<List<MatketNameModel>>() {
                    @Override
                    public void onResponse(Call<List<MatketNameModel>> call, Response<List<MatketNameModel>> response) {
                        // Clears the old list, then replaces the field with the response list.
                        matketNameModelList.clear();
                        matketNameModelList = response.body();
                        // The option read in onCreate goes to the adapter with every new response.
                        marketNameAdapter = new MarketNameAdapter(matketNameModelList, BidHistoryMarketsActivity.this, option);
                        recyclerView.setAdapter(marketNameAdapter);
                    }

                    @Override
                    public void onFailure(Call<List<MatketNameModel>> call, Throwable t) {
                    }
                });
    }
}
