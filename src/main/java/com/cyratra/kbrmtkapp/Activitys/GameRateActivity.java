/*
 * Shows the game rates fetched from the server in a list. onCreate fetches once if the device is
 * online, and each swipe-to-refresh fetches again. Each response replaces the list and is shown
 * through a new GameRateAdapter, so a refresh redraws the whole list.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.GameRateAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.GameRateModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the game rates. They load when the screen opens and again on each swipe-to-refresh.
 */
public class GameRateActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * Replaced by the response body on each load, not filled in place.
     */
    List<GameRateModel> gameRateModelList;
    GameRateAdapter gameRateAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rate);

        recyclerView = findViewById(R.id.game_rate_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        gameRateModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        // dialogBox is not declared in this class; it is assigned here for this activity.
        dialogBox = new DialogBox(this);
        title.setText("Game Rates");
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
                // The spinner is stopped at once, so no indicator shows while the request runs.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    // The same fetch as on open, run again only when connected.
                    getGameRates();
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        if (isInternetConnction()) {
            getGameRates();
        } else {
            showNoNetworkConnection();
        }
    }

    private void getGameRates() {
        NetworkClient.getmInstance().getApi().getGameRates(Variables.app_id)
                .enqueue(new Callback<List<GameRateModel>>() {
                    @Override
                    public void onResponse(Call<List<GameRateModel>> call, Response<List<GameRateModel>> response) {
                        // Clears the previous list before the field is pointed at the new response
                        // list.
                        gameRateModelList.clear();
                        gameRateModelList = response.body();
                        // A fresh adapter is built for each response rather than notifying the old
                        // one.
                        gameRateAdapter = new GameRateAdapter(GameRateActivity.this, gameRateModelList);
                        recyclerView.setAdapter(gameRateAdapter);
                    }

                    @Override
                    public void onFailure(Call<List<GameRateModel>> call, Throwable t) {
                    }
                });
    }
}
