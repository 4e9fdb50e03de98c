/*
 * Lets the user build a cart of jackpot jodi bids for one time slot and send them together. Adding
 * a bid checks the inputs, holds its points out of a local balance in checkBalance, and appends
 * it. UpdateCartData then recounts the total, redraws the cart and calls UpdateDummyWallet so the
 * held amount matches the cart. getWalletAmount sets the spendable balance to the server's figure
 * minus the hold, and a background thread watches the slot's close time. The digit length, game id
 * and name are fields so JackpotPlaySingleDigitActivity can reuse the flow for a single digit.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Adapter.Jackpot.JackpotCartAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotCartModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.MarketCartListener;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Jackpot jodi screen: a two-digit number (00-99) and its points go into a local cart until
 * Submit sends the whole cart in one request.
 */
public class JackpotPlayActivity extends BaseActivity implements MarketCartListener {
    TextView title_game, title;
    RelativeLayout go_back;
    TextView wallet_amount_tv;
    /**
     * Spendable balance: the server's figure minus dumyWalletAmount. It starts at 0, so until the
     * first balance reply arrives every add is refused as insufficient.
     */
    int wallet_amount = 0;
    RecyclerView recyclerView;
    LinearLayout title_bar;
    RelativeLayout title_section,wallets;
    MaterialButton add_btn,submit_btn;
    EditText point;
    EditText single_digit;
    JackpotCartAdapter cartAdapter;
    /**
     * The cart. PlayGames sends its items as they are, and its point sum is total_play_amount.
     */
    List<JackpotCartModel> cartModelList;
    DialogBox dialogBox;
    int uid;
    /**
     * Slot id from the launching screen, copied into every cart item.
     */
    String jt_id;
    /**
     * Defaults for the jodi game. A subclass may change them after super.onCreate, and the add
     * handler reads them on each click, so the change takes effect.
     */
    String game_id = "1", gameName = "jodiDigit", digitRequired = "Digits Required ! !";
    int digits = 2;
    User user;
    String show_time,closeDateTime;
    /**
     * Polls the close time. It starts in onCreate and is interrupted by the closed-market dialog
     * or by onDestroy.
     */
    Thread thread;
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    /**
     * Points already held by cart items and not yet submitted. wallet_amount is the balance left
     * after these holds.
     */
    int dumyWalletAmount = 0;
    /**
     * Sum of the cart's points, recomputed in UpdateCartData. Submit is refused while it is 0.
     */
    int total_play_amount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_play);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Inits();
        cartModelList = new ArrayList<>();
        dialogBox = new DialogBox(JackpotPlayActivity.this);
        user = SharedPrefrense.getmInstance(JackpotPlayActivity.this).getUser();
        uid = user.getUr_id();
        // The three extras come from the launching screen. show_time is upper-cased at once, so it
        // must be present.
        jt_id = getIntent().getStringExtra("jt_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        show_time = getIntent().getStringExtra("show_time");
        title.setText("JACKPOT (" + show_time.toUpperCase() + ")");
        title.setSelected(true);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        //Clear List and Total Number
        cleareListAndAmount();
        getWalletAmount(uid);
        // closeDateTime has to match dd-MM-yyyy HH:mm:ss, the pattern the checker parses it with.
        checkMarketTimes(closeDateTime);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item records the add date here and the add time in InsertDataTmpData, both
                // in device local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String dateTime = simpleDateFormat.format(new Date());
                String single_digits = single_digit.getText().toString();
                String points = point.getText().toString();
                // The checks run in order: digit present, digit length, points present, network,
                // at least 10 points, then balance. The first one that fails stops the add.
                if (single_digits.equals("")){
                    single_digit.setError(digitRequired);
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                }else{
                    // The field takes at most `digits` digits, so this asks for exactly that many (a jodi: 00 to 99).
                    if (single_digits.length() < digits){
                        single_digit.setError("Minimum " + digits + " Digits Required ! !");
                        single_digit.requestFocus();
                        single_digit.setFocusable(true);
                    }else{
                        if (points.equals("")){
                            point.setError("Point Required !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }else{
                            if (isInternetConnction()){
                                // With 100 spendable, typing 10 passes this check and goes on to
                                // the balance check. Typing 9 shows the minimum error and nothing
                                // is held.
                                if(Integer.parseInt(points) >= 10){
                                    // Holds the points on success; UpdateCartData then
                                    // reconciles the hold with the cart total.
                                    if(checkBalance(points)){
                                        InsertDataTmpData(dateTime,single_digits,points,uid,jt_id);
                                    }else{
                                        dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet","error");
                                    }
                                }else{
                                    point.setError("Minimum 10 Rs Play !");
                                    point.requestFocus();
                                    point.setFocusable(true);
                                }
                            }else{
                                showNoNetworkConnection();
                            }
                        }
                    }
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total_play_amount is zero after a submit or once every item is deleted, so an
                // empty cart is never sent.
                if(total_play_amount !=0){
                    if(isInternetConnction()){
                        PlayGames(uid);
                    }else{
                        showNoNetworkConnection();
                    }
                }else{
                    dialogBox.ShowDialogBox("Please play Games !", "error");
                }
            }
        });
    }

    //Insert Temp Data Into Cart
    private void InsertDataTmpData(String dateTime, String single_digits, String points, int uid, String jt_id) {
        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String times = simpleDateFormats.format(new Date());
        // Numbers go in as strings; the stake is parsed back from getPoint when the total is
        // summed.
        cartModelList.add(new JackpotCartModel(""+jt_id,game_id,single_digits,gameName,points,dateTime,times,""+uid,Variables.app_id));
        //Update Cart
        UpdateCartData();
    }

    //Clear Cart List and Total Amount
    private void cleareListAndAmount() {
        cartModelList.clear();
        // Leaves dumyWalletAmount alone. After a submit, the UpdateCartData call made just before
        // this is what releases the hold.
        total_play_amount = 0;
    }

    //Play Game According to cart list
    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false,false);
        // Sends the whole cart in one call. The server decides the final balance.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().playFinalJackpotGamePlay(cartModelList);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if(response.body()!=null){
                    // Anything but the exact word success counts as a failure. The cart and the
                    // hold then stay, so the user can send again.
                    if (response.body().getResponse().equals("success")){
                        //Clear Cart List
                        cartModelList.clear();
                        // Queued before UpdateCartData, but its reply arrives later on the main
                        // thread, after the now empty cart has released the hold. The new balance
                        // is therefore the server's figure minus zero.
                        getWalletAmount(uid);
                        UpdateCartData();
                        //Clear Cart List and Total Amount
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !","success");
                    }else{
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
                    }
                }else{
                    dialogBox.CloseLoader();
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                // On a failed call the cart stays as it was.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }

    /**
     * Checks once a second whether the slot's close time has passed, and then shows a dialog
     * once, as JackpotGamesActivity does.
     */
    private void checkMarketTimes(String closeDateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current time is formatted and parsed back with the same
                                // pattern, so both sides compare at whole seconds in the device's
                                // default time zone.
                                String curdatetime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(curdatetime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The comparison is strictly later: at the close second itself no
                                // dialog shows, and the first tick after it does.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted by the market-closed dialog or by onDestroy; just stop polling
                } catch (Exception e) {
                    // Any other error ends the polling and shows its message as a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JackpotPlayActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the once-a-second check so the dialog is not raised again.
        thread.interrupt();
        // Back and outside taps cannot cancel the dialog; only its OK button closes it.
        Dialog sDialog = new Dialog(this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.error_layout);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
        MaterialButton button = sDialog.findViewById(R.id.btn_ok);
        TextView message = sDialog.findViewById(R.id.message);
        message.setText("Sorry ! Market Time Close For Today..");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }

    //Check user Balance
    private boolean checkBalance(String points) {
        // Strictly greater, so a stake equal to the whole balance is refused. On success the stake
        // is held, not just checked.
        if (wallet_amount > Integer.parseInt(points)){
            // With 100 spendable and 40 points, this leaves 60 spendable and 40 held.
            wallet_amount = wallet_amount - Integer.parseInt(points);
            dumyWalletAmount =  dumyWalletAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    //Update Temp Wallet
    private void UpdateDummyWallet(int total) {
        // Keeps dumyWalletAmount equal to the cart total and returns any excess to wallet_amount.
        if(dumyWalletAmount !=total ){
            // Example: a 40-point item is deleted and the total drops from 70 to 30. amt is 40, so
            // 40 returns to wallet_amount and the hold becomes 30. After a normal add the hold
            // already equals the total and nothing moves.
            int amt = dumyWalletAmount - total;
            wallet_amount = wallet_amount + amt;
            dumyWalletAmount = dumyWalletAmount - amt;
        }
    }

    //Update Cart Data
    private void UpdateCartData() {
        // A new adapter is built on every change. It gets this activity as the listener whose
        // DeleteCarts it calls.
        cartAdapter = new JackpotCartAdapter(JackpotPlayActivity.this,cartModelList,this);
        recyclerView.setAdapter(cartAdapter);
        //Calculate Total play amount
        total_play_amount = 0;
        for(int i=0;i<cartModelList.size();i++){
            total_play_amount = total_play_amount + Integer.parseInt(cartModelList.get(i).getPoint());
        }
        if(total_play_amount !=0 ){
            submit_btn.setText("SUBMIT BID (" +total_play_amount+")" );
        }else{
            submit_btn.setText("SUBMIT BID" );
        }
        UpdateDummyWallet(total_play_amount);
        // The inputs are emptied after every change, even a delete, ready for the next number.
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

    //Initialize Layout Items
    private void Inits() {
        single_digit = findViewById(R.id.single_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        title_game = findViewById(R.id.title_game);
        title = findViewById(R.id.title);
        go_back = findViewById(R.id.go_back);
        wallet_amount_tv = findViewById(R.id.wallet_amount);
        title_section = findViewById(R.id.title_section);
        wallets = findViewById(R.id.wallets);
        title_bar = findViewById(R.id.title_bar);
    }

    //Update Wallet Balance When Activity Onstart()
    @Override
    protected void onStart() {
        // The balance is also fetched in onCreate, so the first open sends two requests. Later
        // starts, after returning to this screen, refresh the balance and keep the cart's hold.
        getWalletAmount(uid);
        super.onStart();
    }

    //Get User Wallet Balance
    private void getWalletAmount(int uid) {
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().getWalletAmount(uid,Variables.app_id);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // The cart's hold stays taken from the fetched balance, which is shown.
                    wallet_amount = Integer.parseInt(response.body().getResponse()) - dumyWalletAmount;
                    wallet_amount_tv.setText(response.body().getResponse() + "/-");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCarts(int position) {
        // The cart adapter calls this with the row's position. UpdateCartData then gives that
        // item's points back to the spendable balance.
        cartModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so no more checks are posted once the screen is gone.
        thread.interrupt();
        super.onDestroy();
    }
}
