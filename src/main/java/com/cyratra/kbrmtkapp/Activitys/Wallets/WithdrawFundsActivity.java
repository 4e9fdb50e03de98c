/*
 * Lets the user ask to withdraw wallet points, after checking the amount against a minimum fetched
 * from the server and against fixed balance floors. On creation it starts three independent
 * Retrofit calls: the withdraw minimum goes into add_point, the balance into wallet_amounts and
 * the wallet view, and the admin number into mobile_no. The withdraw button reads those fields as
 * they stand at click time, so the checks use whatever the latest finished responses stored. An
 * accepted amount is posted as a debit transaction with the resulting balance, then the balance is
 * fetched again and the outcome is shown in a dialog.
 */
package com.cyratra.kbrmtkapp.Activitys.Wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Activitys.History.WithdrawRequestHistoryActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.PointModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawFundsActivity extends BaseActivity {
    /**
     * Views looked up in Inits(), which must run before any listener or callback touches them.
     */
    TextView mobile_no, wallet_amount, watch_withdraw, view_transaction;
    EditText point;
    MaterialButton btn_withdraw;
    /**
     * Last balance parsed from the server; it stays 0 until the first wallet response arrives, so
     * every withdraw before then fails the balance check.
     */
    int wallet_amounts = 0;
    RelativeLayout go_back;
    TextView title;
    User user;
    /**
     * Minimum withdraw amount as text from the server; empty until a point-management response
     * with a body arrives.
     */
    String add_point="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_funds);
        Inits();
        // Created before any network call can reach the loader or dialogs that use it.
        dialogBox = new DialogBox(this);

        title.setText("Withdraw Funds");

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // The user id from stored preferences is used both for the balance fetch here and for the
        // transaction post later.
        user = SharedPrefrense.getmInstance(this).getUser();
        if (isInternetConnction()) {
            getPointData();
            // The three calls are not ordered relative to each other; each callback updates only
            // its own field or view.
            getWalletAmount(user.getUr_id());
            getAdminMobile(mobile_no);
        } else showNoNetworkConnection();

        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is asynchronous, so the checks below read the add_point stored by an
                // earlier response; this request only refreshes it for later clicks.
                getPointData();
               // Falls back to 1000 while no minimum has arrived yet.
               if (add_point.equals("")){
                   add_point = "1000";
               }
                String points = point.getText().toString();
                if (!points.equals("")) {
                    // Checks run in order: minimum amount, enough balance, at least 1500 in the
                    // wallet, and at least 500 left afterwards. For example, with a minimum of
                    // 1000 and a balance of 2000, asking 1200 passes every check (2000 - 1200 =
                    // 800), while asking 1600 stops at the last one (2000 - 1600 = 400).
                    if (Integer.parseInt(points) >= Integer.parseInt(add_point)) {
                        if (wallet_amounts >= Integer.parseInt(points)) {
                            if (wallet_amounts >= 1500) {
                                if (wallet_amounts - Integer.parseInt(points) >= 500) {
                                    checkTimesForWithdraw(points);
                                } else {
                                    point.setError("Minimum 500 balance in Your ID !");
                                }
                            } else {
                                point.setError("Insufficient Balance ! Minimum 1500 in Your ID !");
                            }
                        } else {
                            point.setError("Insufficient Balance !");
                        }
                    } else {
                        point.setError("Minimum "+ add_point +"/- point Accepted !");
                        point.requestFocus();
                        point.setFocusable(true);
                    }
                } else {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }
            }
        });

        view_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawFundsActivity.this, WithdrawRequestHistoryActivity.class));
            }
        });
    }

    /**
     * Stores the server's withdraw minimum in add_point; a failure or an empty body leaves the
     * previous value in place.
     */
    private void getPointData() {
        NetworkClient.getmInstance().getApi().getPointManagement(Variables.app_id).enqueue(new Callback<PointModel>() {
            @Override
            public void onResponse(Call<PointModel> call, Response<PointModel> response) {
                PointModel model = response.body();
                // error responses carry no body
                if (model != null) {
                    add_point = model.getWithdraw_point();
                }

            }

            @Override
            public void onFailure(Call<PointModel> call, Throwable t) {

            }
        });
    }
    /**
     * Checks connectivity again just before posting; the loader it shows is closed in every branch
     * of GotoForWithdraw's callbacks.
     */
    private void checkTimesForWithdraw(String points) {
        if (isInternetConnction()) {
            dialogBox.ShowLoader(false, false);
            GotoForWithdraw(points);
        } else showNoNetworkConnection();
    }
    private void GotoForWithdraw(String points) {
        // The balance left after this withdraw, e.g. 2000 - 1200 = 800, is sent with the request
        // as text.
        int walletPoint = wallet_amounts - Integer.parseInt(points);
        NetworkClient.getmInstance().getApi().SaveTransactions(String.valueOf(user.getUr_id()), points, "Withdraw", "Debit", "", "Offline", String.valueOf(walletPoint), Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    String result = response.body().getResponse();
                    // Fetches the balance again after any response with a body, whatever the
                    // result string says.
                    getWalletAmount(user.getUr_id());
                    // The server answers "success", "exist" or something else, and each case gets
                    // its own dialog.
                    if (result.equals("success")) {
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Congratulation ! Withdraw Request Successful", "success");
                    } else if (result.equals("exist")) {
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Already Requested Please Clear This..", "error");

                    } else {
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Sorry ! Withdraw Request Failed !", "error");
                    }
                } else {
                    dialogBox.CloseLoader();
                    dialogBox.ShowDialogBox("Network Issue Please try again !", "error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                dialogBox.ShowDialogBox("Network Issue Please try again !", "error");
            }
        });
    }

    /**
     * Parses the response text as a whole number into wallet_amounts and shows it; a failure or an
     * empty body leaves both unchanged.
     */
    private void getWalletAmount(int ur_id) {
        NetworkClient.getmInstance().getApi().getWalletAmount(ur_id, Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    String res = response.body().getResponse();
                    wallet_amounts = Integer.parseInt(res);
                    wallet_amount.setText("" + wallet_amounts);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Writes the admin info response text into the given view; nothing is shown on failure.
     */
    private void getAdminMobile(final TextView mobile_no) {
        NetworkClient.getmInstance().getApi().getAdminInfo(Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    String number = response.body().getResponse();
                    mobile_no.setText("" + number);
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
            }
        });
    }

    private void Inits() {
        mobile_no = findViewById(R.id.mobile_no);
        wallet_amount = findViewById(R.id.wallet_amount);
        watch_withdraw = findViewById(R.id.watch_withdraw);
        view_transaction = findViewById(R.id.view_transaction);
        point = findViewById(R.id.point);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
    }

    /**
     * Runs the back handling before the default up navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
