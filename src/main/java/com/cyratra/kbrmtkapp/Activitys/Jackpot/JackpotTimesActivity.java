/*
 * Lists today's jackpot slots, fetched with getJackpotTimeLines and shown through a new
 * JackpotTimesAdapter on each load. onCreate binds views and listeners but never loads. Loading
 * comes from onResume and from swipe-to-refresh, both through getAllJackpotTimes after the
 * BaseActivity connectivity check. The request runs asynchronously: the loader opens before
 * enqueue and is closed in onResponse and onFailure alike. Only a response with a body replaces
 * what is on screen.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.Jackpot.JackpotTimesAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModel;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModelResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists today's jackpot time slots. A tap on an open slot opens JackpotGamesActivity (the adapter
 * does that).
 */
public class JackpotTimesActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<JackpotTimeModel> jackpotTimeModelList;
    /**
     * Replaced by a new instance on every successful load, never updated in place.
     */
    JackpotTimesAdapter jackpotTimesAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs the same back handling as the hardware back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_times);

        recyclerView = findViewById(R.id.jackpot_times_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        jackpotTimeModelList = new ArrayList<>();
        // Created here, before onResume first calls getAllJackpotTimes, which needs it for the
        // loader.
        dialogBox = new DialogBox(this);
        // A fixed title; this screen takes no extras.
        title.setText("JACKPOT GAMES");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish follows onBackPressed, so the screen closes even if the back handling did
                // not end it.
                onBackPressed();
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is cleared right away so only the dialog loader signals the
                // pending request.
                swipeRefreshLayout.setRefreshing(false);
                if(isInternetConnction()){
                    getAllJackpotTimes();
                }else{
                    showNoNetworkConnection();
                }
            }
        });
    }

    /**
     * Reloads on every resume, so the open or closed status of each slot is current on return
     * from a play screen.
     */
    @Override
    protected void onResume() {
        if(isInternetConnction()){
            // The fetch is queued before super.onResume, and the answer arrives later on the main
            // thread.
            getAllJackpotTimes();
        }else{
            showNoNetworkConnection();
        }
        super.onResume();
    }

    private void getAllJackpotTimes() {
        // The loader must be closed in both callbacks below. Otherwise it would stay on screen
        // after the call ends.
        dialogBox.ShowLoader(true,true);
        NetworkClient.getmInstance().getApi().getJackpotTimeLines(Variables.app_id)
                .enqueue(new Callback<JackpotTimeModelResponse>() {
                    @Override
                    public void onResponse(Call<JackpotTimeModelResponse> call, Response<JackpotTimeModelResponse> response) {
                        dialogBox.CloseLoader();
                        // An HTTP error also reaches onResponse, with a null body in Retrofit, so
                        // it is skipped here like an empty answer.
                        if (response.body() != null) {
                            jackpotTimeModelList.clear();
                            // The field now refers to the server's list. The cleared list object
                            // is dropped.
                            jackpotTimeModelList = response.body().getJackpotTimesModelList();
                            // The adapter gets the activity as its context, which it needs to
                            // start the next screen.
                            jackpotTimesAdapter = new JackpotTimesAdapter(JackpotTimesActivity.this,jackpotTimeModelList);
                            recyclerView.setAdapter(jackpotTimesAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<JackpotTimeModelResponse> call, Throwable t) {
                        // Network failure is silent apart from closing the loader, and the last
                        // list stays visible.
                        dialogBox.CloseLoader();
                    }
                });
    }
}
