/*
 * Lists the time slots of one starline market, handing the option and market name from the
 * launching intent on to each row through the adapter. onCreate reads the intent extras and titles
 * the screen with the upper-cased market name. onResume and pull-to-refresh both call
 * getAllMarketsTiming when a connection is reported. Each response with a body replaces the slot
 * list and binds a new StarLineMarketTimesAdapter.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineMarketTimesAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModelResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineMarketTimesActivity extends BaseActivity {

    RecyclerView recyclerView;
    String option, st_mrk_id, market_name;
    List<StarLineTimeLineModel> starLineTimeLineModelList;
    StarLineMarketTimesAdapter starLineMarketTimesAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;

    @Override
    public boolean onSupportNavigateUp() {
        // Calls onBackPressed, then returns whatever the superclass reports.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_market_times);
        recyclerView = findViewById(R.id.market_times_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogBox = new DialogBox(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        option = getIntent().getStringExtra("option");
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        market_name = getIntent().getStringExtra("market_name");
        starLineTimeLineModelList = new ArrayList<>();

        // The market_name extra is upper-cased without a null check, so the intent must carry it.
        title.setText(getIntent().getStringExtra("market_name").toUpperCase()+" STARLINE");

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
                // The swipe indicator is cleared immediately; the loader dialog opened by
                // getAllMarketsTiming shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
                if(isInternetConnction()){
                    getAllMarketsTiming(st_mrk_id);
                }else{
                    showNoNetworkConnection();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        if(isInternetConnction()){
            getAllMarketsTiming(st_mrk_id);
        }else{
            showNoNetworkConnection();
        }
        super.onResume();
    }

    /**
     * Fetches this market's slots for Variables.app_id and binds them. A null body keeps the
     * previous adapter, but the loader is still closed.
     */
    private void getAllMarketsTiming(final String st_mrk_id) {
        // The loader is closed in onResponse once the list is bound, and in onFailure.
        dialogBox.ShowLoader(true, true);
        NetworkClient.getmInstance().getApi().getAllStarLineResultDatas(st_mrk_id, Variables.app_id)
                .enqueue(new Callback<StarLineTimeLineModelResponse>() {
                    @Override
                    public void onResponse(Call<StarLineTimeLineModelResponse> call, Response<StarLineTimeLineModelResponse> response) {
                        if (response.body() != null) {
                            starLineTimeLineModelList.clear();
                            // The field is pointed at the response's list, and that list is the
                            // one the new adapter is given.
                            starLineTimeLineModelList = response.body().getStarLineResultModelList();
                            // option and market name are read again from the intent here; they
                            // hold the same values as the fields set in onCreate.
                            starLineMarketTimesAdapter = new StarLineMarketTimesAdapter(StarLineMarketTimesActivity.this,starLineTimeLineModelList,
                                    getIntent().getStringExtra("option"),getIntent().getStringExtra("market_name"));
                            recyclerView.setAdapter(starLineMarketTimesAdapter);
                        }
                        dialogBox.CloseLoader();
                    }
                    @Override
                    public void onFailure(Call<StarLineTimeLineModelResponse> call, Throwable t) {
                        dialogBox.CloseLoader();
                    }
                });
    }

}
