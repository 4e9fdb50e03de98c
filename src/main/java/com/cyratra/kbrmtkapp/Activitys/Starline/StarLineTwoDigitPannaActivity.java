/*
 * Builds a cart of Starline bets from a two-digit entry and submits it to the server in one call.
 * Each add expands the two digits into ten three-digit numbers, and each number becomes a cart row
 * carrying the same stake. The wallet balance from the server is split into wallet_amount, which
 * can still be spent, and dumyWalletAmount, which is held by the cart. checkBalance moves points
 * from the first to the second, and UpdateDummyWallet, run whenever the cart is rebuilt, sets the
 * hold back to the cart total. A background thread compares the clock with the close time from the
 * intent every second and shows a closing dialog once it has passed.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineCartAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.NumbersModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineCartModel;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.MarketCartListener;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart adapter calls back into DeleteCarts through MarketCartListener when a row is removed.
 */
public class StarLineTwoDigitPannaActivity extends BaseActivity implements MarketCartListener {
    TextView title_game, title;
    RelativeLayout go_back;
    TextView wallet_amount_tv;
    /**
     * Spendable balance: the server balance minus dumyWalletAmount. It stays 0 until the first
     * wallet reply arrives, so adds are refused until then.
     */
    int wallet_amount = 0;
    RecyclerView recyclerView;
    LinearLayout title_bar;
    RelativeLayout title_section,wallets;
    MaterialButton add_btn,submit_btn;
    EditText point;
    EditText single_digit;
    StarLineCartAdapter cartAdapter;
    List<StarLineCartModel> cartModelList;
    DialogBox dialogBox;
    int uid;
    String st_mrk_id,st_id;
    User user;
    String market_names;
    String game_types,closeDateTime;
    List<NumbersModel> numberModelList;
    List<String> arrangenumberlist;
    List<NumbersModel> numbersModelList;
    /**
     * Ticker started by checkMarketStatus and interrupted by showCloseMarketDiloagbox and
     * onDestroy.
     */
    Thread thread;
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    List<NumbersModel> tmpnumberModelList;
    /**
     * Points currently held for the cart. UpdateCartData brings it back to total_play_amount.
     */
    int dumyWalletAmount = 0;
    /**
     * Sum of the points on all cart rows, recomputed from the rows in UpdateCartData. Submit is
     * refused while it is 0.
     */
    int total_play_amount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_two_digit_panna);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before the title and button listeners below use the views.
        Inits();
        cartModelList = new ArrayList<>();
        arrangenumberlist = new ArrayList<>();
        numberModelList = new ArrayList<>();
        numbersModelList = new ArrayList<>();
        tmpnumberModelList = new ArrayList<>();
        dialogBox = new DialogBox(StarLineTwoDigitPannaActivity.this);
        user = SharedPrefrense.getmInstance(StarLineTwoDigitPannaActivity.this).getUser();
        uid = user.getUr_id();
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        market_names = getIntent().getStringExtra("market_name");
        // Both extras are dereferenced, so a missing market_name or gameName throws a
        // NullPointerException here.
        title.setText(market_names.toUpperCase() + " (" + getIntent().getStringExtra("gameName").toUpperCase() + ")");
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
        // Asynchronous. Until the reply arrives, wallet_amount is 0 and checkBalance refuses every
        // stake.
        getWalletAmount(uid);
        checkMarketStatus(closeDateTime);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String dateTime = simpleDateFormat.format(new Date());
                String single_digits = single_digit.getText().toString();
                String points = point.getText().toString();
                if (single_digits.equals("")){
                    single_digit.setError("Digits Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                }else{
                    // Longer input passes this check, but InsertDataTmpData reads only the first
                    // two characters.
                    if (single_digits.length() < 2){
                        single_digit.setError("Minimum 2 Digits Required ! !");
                        single_digit.requestFocus();
                        single_digit.setFocusable(true);
                    }else{
                        if (points.equals("")){
                            point.setError("Point Required !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }else{
                            // This call moves points from wallet_amount into dumyWalletAmount,
                            // and UpdateDummyWallet gives them back at once, so only
                            // InsertDataTmpData holds the whole stake.
                            if(checkBalance(points)){
                                UpdateDummyWallet(total_play_amount);
                                if (isInternetConnction()){
                                    // UpdateDummyWallet has already returned the points, so
                                    // refusing a stake below 10 here leaves both balances
                                    // unchanged.
                                    if(Integer.parseInt(points) >= 10){
                                        InsertDataTmpData(dateTime,single_digits,points,uid,st_mrk_id);
                                    }else{
                                        point.setError("Minimum 10 Rs Play !");
                                        point.requestFocus();
                                        point.setFocusable(true);
                                    }
                                }else{
                                    showNoNetworkConnection();
                                }
                            }else{
                                dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet","error");
                            }
                        }
                    }
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    private void InsertDataTmpData(String dateTime, String single_digits, String points, int uid, String st_mrk_id) {
        // Tries each digit 0-9 as the third digit. Zero is placed last, so only 000 starts with 0.
        // Numbers left by a refused add are dropped first.
        numbersModelList.clear();
        int len = 10;
        for (int i=0;i<len;i++){
            String matchNumber = String.valueOf(i);
            String secondDigit = String.valueOf(single_digits.charAt(0));
            String tripleDigit = String.valueOf(single_digits.charAt(1));

            // Order the two digits ascending, with 0 treated as the highest
            if(Integer.parseInt(secondDigit) > Integer.parseInt(tripleDigit)){
                // Examples: "52" becomes 2,5. "50" keeps 5,0, because zero stays in the second
                // place. "05" reaches the else branch and becomes 5,0.
                if(!tripleDigit.equals("0")){
                    secondDigit = String.valueOf(single_digits.charAt(1));
                    tripleDigit = String.valueOf(single_digits.charAt(0));
                }
            }else{
                if(secondDigit.equals("0")){
                    secondDigit = String.valueOf(single_digits.charAt(1));
                    tripleDigit = String.valueOf(single_digits.charAt(0));
                }
            }

            // Defaults to doublePanna. Three equal digits make a triplePanna, three different ones
            // a singlePanna.
            String game_id = "3";
            String game = "doublePanna";
            // The number is a triple only when the loop digit equals both entered digits, which
            // can only happen when the two digits are equal.
            if (matchNumber.equals(secondDigit) && secondDigit.equals(tripleDigit)){
                game = "triplePanna";
                game_id = "4";
            }else if (!matchNumber.equals(secondDigit) && !matchNumber.equals(tripleDigit) && !secondDigit.equals(tripleDigit)){
                game = "singlePanna";
                game_id = "2";
            }

            // Worked example for "25": i=0 gives 250, i=1 gives 125, i=2 gives 225, i=3..5 give
            // 235, 245, 255 and i=6..9 give 256..259, so ten numbers. For "50": i=0 gives 500,
            // i=1..5 give 150..550 and i=6..9 give 560..590. For "00": 000 and 100..900.
            if (i <= Integer.parseInt(secondDigit)){
                // With i = 0 the zero goes last, as in 250 for "25".
                if (i==0){
                    numbersModelList.add(new NumbersModel(game_id, secondDigit+""+tripleDigit+""+matchNumber,game ));
                }else {
                    numbersModelList.add(new NumbersModel(game_id, matchNumber+""+secondDigit+""+tripleDigit,game ));
                }
            }else {
                // After the ordering above, secondDigit is "0" only for the input "00". That gives
                // 100 to 900 for i above 0.
                if (secondDigit.equals("0")) {
                    numbersModelList.add(new NumbersModel(game_id, matchNumber + "" + secondDigit + "" + tripleDigit,game));
                }else if (tripleDigit.equals("0") || i <= Integer.parseInt(tripleDigit)) {
                    numbersModelList.add(new NumbersModel(game_id, secondDigit + "" + matchNumber + "" + tripleDigit,game));
                }else {
                    // An i above both nonzero digits goes last, as in 256 to 259 for "25".
                    numbersModelList.add(new NumbersModel(game_id, secondDigit + "" + tripleDigit + "" + matchNumber,game));
                }
            }
        }

        // Every number has exactly three characters, so string order matches numeric order.
        Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
            @Override
            public int compare(NumbersModel o1, NumbersModel o2) {
                return o1.getNum().compareTo(o2.getNum());
            }
        });

        // The whole expansion costs ten times the stake, for example 10 points × 10 numbers = 100.
        // If the hold fails, nothing is added to the cart. The stake is read again from the point
        // field, not from the parameter.
        if (checkBalance(String.valueOf(numbersModelList.size() * Integer.parseInt(point.getText().toString())))){
            for(int i=0;i<numbersModelList.size();i++){
                SimpleDateFormat simpleDateFormats = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                String times = simpleDateFormats.format(new Date());
                // Each row stores the game id and game name chosen for its number, the stake,
                // today's date and the current time.
                cartModelList.add(new StarLineCartModel("" +st_mrk_id,""+st_id,""+ numbersModelList.get(i).getSpn_id(),""+ numbersModelList.get(i).getNum(),""+numbersModelList.get(i).getMx(),""+ point.getText().toString(),""+dateTime,""+times,""+uid,""+Variables.app_id));
            }
            //Update Cart
            UpdateCartData();
        }else{
            dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet","error");
        }
    }

    //Clear Cart List and Total Amount
    private void cleareListAndAmount() {
        // Leaves dumyWalletAmount alone. The hold is reset on the next UpdateCartData.
        cartModelList.clear();
        total_play_amount = 0;
    }

    //Play Game According to cart list
    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false,false);
        // The whole cart list is sent as the request body in one call.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().playFinalStarLineGamePlay(cartModelList);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // Only a "success" response clears the cart. Any other reply leaves it as it is.
                if(response.body()!=null && response.body().getResponse().equals("success")){
                    //Clear Cart List
                    cartModelList.clear();
                    // The wallet reply's callback runs after this one finishes, so UpdateCartData
                    // below has already emptied the hold when the fresh balance is stored.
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
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }

    /**
     * Returns today's date shifted by days and formatted with dateFormat. For example, -1 gives
     * yesterday and 0 gives today.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String closeDateTime) {
        // Used for both the current time and the close time, so closeDateTime must be in
        // "dd-MM-yyyy HH:mm:ss" form.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread(){
            @Override
            public void run(){
                try {
                    // Sleeps one second per pass and posts each comparison to the UI thread, which
                    // also reads and writes curDate and closeDateTimes.
                    while(!thread.isInterrupted()){
                        Thread.sleep(1000);
                        StarLineTwoDigitPannaActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                                String dateTime = simpleDateFormat.format(new Date());
                                try {
                                    curDate = formatter.parse(dateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The market closes only once the current time is strictly past
                                // the close time.
                                if (curDate.getTime() > closeDateTimes.getTime()){
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    Log.d("Error:",""+e.getMessage());
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting the sleeping thread throws InterruptedException, which the outer catch
        // swallows, and that ends the loop.
        thread.interrupt();
        AlertDialog.Builder builder = new AlertDialog.Builder(StarLineTwoDigitPannaActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.warning_market_close,null);
        MaterialButton ok_btn = dialogView.findViewById(R.id.ok_btn);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // A tap outside the dialog does not dismiss it. The OK button leaves the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    //Check user Balance
    private boolean checkBalance(String points) {
        // Requires strictly more than the stake. A wallet of 100 refuses a stake of 100 but
        // accepts 99. On success the points move from wallet_amount to dumyWalletAmount.
        if (wallet_amount > Integer.parseInt(points)){
            wallet_amount = wallet_amount - Integer.parseInt(points);
            dumyWalletAmount =  dumyWalletAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    //Update Temp Wallet
    private void UpdateDummyWallet(int total) {
        // Keeps dumyWalletAmount equal to the cart total and returns any excess to wallet_amount.
        // Example: wallet 1000 and 10 points for "25". The add check leaves 990/10, given back at
        // once to 1000/0, and the cart check leaves 900/100. After a delete the total falls below
        // the hold, and the difference goes back the same way.
        if(dumyWalletAmount !=total ){
            int amt = dumyWalletAmount - total;
            wallet_amount = wallet_amount + amt;
            dumyWalletAmount = dumyWalletAmount - amt;
        }
    }

    //Update Cart Data
    private void UpdateCartData() {
        // A new adapter is built on every change and given this activity as the delete listener.
        cartAdapter = new StarLineCartAdapter(StarLineTwoDigitPannaActivity.this,cartModelList,String.valueOf(uid),"SingleDigit",this);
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
        // Releases or tops up the hold so that it equals the new cart total.
        UpdateDummyWallet(total_play_amount);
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
        // Refreshes the server balance each time the screen becomes visible. What the cart holds
        // stays held.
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
                    // The spendable amount takes off what the cart holds, but the label shows the
                    // full server balance.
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
    protected void onDestroy() {
        // Stops the ticker so it no longer posts to a finished activity.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    public void DeleteCarts(int position) {
        // The position comes from the adapter. The rebuild lowers the total, and UpdateDummyWallet
        // returns that row's points to wallet_amount.
        cartModelList.remove(position);
        UpdateCartData();
    }
}
