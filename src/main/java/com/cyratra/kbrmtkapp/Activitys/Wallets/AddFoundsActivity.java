/*
 * Lets the user add points to a wallet, either as an offline deposit request or by paying through
 * a UPI payment app, and records the deposit with the backend. On start it fetches the minimum
 * deposit, the wallet balance, an admin mobile number and the payee UPI details into fields. Each
 * fetch is asynchronous, so those fields keep their earlier values until a response arrives. The
 * offline button validates the amount and calls GotoForDepostPoint. The online button opens a
 * sheet of payment apps, builds an EasyUpiPayment request and waits for this activity's
 * PaymentStatusListener callbacks, which call InsertDepositHistory on success.
 */
package com.cyratra.kbrmtkapp.Activitys.Wallets;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.PointModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.UpiModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;
import com.shreyaspatil.easyupipayment.EasyUpiPayment;
import com.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.PaymentApp;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFoundsActivity extends BaseActivity implements PaymentStatusListener {

    MaterialButton btn_add_fund;
    RelativeLayout go_back,r100,r500,r8000,r5000,r10000,r2000;
    public DialogBox dialogBox;
    EditText point;
    TextView mobile_no,wallet_amounts,online_facility;
    User user;
    /**
     * Payee address and name for the UPI request, filled by getUpiData; they stay empty until its
     * first response arrives.
     */
    String upi_id="",display_name="";
   int ordId;
    private EasyUpiPayment easyUpiPayment;
    final int UPI_PAYMENT = 0;
    /**
     * Last balance received from getWalletAmount; both deposit paths add the new points to it to
     * build the balance they send.
     */
    int wallet_amount;
    MaterialButton online_payment;
    int refId;
    /**
     * Outcome code set by upiPaymentDataOperation: "200" success, "300" cancelled, "500" failed,
     * "400" no connection; "00" until a result is parsed.
     */
    String pay_code="00";
    /**
     * Minimum deposit as a string from getPointData; the click handlers replace an empty value
     * with "100" before comparing.
     */
    String add_point="";
    /**
     * Amount of the pending online payment, set by the quick-pick buttons and by paymentOnline,
     * and read back in onTransactionCompleted to credit the wallet.
     */
    private String pointss="";
    int range=9,length=8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_founds);
        dialogBox = new DialogBox(this);
        point = findViewById(R.id.point);
        btn_add_fund = findViewById(R.id.btn_add_fund);
        mobile_no = findViewById(R.id.mobile_no);
        wallet_amounts = findViewById(R.id.wallet_amount);
        online_facility = findViewById(R.id.online_facility);
        go_back = findViewById(R.id.go_back);
        r10000 = findViewById(R.id.r10000);
        r8000 = findViewById(R.id.r8000);
        r5000 = findViewById(R.id.r5000);
        r2000 = findViewById(R.id.r2000);
        r500 = findViewById(R.id.r500);
        r100 = findViewById(R.id.r100);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each quick-pick button writes its amount into the input field and into pointss, so a
        // later online success credits that same amount.
        r10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("10000");
                pointss="10000";
            }
        });
        r8000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("8000");
                pointss="8000";
            }
        });
        r5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("5000");
                pointss="5000";
            }
        });
        r2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("2000");
                pointss="2000";
            }
        });
        r500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("500");
                pointss="500";
            }
        });
        r100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                point.setText("100");
                pointss="100";
            }
        });
        online_payment = findViewById(R.id.online_payment);
        dialogBox = new DialogBox(this);
        // The stored user supplies the id used by the wallet and deposit calls below.
        user = SharedPrefrense.getmInstance(this).getUser();
        // All four startup fetches run only when online; otherwise none of the fields is filled
        // and the base activity's no-network view is shown.
        if (isInternetConnction()){
            getPointData();
            getWalletAmount(user.getUr_id());
            getAdminMobile(mobile_no);
            getUpiData();
        }else {
            showNoNetworkConnection();
        }

        btn_add_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh started here is asynchronous, so the check below uses the value
                // stored by an earlier response, or "100" if none has arrived yet.
                getPointData();
                if (add_point.equals("")){
                    add_point="100";
                }
                String points = point.getText().toString();
                if (!points.equals("")){
                    // Example: with add_point "100", entering "50" gives 50 < 100 and shows
                    // "Minimum 100/- point Accepted !"; entering "500" passes and submits the
                    // request.
                    if (Integer.parseInt(points) >= Integer.parseInt(add_point)){

                        if (isInternetConnction()){
                            // The loader stays up until GotoForDepostPoint's callback closes it,
                            // on success, on a server error or on a network failure.
                            dialogBox.ShowLoader(false,false);
                            GotoForDepostPoint(points);
                        }
                        else {showNoNetworkConnection(); }

                    }else { point.setError("Minimum "+add_point+"/- point Accepted !"); point.requestFocus(); point.setFocusable(true); }
                }else { point.setError("Point Required !"); point.requestFocus(); point.setFocusable(true); }
            }
        });

        // Applies the same empty and minimum checks as the offline button, then lets the user
        // choose a payment app instead of sending a request right away.
        online_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPointData();
                if (add_point.equals("")){
                    add_point="100";
                }
                String points = point.getText().toString();
                if (!points.equals("")){
                    if (Integer.parseInt(points) >= Integer.parseInt(add_point)){
                        if (isInternetConnction()){
                            ShowBottomSheet(points);
                        }
                        else {showNoNetworkConnection(); }
                    }else { point.setError("Minimum "+add_point+"/- point Accepted !"); point.requestFocus(); point.setFocusable(true); }

                }else { point.setError("Point Required !"); point.requestFocus(); point.setFocusable(true); }
            }
        });

    }

    /**
     * Fetches the minimum deposit for this app id; on failure or an empty body add_point keeps its
     * current value.
     */
    private void getPointData() {
        NetworkClient.getmInstance().getApi().getPointManagement(Variables.app_id).enqueue(new Callback<PointModel>() {
            @Override
            public void onResponse(Call<PointModel> call, Response<PointModel> response) {
                PointModel model = response.body();
                // error responses carry no body
                if (model != null) {
                    add_point = model.getAdd_point();
                }
            }

            @Override
            public void onFailure(Call<PointModel> call, Throwable t) {}
        });
    }

    /**
     * Shows one row per supported app; each row closes the sheet and passes its own key to
     * paymentOnline, which maps that key to a PaymentApp.
     */
    private void ShowBottomSheet(String points) {
        // Starts another payee refresh so a later paymentOnline can pick up a changed UPI id.
        getUpiData();
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottomsheet_layout);
        RelativeLayout google_pay = bottomSheetDialog.findViewById(R.id.google_pay);
        RelativeLayout phone_pay = bottomSheetDialog.findViewById(R.id.phone_pay);
        RelativeLayout paytm = bottomSheetDialog.findViewById(R.id.paytm);
        RelativeLayout amazon_pay = bottomSheetDialog.findViewById(R.id.amazon_pay);
        bottomSheetDialog.show();
        google_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                paymentOnline(points,"google_pay");
            }
        });
        phone_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                paymentOnline(points,"phone_pe");
            }
        });
        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                paymentOnline(points,"paytm");
            }
        });
        amazon_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                paymentOnline(points,"amazon_pay");
            }
        });
    }

    /**
     * Builds a UPI request for the chosen app and starts it, with this activity registered as the
     * listener for the outcome.
     */
    private void paymentOnline(String points,String pay_option) {
        getUpiData();
        // The current time in milliseconds makes the transaction id, and the same value is used as
        // the reference id.
        String timestamp = String.valueOf(System.currentTimeMillis());
            // Remembered here because the completion callback gets no amount and credits pointss.
            pointss = points;
           EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .setPayeeVpa_2(upi_id)
                .setPayeeName_2(display_name)
                .setPayeeMerchantCode_2("")
                .setTransactionId_2("TR" + timestamp)
                .setTransactionRefId_2("TR" + timestamp)
                .setDescription_2("For Test")
                .setAmount_2(points + ".00");
                try {
                       // A key that matches none of these branches leaves the builder without a
                       // chosen app.
                       if (pay_option.equals("paytm")){
                           builder.with(PaymentApp.PAYTM);
                       }else if (pay_option.equals("phone_pe")){
                           builder.with(PaymentApp.PHONE_PE);
                       }else if (pay_option.equals("google_pay")){
                           builder.with(PaymentApp.GOOGLE_PAY);
                       }else if (pay_option.equals("amazon_pay")){
                           builder.with(PaymentApp.AMAZON_PAY);
                       }
                          easyUpiPayment = builder.build();
                          easyUpiPayment.startPayment(); easyUpiPayment.setPaymentStatusListener(this);
                } catch (AppNotFoundException e) {
                     e.printStackTrace(); }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UPI_PAYMENT:
                // Result code 11 is treated the same as RESULT_OK; in both cases the "response"
                // extra is parsed when present.
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String upiResponse = data.getStringExtra("response");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(upiResponse);
                        upiPaymentDataOperation(dataList);
                    } else {
                        // With no intent data, the literal "nothing" is parsed instead; it
                        // contains no '=', so it is reported as a cancellation.
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Parses a UPI response of the form key=value joined by '&'. Only the first list entry is
     * read, keys are compared without regard to case, and a status value is lowercased. Example:
     * "txnId=A1&Status=SUCCESS&ApprovalRefNo=99" gives status "success" and approvalRefNo "99".
     * Any segment without '=' marks the payment as cancelled, but a success status still wins
     * because it is checked first.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(AddFoundsActivity.this)) {
            String str = data.get(0);

            String paymentCancel = "";
            // A missing extra becomes "discard", which has no '=' and so ends up as a cancellation
            // with pay_code "300".
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                if (equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                } else {
                    paymentCancel = "Payment cancelled by user.";
                }
            }

            if (status.equals("success")) {
                //Code to handle successful transaction here.
                Toast.makeText(AddFoundsActivity.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                pay_code = "200";
                // This path credits the amount now in the input field, not pointss.
                InsertDepositHistory(point.getText().toString());

            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                pay_code = "300";
                Toast.makeText(AddFoundsActivity.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else {
                pay_code = "500";
                Toast.makeText(AddFoundsActivity.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            pay_code = "400";
            Toast.makeText(AddFoundsActivity.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when a connectivity service exists and its active network reports
     * connected, connected-or-connecting and available; a null service or network gives false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public int generateRandomNumber() {
        SecureRandom secureRandom = new SecureRandom();
        String val = "";
        for (int i = 0; i < length; i++) {
            int digit = secureRandom.nextInt(range);
            if (digit == 0 && i == 0) {
                // a leading zero would shorten the number, so draw the first digit again
                i--;
            } else {
                val += Integer.toString(digit);
            }
        }
        ordId = Integer.parseInt(val);
        return ordId;
    }

    private void getUpiData() {
        NetworkClient.getmInstance().getApi().getUpiData(Variables.app_id).enqueue(new Callback<UpiModel>() {
            @Override
            public void onResponse(Call<UpiModel> call, Response<UpiModel> response) {
                UpiModel model = response.body();
                // error responses carry no body
                if (model != null) {
                    upi_id = model.getUpi_id();
                    display_name = model.getDisplay_name();
                }
            }

            @Override
            public void onFailure(Call<UpiModel> call, Throwable t) {
            }
        });
    }

    /**
     * Credits an online deposit. The new balance is the last fetched wallet_amount plus the
     * points, so 250 plus "500" sends "750", together with the local time as HH:mm:ss. On a
     * "success" result the balance is fetched again and a success dialog is shown. An "error"
     * result, an empty body or a failure shows the error dialog; any other result string shows
     * nothing.
     */
    private void InsertDepositHistory(String points) {
        int balance= wallet_amount+Integer.parseInt(points);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = simpleDateFormat.format(new Date());


        NetworkClient.getmInstance().getApi().SaveTransactionsOnline(String.valueOf(user.getUr_id()),points,"Deposit","Credit","","Online",String.valueOf(balance),time,Variables.app_id)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

                        // error responses carry no body
                        if (response.body() != null) {
                            String result = response.body().getResponse();
                            if (result.equals("success")){
                                getWalletAmount(user.getUr_id());
                                dialogBox.ShowDialogBox("Congratulation ! Deposit Successful", "success");
                            }

                            else if (result.equals("error")){ dialogBox.ShowDialogBox("Error Online Deposit Point ! try after some time.", "error"); }
                        } else { dialogBox.ShowDialogBox("Error Online Deposit Point ! try after some time.", "error"); }
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable t) { dialogBox.ShowDialogBox("Error Online Deposit Point ! try after some time.", "error"); }
                });
    }

    /**
     * Sends an offline deposit request with a balance computed the same way as the online path. A
     * "success" result shows the confirmation, "exist" reports an earlier pending request, any
     * other string reports failure, and an empty body or failure reports a network issue. Every
     * branch closes the loader opened by the click handler.
     */
    private void GotoForDepostPoint(String points) {
        int balance= wallet_amount+Integer.parseInt(points);
        NetworkClient.getmInstance().getApi().SaveTransactions(String.valueOf(user.getUr_id()),points,"Deposit","Credit","","Offline",String.valueOf(balance),Variables.app_id)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

                        // error responses carry no body
                        if (response.body() != null) {
                            String result = response.body().getResponse();
                            if (result.equals("success")){
                                dialogBox.CloseLoader();
                                dialogBox.ShowDialogBox("Congratulation ! Deposit Successful", "success");
                            }
                            else if (result.equals("exist")){ dialogBox.CloseLoader(); dialogBox.ShowDialogBox("Already Requested Please Clear This..", "error"); }
                            else { dialogBox.CloseLoader(); dialogBox.ShowDialogBox("Sorry ! Deposit Request Failed !", "error"); }
                        } else { dialogBox.CloseLoader(); dialogBox.ShowDialogBox("Network Issue Please try again !", "error"); }
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable t) { dialogBox.CloseLoader(); dialogBox.ShowDialogBox("Network Issue Please try again !", "error"); }
                });
    }

    /**
     * Loads the balance into wallet_amount and the balance text view. The response string is
     * parsed as an int, so it must hold digits only; on failure both keep their old values.
     */
    private void getWalletAmount(int ur_id) {
        NetworkClient.getmInstance().getApi().getWalletAmount(ur_id,Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    wallet_amount = Integer.parseInt(response.body().getResponse());
                    wallet_amounts.setText(wallet_amount + "");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Writes the admin contact string returned for this app id into the given view; failures leave
     * the view unchanged.
     */
    private void getAdminMobile(TextView mobile_no) {
        NetworkClient.getmInstance().getApi().getAdminInfo(Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    mobile_no.setText(response.body().getResponse()+"");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) { } });
    }

    @Override
    public void onTransactionCancelled() {
        Toast.makeText(this, "Payment Cancel By User !", Toast.LENGTH_SHORT).show();
    }

    /**
     * The three statuses show different messages, and only SUCCESS credits the wallet, using the
     * amount saved in pointss when the payment started.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        if (transactionDetails.getTransactionStatus().equals(TransactionStatus.SUCCESS)) {
            InsertDepositHistory(pointss);
        } else if (transactionDetails.getTransactionStatus().equals(TransactionStatus.FAILURE)) {
            Toast.makeText(this, "Payment Failed !", Toast.LENGTH_SHORT).show();
        } else if (transactionDetails.getTransactionStatus().equals(TransactionStatus.SUBMITTED)) {
            Toast.makeText(this, "Payment Pending Wait For Success !", Toast.LENGTH_SHORT).show();


        }
    }
}
