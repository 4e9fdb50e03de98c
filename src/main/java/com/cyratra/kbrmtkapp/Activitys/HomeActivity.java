/*
 * Main screen after login: it shows the wallet balance and the market list, and turns each section
 * entry into a link to its screen. onCreate binds the views, reads the stored user and the allow
 * settings, and wires the links. getWalletAmount and getAllMarkets fetch the balance and the
 * markets on every onResume and every swipe-to-refresh, so the first load comes from onResume
 * right after onCreate. Logout clears the stored user and returns to login.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Activitys.Chats.ChatActivity;
import com.cyratra.kbrmtkapp.Activitys.History.BidHistoryMarketsActivity;
import com.cyratra.kbrmtkapp.Activitys.History.StatementActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotTimeHistoryActivity;
import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotTimesActivity;
import com.cyratra.kbrmtkapp.Activitys.Login.LoginActivity;
import com.cyratra.kbrmtkapp.Activitys.Notificeboard.NotificationActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMarketsActivity;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WalletActivity;
import com.cyratra.kbrmtkapp.Adapter.Market.MarketsAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.AllowSystemModel;
import com.cyratra.kbrmtkapp.Model.Markets.MarketsModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen after login: wallet balance, the market list and one entry per section. The allow
 * settings stored by the splash screen show ("yes") or hide the wallet, starline and jackpot, and
 * menu entries; game play is decided by MarketsAdapter.
 */
public class HomeActivity extends BaseActivity {

    TextView wallet_balance;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    List<MarketsModel> marketsModelList;
    MarketsAdapter marketsAdapter;
    User user;
    /**
     * Entries on the home layout. showAllowSections groups them for visibility and openOnClick
     * turns most of them into links.
     */
    View home_wallet, home_starline, home_starline_bid_history, home_starline_win_history, home_jackpot,
            home_jackpot_bid_history, home_jackpot_win_history, home_bid_history, home_win_history,
            home_game_rates, home_statement, home_notice_board, home_chat, home_mpin, home_refer,
            home_how_to_play, home_starline_chart, home_jackpot_chart, home_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before anything below, since the layout manager, the visibility rules and the
        // links all use the views it finds.
        Inits();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        marketsModelList = new ArrayList<>();
        // The stored user supplies the id that getWalletAmount sends, so it must be read before
        // onResume fetches.
        user = SharedPrefrense.getmInstance(this).getUser();

        // Visibility is set once here from the stored settings. It is not read again on resume or
        // refresh.
        showAllowSections(SharedPrefrenseSystem.getmInstance(this).getAllowSection());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only getAllMarkets stops the refresh spinner, on success and failure alike. The
                // balance request does not touch it.
                getWalletAmount();
                getAllMarkets();
            }
        });

        openOnClick(home_wallet, WalletActivity.class, null);
        openOnClick(home_starline, StarLineMarketsActivity.class, null);
        // The same target screen serves bid and win history. The option extra, GamePlay or Win,
        // tells it which one to list.
        openOnClick(home_starline_bid_history, StarLineMarketsActivity.class, "GamePlay");
        openOnClick(home_starline_win_history, StarLineMarketsActivity.class, "Win");
        openOnClick(home_jackpot, JackpotTimesActivity.class, null);
        openOnClick(home_jackpot_bid_history, JackpotTimeHistoryActivity.class, "GamePlay");
        openOnClick(home_jackpot_win_history, JackpotTimeHistoryActivity.class, "Win");
        openOnClick(home_bid_history, BidHistoryMarketsActivity.class, "GamePlay");
        openOnClick(home_win_history, BidHistoryMarketsActivity.class, "Win");
        openOnClick(home_game_rates, GameRateActivity.class, null);
        openOnClick(home_statement, StatementActivity.class, null);
        openOnClick(home_notice_board, NotificationActivity.class, null);
        openOnClick(home_chat, ChatActivity.class, null);
        openOnClick(home_mpin, MpinActivity.class, null);
        openOnClick(home_refer, RefferelActivity.class, null);
        openOnClick(home_how_to_play, HowToPlayActivity.class, null);
        openOnClick(home_starline_chart, StarlineChartActivity.class, null);
        openOnClick(home_jackpot_chart, JackpotChartActivity.class, null);

        home_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user store is cleared; the allow settings in SharedPrefrenseSystem
                // stay. finish keeps Back from returning to the home after logout.
                SharedPrefrense.getmInstance(HomeActivity.this).clear();
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Refreshes the balance and the markets each time the home comes back, e.g. after a play.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWalletAmount();
        getAllMarkets();
    }

    /**
     * A null option opens the screen without the "option" extra.
     */
    private void openOnClick(View entry, final Class<?> activity, final String option) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, activity);
                // The option is captured when the link is wired, so each entry always opens with
                // the same extra.
                if (option != null) {
                    intent.putExtra("option", option);
                }
                startActivity(intent);
            }
        });
    }

    private void showAllowSections(AllowSystemModel allowSystemModel) {
        // Only the exact string yes shows a group; any other value, including null, hides it. The
        // balance text and the wallet entry share one setting.
        int wallet = "yes".equals(allowSystemModel.getWallet_system()) ? View.VISIBLE : View.GONE;
        wallet_balance.setVisibility(wallet);
        home_wallet.setVisibility(wallet);

        int starlineAndJackpot = "yes".equals(allowSystemModel.getStarline_and_jackpot_section()) ? View.VISIBLE : View.GONE;
        // Starline and jackpot, with their history and chart entries, all follow one switch.
        View[] starlineAndJackpotEntries = {home_starline, home_starline_bid_history, home_starline_win_history,
                home_starline_chart, home_jackpot, home_jackpot_bid_history, home_jackpot_win_history, home_jackpot_chart};
        for (View entry : starlineAndJackpotEntries) {
            entry.setVisibility(starlineAndJackpot);
        }

        int menu = "yes".equals(allowSystemModel.getMenu_section()) ? View.VISIBLE : View.GONE;
        // Logout and the market list belong to no group, so they stay visible whatever the
        // settings say.
        View[] menuEntries = {home_bid_history, home_win_history, home_game_rates, home_statement,
                home_notice_board, home_chat, home_mpin, home_refer, home_how_to_play};
        for (View entry : menuEntries) {
            entry.setVisibility(menu);
        }
    }

    private void getWalletAmount() {
        // This request and the market request run independently and may finish in any order. Each
        // callback updates only its own view.
        NetworkClient.getmInstance().getApi().getWalletAmount(user.getUr_id(), Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // The server's balance string is shown as it is, with a suffix: 500 becomes
                    // 500/-. A null body or a failed call leaves the previous text.
                    wallet_balance.setText(response.body().getResponse() + "/-");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    private void getAllMarkets() {
        NetworkClient.getmInstance().getApi().getAllMarkets(Variables.app_id).enqueue(new Callback<List<MarketsModel>>() {
            @Override
            public void onResponse(Call<List<MarketsModel>> call, Response<List<MarketsModel>> response) {
                if (response.body() != null) {
                    // Each successful load swaps in the new list with a fresh adapter. A null body
                    // keeps the markets already shown.
                    marketsModelList = response.body();
                    marketsAdapter = new MarketsAdapter(HomeActivity.this, marketsModelList);
                    recyclerView.setAdapter(marketsAdapter);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<MarketsModel>> call, Throwable t) {
                // Stops the spinner on a network error too, so a refresh never keeps spinning.
                // Nothing else changes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Looks up, in activity_home, every view this class uses. It runs right after setContentView
     * so the ids resolve.
     */
    private void Inits() {
        wallet_balance = findViewById(R.id.wallet_balance);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.market_recycler_view);
        home_wallet = findViewById(R.id.home_wallet);
        home_starline = findViewById(R.id.home_starline);
        home_starline_bid_history = findViewById(R.id.home_starline_bid_history);
        home_starline_win_history = findViewById(R.id.home_starline_win_history);
        home_jackpot = findViewById(R.id.home_jackpot);
        home_jackpot_bid_history = findViewById(R.id.home_jackpot_bid_history);
        home_jackpot_win_history = findViewById(R.id.home_jackpot_win_history);
        home_bid_history = findViewById(R.id.home_bid_history);
        home_win_history = findViewById(R.id.home_win_history);
        home_game_rates = findViewById(R.id.home_game_rates);
        home_statement = findViewById(R.id.home_statement);
        home_notice_board = findViewById(R.id.home_notice_board);
        home_chat = findViewById(R.id.home_chat);
        home_mpin = findViewById(R.id.home_mpin);
        home_refer = findViewById(R.id.home_refer);
        home_how_to_play = findViewById(R.id.home_how_to_play);
        home_starline_chart = findViewById(R.id.home_starline_chart);
        home_jackpot_chart = findViewById(R.id.home_jackpot_chart);
        home_logout = findViewById(R.id.home_logout);
    }
}
