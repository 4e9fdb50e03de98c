/*
 * Shows every starline market under a fixed title and passes the intent's option to
 * StarLineMarketAdapter for each row. onResume and pull-to-refresh both call getAllStarLineMarket,
 * which opens the loader, fetches the markets for Variables.app_id and binds a new adapter over
 * the returned list. The loader is closed in both callbacks. Unlike the other two screens, no
 * connectivity check is made before the request.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineMarketAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModelResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineMarketsActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<StarLineMarketModel> starLineMarketModels;
    StarLineMarketAdapter starLineMarketAdapter;
    String option;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;

    @Override
    public boolean onSupportNavigateUp() {
        // Calls onBackPressed, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_markets);

        recyclerView = findViewById(R.id.start_line_market_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        starLineMarketModels = new ArrayList<>();
        dialogBox = new DialogBox(this);
        // Set for bid or win history (GamePlay or Win), absent for play.
        option = getIntent().getStringExtra("option");
        title.setText("STARLINE GAMES");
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
                // The indicator is cleared at once; the loader dialog covers the request instead.
                swipeRefreshLayout.setRefreshing(false);
                getAllStarLineMarket();
            }
        });
    }

    @Override
    protected void onResume() {
            // Reloads the markets each time the screen comes back into view, not only on first
            // creation.
            getAllStarLineMarket();
        super.onResume();
    }

    /**
     * On a non-null body the adapter is rebuilt over the response's list. A null body keeps the
     * current list, and the loader closes either way.
     */
    private void getAllStarLineMarket() {
        dialogBox.ShowLoader(true,true);
        NetworkClient.getmInstance().getApi().getAllStarLineMarkets(Variables.app_id)
                .enqueue(new Callback<StarLineMarketModelResponse>() {
                    @Override
                    public void onResponse(Call<StarLineMarketModelResponse> call, Response<StarLineMarketModelResponse> response) {
                        if (response.body() != null) {
                            starLineMarketModels.clear();
                            // The field now refers to the returned list, so the list cleared just
                            // above is dropped rather than refilled.
                            starLineMarketModels = response.body().getStarLineMarketList();
                            starLineMarketAdapter = new StarLineMarketAdapter(StarLineMarketsActivity.this,starLineMarketModels,option);
                            recyclerView.setAdapter(starLineMarketAdapter);
                        }
                        dialogBox.CloseLoader();
                    }

                    @Override
                    public void onFailure(Call<StarLineMarketModelResponse> call, Throwable t) {
                        dialogBox.CloseLoader();
                    }
                });
    }
}
