/*
 * Lists the signed-in user's bids or wins from the server. onCreate reads mrk_id, market_name and
 * option from the intent, picks a title, loads the stored user, and fetches the history if online;
 * swipe-to-refresh repeats the same fetch. Each fetch sends the user id, mrk_id, option and app
 * id, and each response is shown through a new BiddingAdapter. The screen keeps no state between
 * fetches beyond the intent values and the user.
 */
package com.cyratra.kbrmtkapp.Activitys.History;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.BiddingAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Bidding.BiddingModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's bids ("option" GamePlay) or wins ("option" Win). MarketNameAdapter opens it for
 * one market (extras mrk_id, market_name, option); the wallet opens it for the wins of every market
 * (extras title and option, no mrk_id, which the server then leaves out of its filter).
 */
public class BiddingHistoryActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<BiddingModel> biddingModelList;
    BiddingAdapter biddingAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;
    User user;
    /**
     * Read once from the intent; mrk_id and market_name may be absent when a title extra is
     * supplied.
     */
    String mrk_id, market_name, option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding_history);

        mrk_id = getIntent().getStringExtra("mrk_id");
        market_name = getIntent().getStringExtra("market_name");
        option = getIntent().getStringExtra("option");
        recyclerView = findViewById(R.id.bidding_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        biddingModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        dialogBox = new DialogBox(this);
        // A title extra takes priority, so market_name is needed only when no title is given.
        if (getIntent().getStringExtra("title") != null) {
            title.setText(getIntent().getStringExtra("title"));
        } else if (option.equals("GamePlay")) {
            title.setText(market_name.toUpperCase() + " PLAYING HISTORY");
        } else {
            title.setText(market_name.toUpperCase() + " WINING HISTORY");
        }
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Loaded before the listener below is set and before the first fetch, both of which read
        // the user id.
        user = SharedPrefrense.getmInstance(BiddingHistoryActivity.this).getUser();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    // The refresh repeats the opening request with the same stored user and intent
                    // values.
                    getBiddingHistory(String.valueOf(user.getUr_id()));
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        if (isInternetConnction()) {
            // Loads on open only when connected; otherwise the no-network notice is shown and the
            // list stays empty.
            getBiddingHistory(String.valueOf(user.getUr_id()));
        } else {
            showNoNetworkConnection();
        }
    }

    private void getBiddingHistory(String ur_id) {
        // A null mrk_id (the wallet's path) leaves the field out of the request: every market.
        NetworkClient.getmInstance().getApi().getBiddingHistory(ur_id, mrk_id, option, Variables.app_id)
                .enqueue(new Callback<List<BiddingModel>>() {
                    @Override
                    public void onResponse(Call<List<BiddingModel>> call, Response<List<BiddingModel>> response) {
                        // Clears the old list, then replaces the field with the response list.
                        biddingModelList.clear();
                        biddingModelList = response.body();
                        // A new adapter for each response redraws the whole history.
                        biddingAdapter = new BiddingAdapter(BiddingHistoryActivity.this, biddingModelList);
                        recyclerView.setAdapter(biddingAdapter);
                    }

                    @Override
                    public void onFailure(Call<List<BiddingModel>> call, Throwable t) {
                    }
                });
    }
}
