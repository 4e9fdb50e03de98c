/*
 * Shows the logged-in user's statement entries in a list fetched from the server. onCreate wires
 * the views, reads the stored user and loads once. Each swipe-to-refresh loads again through
 * getStatement, which replaces the list and builds a new StatementAdapter from the response. With
 * no connection, a no-network notice shows instead of a request.
 */
package com.cyratra.kbrmtkapp.Activitys.History;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.StatementAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Bidding.StatementModel;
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
 * Lists the user's statement: deposits, withdrawals, bids and wins. It loads when the screen opens
 * and again on each swipe-to-refresh.
 */
public class StatementActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * Reassigned to the response body on every load rather than filled in place, so the adapter
     * always holds the latest list.
     */
    List<StatementModel> statementModelList;
    StatementAdapter statementAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        recyclerView = findViewById(R.id.statement_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        statementModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        // dialogBox is not declared in this class, so this sets the field inherited from
        // BaseActivity.
        dialogBox = new DialogBox(this);
        title.setText("Statement");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Read before the first load, because both the refresh listener and the initial call send
        // its id.
        user = SharedPrefrense.getmInstance(StatementActivity.this).getUser();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the request, so it does not wait for the
                // data to arrive.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getStatement(String.valueOf(user.getUr_id()));
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        if (isInternetConnction()) {
            getStatement(String.valueOf(user.getUr_id()));
        } else {
            showNoNetworkConnection();
        }
    }

    private void getStatement(String ur_id) {
        // The user id goes as a string together with the app id. The callback runs on the main
        // thread, so it may touch the views directly.
        NetworkClient.getmInstance().getApi().getStatement(ur_id, Variables.app_id)
                .enqueue(new Callback<List<StatementModel>>() {
                    @Override
                    public void onResponse(Call<List<StatementModel>> call, Response<List<StatementModel>> response) {
                        statementModelList.clear();
                        statementModelList = response.body();
                        statementAdapter = new StatementAdapter(StatementActivity.this, statementModelList);
                        recyclerView.setAdapter(statementAdapter);
                    }

                    // A failed request leaves the list already shown.
                    @Override
                    public void onFailure(Call<List<StatementModel>> call, Throwable t) {
                    }
                });
    }
}
