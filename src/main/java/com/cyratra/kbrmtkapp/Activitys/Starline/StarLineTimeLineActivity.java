/*
 * Shows the timings of one starline market, picked by the "st_mrk_id" intent extra, with that
 * market's four game rates and the user's wallet balance. onCreate binds the views, reads the
 * logged-in user from shared preferences, starts the wallet and rate requests, and sets click
 * handlers that open the notification, wallet, history and terms screens. getAllMarketsTiming
 * loads the timeline list. It runs from onResume and from swipe-to-refresh, and each time it
 * builds a new RecyclerView adapter from the server's list. Every network call is an asynchronous
 * Retrofit enqueue, and its callback writes into the view fields set up in onCreate.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Activitys.Notificeboard.NotificationActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WalletActivity;
import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineMarketTimLineAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModelResponse;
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

public class StarLineTimeLineActivity extends BaseActivity {
    RecyclerView recyclerView;
    ImageView notification;
    TextView  starline_game_name, starline_market_name, single_digit_rate, single_panna_rate, double_panna_rate, triple_panna_rate, wallet_amounts, startline_bid_history, starline_win_history, starline_terms_condition;
    /**
     * Holds the last balance parsed from the server and stays 0 until the first successful wallet
     * response.
     */
    int wallet_amount = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    User user;
    String userid, fname, lname;
    /**
     * Numeric user id taken from ur_id, sent with each wallet request in onCreate and onResume.
     */
    int uid;
    /**
     * Starts as an empty list so that clear() in the first timeline response has a list to work
     * on. Each successful response then points this field at the server's list.
     */
    List<StarLineTimeLineModel> starLineTimeLineModelList;
    RelativeLayout wallets;
    StarLineMarketTimLineAdapter starLineMarketTimLineAdapter;
    /**
     * Market id from the launching intent, sent with every timeline request on resume and on
     * refresh.
     */
    String st_mrk_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_time_line);
        recyclerView = findViewById(R.id.games_information_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        notification = findViewById(R.id.notifications);
        wallet_amounts = findViewById(R.id.wallet_amount);
        starline_game_name = findViewById(R.id.starline_game_rates);
        starline_market_name = findViewById(R.id.starline_market_name);
        single_digit_rate = findViewById(R.id.single_digit_rate);
        single_panna_rate = findViewById(R.id.single_panna_rate);
        double_panna_rate = findViewById(R.id.double_panna_rate);
        triple_panna_rate = findViewById(R.id.triple_panna_rate);
        startline_bid_history = findViewById(R.id.starline_bid_history);
        starline_win_history = findViewById(R.id.starline_win_history);
        starline_terms_condition=findViewById(R.id.starline_terms_and_condition);
        wallets = findViewById(R.id.wallets);
        // dialogBox is inherited rather than declared here. It must be set before
        // getAllMarketsTiming runs, because that method shows and closes its loader.
        dialogBox = new DialogBox(this);
        starLineTimeLineModelList = new ArrayList<>();
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        // Both headers come from the "market_name" extra in upper case. For example, "main" gives
        // "MAIN STARLINE GAME RATIO" here and "MAIN STARLINE" on the next line.
        starline_game_name.setText(getIntent().getStringExtra("market_name").toUpperCase()+" STARLINE GAME RATIO");
        starline_market_name.setText(getIntent().getStringExtra("market_name").toUpperCase()+" STARLINE");
        // Fetch Data from shared prefrences
        user = SharedPrefrense.getmInstance(this).getUser();
        userid = user.getUserid();
        fname = user.getFname();
        lname = user.getLname();
        uid = user.getUr_id();
        // The timeline is not requested in onCreate. onResume runs right after onCreate in the
        // activity lifecycle and loads it there, together with a second wallet request.
        getWalletAmount(uid, wallet_amounts);
        // Each call pairs a rate view with the server rate name that view displays.
        getMarketRate(single_digit_rate, "SingleDigit");
        getMarketRate(single_panna_rate, "SinglePanna");
        getMarketRate(double_panna_rate, "DoublePanna");
        getMarketRate(triple_panna_rate, "TriplePanna");
        /**
         * Swipe Rfresh layout
         * and perform trsk to reload the page
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, and the loader dialog from getAllMarketsTiming
                // shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
                if(isInternetConnction()){
                    getAllMarketsTiming(st_mrk_id);
                }else{
                    showNoNetworkConnection();
                }
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarLineTimeLineActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        wallets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarLineTimeLineActivity.this, WalletActivity.class);
                startActivity(intent);
            }
        });
        startline_bid_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarLineTimeLineActivity.this, StarLineHistoryActivity.class);
                // The history screen gets the market name and id from this activity's own intent,
                // plus an option of "GamePlay" for the bid history.
                intent.putExtra("market_name", getIntent().getStringExtra("market_name"));
                intent.putExtra("st_mrk_id", getIntent().getStringExtra("st_mrk_id"));
                intent.putExtra("option", "GamePlay");
                startActivity(intent);
            }
        });
        starline_win_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarLineTimeLineActivity.this, StarLineHistoryActivity.class);
                intent.putExtra("market_name", getIntent().getStringExtra("market_name"));
                intent.putExtra("st_mrk_id", getIntent().getStringExtra("st_mrk_id"));
                // Same extras as the bid history, but the option "Win" makes the history screen
                // show winnings.
                intent.putExtra("option", "Win");
                startActivity(intent);
            }
        });
        starline_terms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms screen gets only the market name, not the market id.
                Intent intent = new Intent(StarLineTimeLineActivity.this, StarLineTermsAndConditionActivity.class);
                intent.putExtra("market_name", getIntent().getStringExtra("market_name"));
                startActivity(intent);
            }
        });
    }
    /**
     * One request is made per rate name. Each callback writes only into the view passed with it.
     * Because the four calls are independent, they may finish in any order.
     */
    private void getMarketRate(final TextView rateView, final String rateName) {
        Call<ResultResponse> call = NetworkClient.getmInstance().
                getApi().getGameRateByName(rateName);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // For rate name "SingleDigit" and a response of "10", the view shows
                    // "*SingleDigit:- 1-10".
                    rateView.setText("*"+rateName+":- 1-"+response.body().getResponse());
                }
            }

            // On failure the view keeps the text it already has.
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    private void getAllMarketsTiming(String st_mrk_id) {
        // The loader is shown before the request is queued. Both callbacks close it, so it comes
        // down whether the request succeeds or fails.
        dialogBox.ShowLoader(true, true);
        Call<StarLineTimeLineModelResponse> call = NetworkClient.getmInstance().
                getApi().getAllStarLineResultDatas(st_mrk_id, Variables.app_id);
        call.enqueue(new Callback<StarLineTimeLineModelResponse>() {
            @Override
            public void onResponse(Call<StarLineTimeLineModelResponse> call, Response<StarLineTimeLineModelResponse> response) {
                        dialogBox.CloseLoader();
                // When the body or its list is null, the current list and adapter are left as they
                // are, so the previous timings stay on screen.
                if (response.body() != null && response.body().getStarLineResultModelList() != null) {
                    starLineTimeLineModelList.clear();
                    // The old list is emptied in place, then the field is pointed at the list from
                    // the response.
                    starLineTimeLineModelList = response.body().getStarLineResultModelList();
                    // A new adapter is built on every successful load and given the market name so
                    // its rows can use it.
                    starLineMarketTimLineAdapter = new StarLineMarketTimLineAdapter(StarLineTimeLineActivity.this, starLineTimeLineModelList, getIntent().getStringExtra("market_name"));
                    recyclerView.setAdapter(starLineMarketTimLineAdapter);
                }
            }

            @Override
            public void onFailure(Call<StarLineTimeLineModelResponse> call, Throwable t) {
                dialogBox.CloseLoader();
            }
        });

    }
    @Override
    protected void onResume() {
        // Connectivity is checked before both requests. When offline, neither request is made and
        // only the no-network message is shown.
        if(isInternetConnction()){
            getWalletAmount(uid, wallet_amounts);
            getAllMarketsTiming(st_mrk_id);
        }else{
            showNoNetworkConnection();
        }
        // enqueue returns at once, so super.onResume runs before any response. Retrofit on Android
        // delivers callbacks on the main thread later.
        super.onResume();
    }
    private void getWalletAmount(int ur_id, final TextView wallet_amounts) {
        // The balance request sends the user id together with the app id from Variables.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().getWalletAmount(ur_id, Variables.app_id);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // The response text is read as a whole number. For example, "250" stores 250
                    // and the view shows "250".
                    wallet_amount = Integer.parseInt(response.body().getResponse());
                    wallet_amounts.setText(String.valueOf(wallet_amount));
                }
            }

            // On failure the previously shown balance stays in place.
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

}
