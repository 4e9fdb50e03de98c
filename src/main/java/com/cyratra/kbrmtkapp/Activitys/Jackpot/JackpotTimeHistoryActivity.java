/*
 * Shows the jackpot slots that have history and passes the incoming option on to the adapter that
 * opens each one. onCreate only binds views and listeners. The data loads in onResume, which
 * Android calls after onCreate on first open and again on every return, and it also loads on
 * swipe-to-refresh. getAllJackpotTimeHistory shows the loader before it enqueues the request and
 * closes it in both callbacks. Retrofit delivers those callbacks on the main thread, so they set
 * the adapter directly. A failed call, or a response with no body, leaves the list already on
 * screen.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.Jackpot.JackpotTimeHistoryAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistory;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistoryResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the jackpot time slots for history. A tap on a slot opens JackpotHistoryActivity with the
 * "option" extra (GamePlay or Win), which the adapter passes on.
 */
public class JackpotTimeHistoryActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<JackpotTimeHistory> jackpotTimeHistoryList;
    JackpotTimeHistoryAdapter jackpotTimeHistoryAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;
    /**
     * Kept in a field because both the title and every adapter built by a later reload need it.
     */
    String option;

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back key, then returns what the superclass reports.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_time_history);

        recyclerView = findViewById(R.id.jackpot_time_history_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        jackpotTimeHistoryList = new ArrayList<>();
        // dialogBox is inherited from BaseActivity. It must exist before onResume runs the first
        // load, which shows the loader through it.
        dialogBox = new DialogBox(this);
        // "GamePlay" for bid history or "Win" for win history.
        option = getIntent().getStringExtra("option");
        // For example, an option of Win gives "Jackpot (Win) History". A missing extra gives
        // "Jackpot (null) History", because string concatenation writes null as the text null.
        title.setText("Jackpot (" + option + ") History");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is followed by finish, so the screen also closes if back handling
                // alone did not end it.
                onBackPressed();
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, and the dialogBox loader shows progress
                // instead. Without this line the spinner would keep turning, since nothing else
                // clears it.
                swipeRefreshLayout.setRefreshing(false);
                if(isInternetConnction()){
                    getAllJackpotTimeHistory();
                }else{
                    showNoNetworkConnection();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The load is queued before super.onResume. The request is asynchronous, so this order
        // does not delay the resume.
        if(isInternetConnction()){
            getAllJackpotTimeHistory();
        }else{
            showNoNetworkConnection();
        }
        super.onResume();
    }

    private void getAllJackpotTimeHistory() {
        dialogBox.ShowLoader(true,true);
        NetworkClient.getmInstance().getApi().getJackpotTimeHistory(Variables.app_id)
                .enqueue(new Callback<JackpotTimeHistoryResponse>() {
                    @Override
                    public void onResponse(Call<JackpotTimeHistoryResponse> call, Response<JackpotTimeHistoryResponse> response) {
                        dialogBox.CloseLoader();
                        if (response.body() != null) {
                            // The old list object is emptied, then the field is pointed at the
                            // server's list. The adapter is rebuilt rather than notified, so it
                            // always wraps the list it was created with.
                            jackpotTimeHistoryList.clear();
                            jackpotTimeHistoryList = response.body().getJackpotTimeHistoryList();
                            jackpotTimeHistoryAdapter = new JackpotTimeHistoryAdapter(JackpotTimeHistoryActivity.this,jackpotTimeHistoryList,option);
                            recyclerView.setAdapter(jackpotTimeHistoryAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<JackpotTimeHistoryResponse> call, Throwable t) {
                        // A failure only closes the loader. No message is shown and the previous
                        // list stays.
                        dialogBox.CloseLoader();
                    }
                });
    }
}
