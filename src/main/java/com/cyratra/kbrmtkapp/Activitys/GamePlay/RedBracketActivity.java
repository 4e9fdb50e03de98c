/*
 * Runs the bid screen for Red Bracket numbers: the user picks a play date, either one bracket
 * number or all of them, and the points, and each bid is added to a local cart shown in a
 * RecyclerView. The whole cart is then sent to the server in one call. Bracket numbers are built
 * in onCreate from digit pairs and feed both the autocomplete list and the validity check. Three
 * fields hold the wallet state: wallet_amount, dumyWalletAmount and total_play_amount. Cart points
 * are held back from the spendable balance, and UpdateCartData keeps the held amount equal to the
 * cart total after each add, delete or submit. A background thread checks the clock every second
 * and closes the screen through a dialog once the market's open time has passed.
 */
package com.cyratra.kbrmtkapp.Activitys.GamePlay;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Adapter.Cart.CartAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Cart.CartModel;
import com.cyratra.kbrmtkapp.Model.DateResponse;
import com.cyratra.kbrmtkapp.Model.NumbersModel;
import com.cyratra.kbrmtkapp.Model.PlayDateModel;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.CartListner;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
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
 * Implements CartListner so the cart adapter can call DeleteCart when a row is removed;
 * UpdateCartData passes this activity to the adapter as its listener.
 */
public class RedBracketActivity extends BaseActivity implements CartListner {

    TextView play_date;
    AutoCompleteTextView single_digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    CheckBox bid_all_bracket;
    LinearLayout red_jodi_container;
    TextView title;
    RelativeLayout go_back;
    TextView wallet_amount_tv;
    RelativeLayout title_section,wallets;
    LinearLayout title_bar;
    /**
     * game_types comes from the intent. newgame_types starts equal to it and is set again when a
     * date row is picked: to game_types for the first row and to "both" for the other three.
     */
    String game_types,newgame_types;
    /**
     * Set to "All" or "notAll" by the checkbox listener; the add button reads the checkbox itself
     * rather than this string.
     */
    String bid_check_msg = "notAll";
    /**
     * Spendable balance, which is the server wallet value minus whatever is currently held for
     * cart entries or for a balance check in progress.
     */
    int wallet_amount  = 0;
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Amount currently held back from wallet_amount; UpdateDummyWallet moves money between the two
     * so that this matches the cart total.
     */
    int dumyWalletAmount = 0;
    RecyclerView recyclerView;
    CartAdapter cartAdapter;
    /**
     * Sum of the points of every cart entry, recomputed from scratch in UpdateCartData; while it
     * is zero the submit button refuses to send.
     */
    int total_play_amount = 0;
    int uid;
    User user;
    String Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    DialogBox dialogBox;
    /**
     * Polling thread started by checkMarketStatus; the market-closed dialog and onDestroy both
     * interrupt it.
     */
    Thread thread;

    // Market All Informations
    String mrk_id,market_names;
    String openDateTime,closeDateTime;


    /**
     * All valid bracket entries, sorted by getNum; isDigitExist checks against them, and in "All"
     * mode each one gets its own cart entry.
     */
    List<NumbersModel> numbersModelList = new ArrayList<>();
    /**
     * The getNum values of numbersModelList in the same sorted order, used as autocomplete
     * suggestions and as the count in the "All" balance check.
     */
    List<Object> numbers = new ArrayList<>();
    /**
     * Index into jodiPartners while getBracketNumbers builds the second ten entries.
     */
    int counter = 0;
    List<CartModel> cartModelList;
    List<PlayDateModel> playDateModelList;
    /**
     * Ten strings where position d holds the digit five steps away from d, filled by addInJodi.
     */
    List<String> jodiPartners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bracket);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Views must be looked up before anything below uses them, such as title when the market
        // name is set.
        Inits();
        cartModelList = new ArrayList<>();
        playDateModelList = new ArrayList<>();
        jodiPartners = new ArrayList<>();
        dialogBox = new DialogBox(this);

        // Get Days
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        // Fills jodiPartners, which getBracketNumbers reads further down.
        addInJodi();

        user = SharedPrefrense.getmInstance(this).getUser();
        uid = user.getUr_id();
        mrk_id = getIntent().getStringExtra("mrk_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        newgame_types = game_types;

        market_names = getIntent().getStringExtra("market_name");
        // Both the market_name and gameName extras are required, because toUpperCase on a missing
        // extra throws NullPointerException.
        title.setText(market_names.toUpperCase()+" ("+getIntent().getStringExtra("gameName").toUpperCase()+")");
        title.setSelected(true);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Fetches the balance; onStart requests it again, so the first launch sends two requests.
        getWalletAmount(uid);
        // Preloads the date list without opening the picker, so the first tap on play_date can
        // show it from memory.
        getPlayDates(mrk_id,game_types,"unshow");
        cleareListAndAmount();
        getBracketNumbers();
        // Starts the once-a-second market check, which runs until the closed dialog or onDestroy
        // interrupts the thread.
        checkMarketStatus(openDateTime,closeDateTime,game_types);

       bid_all_bracket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Ticking the box hides the single-number input, since an "All" bid covers every
               // bracket number.
               if(isChecked){
                   bid_check_msg = "All";
                   red_jodi_container.setVisibility(View.GONE);
               }
               else{
                   bid_check_msg = "notAll";
                   red_jodi_container.setVisibility(View.VISIBLE);
               }
           }
       });



        // The adapter is created after getBracketNumbers has filled numbers, so the
        // suggestions are present from the start.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, numbers);
        single_digit.setAdapter(adapter);

       play_date.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(isInternetConnction()){
                   // Uses the loaded date list when there is one; otherwise it fetches the list
                   // with "show" so the picker opens when the response arrives.
                   if(playDateModelList.size()>0){
                       showSpinnerPayDate(playDateModelList);
                   }
                   else{
                       getPlayDates(mrk_id,game_types,"show");
                   }
               }
               else {
                   showNoNetworkConnection();
               }
           }
       });


       add_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              String PlayDate = play_date.getText().toString();
              String SingleDigit = "";
              // In "All" mode the typed number is ignored and SingleDigit becomes the marker
              // "All", which passes the empty check below.
              if(bid_all_bracket.isChecked()){
                  SingleDigit = "All";
              }else {
                  SingleDigit = single_digit.getText().toString();
              }

              String points = point.getText().toString();

              // Compares against the placeholder text "SELECT DATE"; any other text on play_date
              // is taken as a chosen date.
              if(PlayDate.equals("SELECT DATE")){
                 dialogBox.ShowDialogBox("Please Select Date","error");
              }
              else if(SingleDigit.equals("")){
                   single_digit.setError("Bracket Digits Required ! !");
                   single_digit.requestFocus();
                   single_digit.setFocusable(true);
              }
              else if(points.equals("")){
                   point.setError("Point Required !");
                   point.requestFocus();
                   point.setFocusable(true);
              }
              else if(checkBalance(points)){
                      // Give the check's reservation back; UpdateCartData reserves the cart
                      // total once the bid is added.
                      UpdateDummyWallet(total_play_amount);
                      if(isInternetConnction()){
                          // The minimum of 10 is checked only after checkBalance has run. If it
                          // fails here, the hold from that check has already been handed back
                          // above, so the wallet is unchanged.
                          if(Integer.parseInt(points)>=10){
                              if(SingleDigit.equals("All")){
                                  InsertDataTmpDataAll(PlayDate,"Red Bracket",points,uid,mrk_id,"redBracket");
                              }
                              else{
                                  // Only an exact string match with a generated number is
                                  // accepted.
                                  if(isDigitExist(SingleDigit)){
                                      InsertDataTmpData(PlayDate,"Red Bracket", SingleDigit,points,uid,mrk_id,"redBracket");
                                  }else{
                                      single_digit.setError("Invalid Digit! Please Correct It !");
                                      single_digit.requestFocus();
                                      single_digit.setFocusable(true);
                                  }
                              }
                          }else{
                              point.setError("Minimum 10 Rs Play !");
                              point.requestFocus();
                              point.setFocusable(true);
                          }
                      }
                      else{
                          showNoNetworkConnection();
                      }
              }
              else {
                  dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet","error");
              }

           }
       });


       submit_btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Submit is refused while the cart total is zero.
               if(total_play_amount!=0){
                   if(isInternetConnction()){
                       PlayGames(uid);
                   }
                   else {
                       showNoNetworkConnection();
                   }
               }
               else{
                   dialogBox.ShowDialogBox("Please Play Games !","error");
               }
           }
       });

    }

    /**
     * Loads the selectable play dates for the market and game type. With option "show" the picker
     * opens as soon as they arrive; with any other value they are only stored for later.
     */
    private void getPlayDates(String mrk_id,String game_types,final String option){
        NetworkClient.getmInstance().getApi().getPlayDate(mrk_id,game_types).enqueue(new Callback<DateResponse>() {
            @Override
            public void onResponse(Call<DateResponse> call, Response<DateResponse> response) {
                // A null body leaves the earlier list in place, and failures are ignored too, so
                // the next tap on play_date tries again when the list is empty.
                if(response.body() != null){
                    playDateModelList.clear();
                    // The field is replaced by the server's list rather than filled in; the clear
                    // above empties the previous list object first.
                    playDateModelList = response.body().getPlayDate();
                    if(option.equals("show")){
                        showSpinnerPayDate(playDateModelList);
                    }
                }
            }

            @Override
            public void onFailure(Call<DateResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Adds one cart entry per bracket number with the same points and date, then refreshes once.
     * With 20 numbers and 10 points this adds 20 entries worth 200 in total.
     */
    private void InsertDataTmpDataAll(String PlayDate,String gameType,String points,int uid,String mrk_id,String gameName ){
        for(int i = 0; i<numbersModelList.size();i++){
            // Each entry records the device clock time, formatted as HH:mm:ss, at the moment it
            // was added.
            String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            cartModelList.add(new CartModel(String.valueOf(uid), mrk_id, "8",numbersModelList.get(i).getNum(),
                    "","","","",gameType, gameName, points, PlayDate, time));
        }
        UpdateCartData();
    }

    private void UpdateCartData(){
        // A new adapter is built on each call, so the list shows the current cartModelList, and
        // DeleteCart removes entries from that same list by position.
        cartAdapter = new CartAdapter(this,cartModelList,String.valueOf(uid),"redBracket",this);
        recyclerView.setAdapter(cartAdapter);
        total_play_amount=0;
        for (int i = 0; i<cartModelList.size();i++){
            // Points are stored as strings and parsed here; an entry reaches the cart only after
            // checkBalance has already parsed the same text.
            total_play_amount += Integer.parseInt(cartModelList.get(i).getPoint());
        }
        if(total_play_amount!=0){
            submit_btn.setText("SUBMIT BID ("+total_play_amount+")");
        }
        else{
            submit_btn.setText("SUBMIT BID");
        }
        // Brings the held amount in line with the new total. Example: the add button has handed
        // back the check's hold, so 0 is held, and the total is now 200; 200 moves from
        // wallet_amount into dumyWalletAmount.
        UpdateDummyWallet(total_play_amount);
        // The inputs are cleared and focus returns to the number field, ready for the next bid.
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

    /**
     * Linear scan over numbersModelList; returns true only for an exact, case-sensitive match with
     * a getNum value.
     */
    private boolean isDigitExist(String single_digits){
        for (int i =0; i<numbersModelList.size();i++){
            if(numbersModelList.get(i).getNum().equals(single_digits)){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds 20 entries: indices 0 to 9 pair a digit with itself ("00", "11"), and indices 10 to
     * 19 pair counter with its partner in jodiPartners ("05", "16", ... "50", ... "94"). Needs
     * jodiPartners to be filled first, which is why addInJodi runs earlier in onCreate.
     */
    private void getBracketNumbers(){
       for (int i =0; i<20;i++){
           if(i<10){
               numbersModelList.add(new NumbersModel(String.valueOf(i), i+""+i,"s"));
           }
           else{
               // counter is an int and jodiPartners holds strings, so + joins them as text:
               // counter 0 with partner "5" gives "05", and counter 7 with "2" gives "72".
               numbersModelList.add(new NumbersModel(String.valueOf(i), counter + jodiPartners.get(counter),"s"));
               counter++;
               // Resetting after the last entry leaves counter at 0 for any later call.
               if(i == 19){
                   counter = 0;
               }
           }
       }
       // Sorting happens here, so numbersModelList and numbers keep the same order.
       arrangeNumbers(numbersModelList);
    }

    /**
     * Sorts the list in place by getNum using String.compareTo, which orders as text: "05" before
     * "11" before "50". It then appends each value to numbers, which is not cleared, so a second
     * call would list every value twice.
     */
    private void arrangeNumbers(List<NumbersModel> numberlist){
        Collections.sort(numberlist, new Comparator<NumbersModel>() {
            @Override
            public int compare(NumbersModel o1, NumbersModel o2) {
                return o1.getNum().compareTo(o2.getNum());
            }
        });
        for(int i = 0; i<numberlist.size();i++){
            numbers.add(numberlist.get(i).getNum());
        }
    }


    /**
     * The cart resets only when the response reads "success"; any other answer closes the loader
     * and shows the error. On success the wallet is re-fetched from the server, and UpdateCartData
     * runs with an empty cart, returning the reservation.
     */
    private  void  PlayGames(final int  uid){
            // The loader is shown before the request and closed in every branch of both callbacks.
            dialogBox.ShowLoader(false,false);

        // The whole cart is sent in a single request.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().playFinalGamePlay(cartModelList);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if(response.body() != null){
                    if(response.body().getResponse().equals("success")){
                        cartModelList.clear();
                        // Requested before UpdateCartData sets dumyWalletAmount back to 0; the
                        // response subtracts whatever hold exists when it arrives.
                        getWalletAmount(uid);
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !","success");
                    }
                    else{
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
                    }
                }
                else{
                    dialogBox.CloseLoader();
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });

    }

    // check Market Status
    private void checkMarketStatus(final String openDateTime,final String closeDateTime,final String game_types){
        // The open and close strings from the intent must use this dd-MM-yyyy HH:mm:ss pattern.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    while (!isInterrupted()){
                        // An interrupt lands during the sleep and ends the loop through the
                        // InterruptedException handler.
                        Thread.sleep(1000);
                        // The comparison and any dialog run on the UI thread, because
                        // showCloseMarketDiloagbox builds views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current time is formatted and parsed back through the same
                                // pattern, which drops milliseconds, so it compares at the same
                                // precision as the market times.
                                String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(time);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                }catch (ParseException e1){
                                    e1.printStackTrace();
                                }
                                // check opentime
                                if(curDate.getTime() > openDateTimes.getTime()){
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                }catch (InterruptedException e){
                    // interrupted by the market-closed dialog or by onDestroy; just stop polling
                }catch (Exception e){
                    Toast.makeText(RedBracketActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox(){
        // Interrupting first stops the polling, so later ticks do not open more dialogs.
        thread.interrupt();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.warning_market_close,null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Touching outside the dialog does not close it; its OK button leaves the screen.
        dialog.setCanceledOnTouchOutside(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Holds the requested points only if the spendable balance is strictly greater than them,
     * moving them from wallet_amount to dumyWalletAmount and returning true. In "All" mode the
     * cost is points times numbers.size(). Example: with 20 numbers, 10 points and wallet_amount
     * 500, the cost is 200, and 500 > 200 passes, leaving 300 spendable and 200 held. A balance
     * exactly equal to the cost returns false, and nothing changes on false.
     */
    private boolean checkBalance(String points){
        // A points string that is not a plain integer throws NumberFormatException here.
        int amount = Integer.parseInt(points);
        boolean statuss;
        if(bid_all_bracket.isChecked()){
            if(wallet_amount>(numbers.size()*amount)){
                wallet_amount = wallet_amount -(numbers.size()*amount);
                dumyWalletAmount = dumyWalletAmount +(numbers.size()*amount);
                statuss = true;

            }
            else {
                statuss = false;
            }
        }else{
            if(wallet_amount>amount){
                wallet_amount = wallet_amount -amount;
                dumyWalletAmount = dumyWalletAmount +amount;
                statuss =true;

            }
            else{
                statuss = false;
            }
        }
        return statuss;
    }


    /**
     * Moves the difference between what is held and total back into wallet_amount, so that
     * afterwards dumyWalletAmount equals total. Example: held 250 with total 200 gives amt 50,
     * raising wallet_amount by 50 and leaving 200 held. Held 0 with total 200 gives amt -200,
     * which takes 200 from the wallet.
     */
    private void UpdateDummyWallet(int total){
        if(dumyWalletAmount!=total){
            int amt = dumyWalletAmount - total;
            wallet_amount = wallet_amount+amt;
            dumyWalletAmount = dumyWalletAmount-amt;
        }
    }

    /**
     * Adds one cart entry for the typed bracket number, then UpdateCartData refreshes the list,
     * the total and the held amount.
     */
    private void InsertDataTmpData(String PlayDate,String gameType,String single_digits,String points,int uid,String mrk_id,String gameName){

        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        cartModelList.add(new CartModel(String.valueOf(uid), mrk_id, "8", single_digits,"",
                "","","",gameType, gameName, points, PlayDate, time));
        UpdateCartData();
    }

    /**
     * Needs at least four dates, since rows one to four read indices 0 to 3 directly; a shorter
     * list throws IndexOutOfBoundsException.
     */
    private void showSpinnerPayDate(List<PlayDateModel> playDateModelList){
        List<String> playDateList = new ArrayList<>();
        List<String> DayList = new ArrayList<>();
        for(int i = 0; i<playDateModelList.size();i++){
            playDateList.add(playDateModelList.get(i).getDate());
            DayList.add(playDateModelList.get(i).getDay());
        }
        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

       LinearLayout first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_one = dialog.findViewById(R.id.d_first);
        TextView d_two = dialog.findViewById(R.id.d_second);
        TextView d_three = dialog.findViewById(R.id.d_third);
        TextView d_four = dialog.findViewById(R.id.d_fourth);

        TextView d_one_day = dialog.findViewById(R.id.d_first_day);
        TextView d_two_day = dialog.findViewById(R.id.d_second_day);
        TextView d_three_day = dialog.findViewById(R.id.d_third_day);
        TextView d_four_day = dialog.findViewById(R.id.d_fourth_day);

        d_one.setText(playDateList.get(0));
        d_one_day.setText(DayList.get(0));

        d_two.setText(playDateList.get(1));
        d_two_day.setText(DayList.get(1));

        d_three.setText(playDateList.get(2));
        d_three_day.setText(DayList.get(2));

        d_four.setText(playDateList.get(3));
        d_four_day.setText(DayList.get(3));

        first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first date keeps the intent's game type; the other three rows set
                // newgame_types to "both".
                newgame_types = game_types;
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }


    /**
     * Returns today's date shifted by days, in the given SimpleDateFormat pattern. For example,
     * days 1 gives tomorrow and -1 gives yesterday, and Calendar.add carries over into the next or
     * previous year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void Inits(){
        play_date = findViewById(R.id.play_date);
        single_digit = findViewById(R.id.red_bracket_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        bid_all_bracket = findViewById(R.id.bid_all_bracket);
        red_jodi_container = findViewById(R.id.red_jodi_container);
        title = findViewById(R.id.title);
        go_back = findViewById(R.id.go_back);
        wallet_amount_tv = findViewById(R.id.wallet_amount);
        title_section = findViewById(R.id.title_section);
        wallets = findViewById(R.id.wallets);
        title_bar = findViewById(R.id.title_bar);
    }

    @Override
    protected void onStart() {
        // Refreshes the balance each time the screen becomes visible again; by then onCreate has
        // already set uid.
        getWalletAmount(uid);
        super.onStart();
    }

    /**
     * Sets wallet_amount to the server value less the cart's reservation, and shows the server value.
     */
    private void getWalletAmount(int uid){
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if(response.body() != null){
                    // A body that is not a plain integer throws NumberFormatException here.
                    wallet_amount = Integer.parseInt(response.body().getResponse()) - dumyWalletAmount;
                    wallet_amount_tv.setText(response.body().getResponse()+"/-");
                }


            }

            // On failure wallet_amount keeps its previous value, which is 0 until a first
            // response, so checkBalance rejects every bid until one arrives.
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Pairs each digit d with d+5 when d is below 5 and with d-5 otherwise: 0 with 5, 4 with 9, 5
     * with 0 and 9 with 4. Clearing first keeps a repeat call at ten entries.
     */
    private void addInJodi(){
        jodiPartners.clear();
        for (int i = 0; i<10;i++) {
            if(i>=5){
                jodiPartners.add(String.valueOf(i - 5));
            }
            else{
                jodiPartners.add(String.valueOf(i + 5));
            }
        }
    }

    /**
     * Empties the cart and zeroes the total without touching the held amount. onCreate calls it on
     * a cart that is already empty, and PlayGames calls it after UpdateCartData has settled the
     * hold.
     */
    private  void cleareListAndAmount(){
        cartModelList.clear();
        total_play_amount=0;
    }

    @Override
    public void DeleteCart(int position) {
        cartModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread so it no longer posts work to a destroyed activity; if the
        // closed dialog already stopped it, interrupting a finished thread has no effect.
        thread.interrupt();
        super.onDestroy();
    }
}
