/*
 * Shows the signed-in user's withdraw transactions in a list that can be pulled to refresh.
 * onCreate sets up the views, reads the stored user and, if there is a connection, fetches the
 * list once. Each swipe repeats the same fetch. getAllTransationPending sends the user id, the
 * type string and the app id, and when the reply has a body it replaces both the list and the
 * adapter. A failed call or a reply with no body leaves the screen as it was.
 */
package com.cyratra.kbrmtkapp.Activitys.History;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.TransactionsAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.TransactionModel;
import com.cyratra.kbrmtkapp.Model.TransactionResponse;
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

public class WithdrawRequestHistoryActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<TransactionModel> transiactionModelList;
    TransactionsAdapter transactionAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;
    User user;
    /**
     * particuler is both the type filter sent to the server and the title prefix, so the title
     * reads "Withdraw Request History".
     */
    String particuler = "Withdraw";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_request_history);

        recyclerView = findViewById(R.id.transaction_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        transiactionModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        dialogBox = new DialogBox(this);
        title.setText(particuler + " Request History");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // The user is read once here, and both the first fetch and every swipe reuse its id.
        user = SharedPrefrense.getmInstance(WithdrawRequestHistoryActivity.this).getUser();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, so no progress shows while the request
                // runs.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getAllTransationPending(String.valueOf(user.getUr_id()));
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        if (isInternetConnction()) {
            getAllTransationPending(String.valueOf(user.getUr_id()));
        } else {
            showNoNetworkConnection();
        }


    }

    private void getAllTransationPending(String ur_id) {
        // Only the type string particuler is sent, so this screen asks for that transaction type
        // alone.
        NetworkClient.getmInstance().getApi().getAllTransaction(ur_id, particuler, Variables.app_id)
                .enqueue(new Callback<TransactionResponse>() {
                    @Override
                    public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                        // The old list is emptied before the field is pointed at the reply's list.
                        // A fresh adapter is then built instead of notifying the old one.
                        // error responses carry no body
                        if (response.body() != null) {
                            transiactionModelList.clear();
                            transiactionModelList = response.body().getTransactionModelList();
                            transactionAdapter = new TransactionsAdapter(WithdrawRequestHistoryActivity.this, transiactionModelList);
                            recyclerView.setAdapter(transactionAdapter);
                        }
                    }

                    // Failures are ignored, so the list keeps whatever it last showed.
                    @Override
                    public void onFailure(Call<TransactionResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The toolbar's up arrow takes the same back path as the go_back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
