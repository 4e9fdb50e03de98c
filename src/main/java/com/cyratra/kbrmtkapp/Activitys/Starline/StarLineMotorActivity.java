/*
 * Lets a player build and submit a cart of SP or DP motor bets for one star-line market. Typed
 * digits are turned into every three-digit number the chosen motor type allows, each at the
 * entered points. The add handler checks the input, InsertDataTmpData generates the numbers and
 * adds cart rows, and UpdateCartData rebuilds the list, recomputes the total and settles the local
 * wallet hold through UpdateDummyWallet. wallet_amount, dumyWalletAmount and total_play_amount are
 * shared state that checkBalance, UpdateDummyWallet, getWalletAmount and the delete and submit
 * paths keep in step, so that spendable balance equals server balance minus what the cart holds. A
 * background thread checks once a second whether the market close time has passed, and then blocks
 * the screen with a dialog that leaves it.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
 * DeleteCarts is the MarketCartListener callback, and this activity passes itself to each
 * StarLineCartAdapter it creates.
 */
public class StarLineMotorActivity extends BaseActivity implements MarketCartListener {

    EditText single_digit, point;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    StarLineCartAdapter cartAdapter;
    /**
     * Rows sent together in one request by PlayGames; each row is one number at one point value.
     */
    List<StarLineCartModel> cartModelList;
    String st_mrk_id, market_names, st_id;
    DialogBox dialogBox;
    User user;
    int uid;
    TextView title, title_game, wallet_amount_tv;
    RelativeLayout go_back, title_section, wallets;
    /**
     * Spendable balance as seen locally: the server balance minus dumyWalletAmount, lowered by
     * checkBalance and raised again by UpdateDummyWallet.
     */
    int wallet_amount = 0;
    String closeDateTime;
    /**
     * Market-close checker started by checkMarketStatus and interrupted by the close dialog and by
     * onDestroy.
     */
    Thread thread;
    /**
     * Last parsed current and close times; both start at construction time, so a failed parse is
     * compared using the values already held.
     */
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    /**
     * Input digits in ascending order; index arithmetic on this list drives number generation.
     */
    List<String> arrangenumberlist;
    LinearLayout title_bar;
    /**
     * numberModelList holds single digits, tmpnumberModelList holds raw three-digit combinations,
     * and numbersModelList holds the final numbers after any zero is moved.
     */
    List<NumbersModel> numberModelList;
    List<NumbersModel> numbersModelList;
    List<NumbersModel> tmpnumberModelList;
    String game_types;
    /**
     * dumyWalletAmount is the amount held against the cart, and total_play_amount is the sum of
     * row points, recomputed by UpdateCartData.
     */
    int dumyWalletAmount = 0, total_play_amount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_motor);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Inits();

        //initilization
        cartModelList= new ArrayList<>();
        arrangenumberlist = new ArrayList<>();
        numberModelList = new ArrayList<>();
        numbersModelList = new ArrayList<>();
        tmpnumberModelList = new ArrayList<>();

        dialogBox = new DialogBox(this);
        // uid comes from the stored user and is sent with every request and every cart row.
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = user.getUr_id();

        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        market_names = getIntent().getStringExtra("market_name");
         // Only "sp_motor" selects SP; any other gameName is treated as DP, and the same test is
         // repeated in the add handler and in InsertDataTmpData.
         if (getIntent().getStringExtra("gameName").equals("sp_motor"))
         {
             title.setText(market_names.toUpperCase()+" (SP MOTOR)");
             title_game.setText("SP MOTOR");
         }
         else
         {
             title.setText(market_names.toUpperCase()+" (DP MOTOR)");
             title_game.setText("DP MOTOR");
         }

        //selecting title
        title.setSelected(true);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // The list was just created, so this only zeroes the total before the balance is fetched
        // and the close checker starts.
        cleareListAndAmount();
        getWalletAmount(uid);
        // closeDateTime must parse as dd-MM-yyyy HH:mm:ss, or the close check never sees a valid
        // close time.
        checkMarketStatus(closeDateTime);


        single_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Duplicates are stripped as the user types, and the text is reset only when it
                // changed. The nested callback this triggers finds nothing to strip, so it does
                // not loop; for example, typing "1231" leaves "123" with the cursor at the end.
                String data = single_digit.getText().toString();
                String result = removeDuplicates(data);
                if (!result.equals(data)) {
                    single_digit.setText(result);
                    single_digit.setSelection(single_digit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // check sp motor or dp motor


                String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                String single_digits = single_digit.getText().toString();
                String points = point.getText().toString();
                String gameNm = "";
                String game_id = "";

                // Each row carries the game name and id: singlePanna with 2 for SP, doublePanna
                // with 3 for DP.
                if (getIntent().getStringExtra("gameName").equals("sp_motor")) {
                       gameNm = "singlePanna";
                       game_id = "2";
                } else {
                     gameNm = "doublePanna";
                    game_id = "3";
                }


                if (single_digits.equals("")) {
                    single_digit.setError("Digits Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (single_digits.length() < 4) {
                    single_digit.setError("Minimum 4 Digits Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {

                    // checkBalance needs the wallet to be strictly above the points, so one number
                    // staked with the whole balance is refused.
                    if (checkBalance(points)) {
                        // Gives the per-number hold back at once, so only InsertDataTmpData holds
                        // the whole bet.
                        UpdateDummyWallet(total_play_amount);
                        if (isInternetConnction()) {
                            // The hold from checkBalance was already returned, so refusing a stake
                            // under 10 leaves wallet_amount as it was.
                            if (Integer.parseInt(points) >= 10) {
                                InsertDataTmpData(date, single_digits, points, uid, st_mrk_id, gameNm, game_id);
                            } else {
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }
                        } else {
                            showNoNetworkConnection();
                        }
                    } else {
                        dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
                    }


                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero total means the cart is empty, so nothing is sent.
                if (total_play_amount != 0)
                {
                    if (isInternetConnction())
                    {
                        PlayGames(uid);
                    } else {
                        showNoNetworkConnection();
                    }
                } else {
                    dialogBox.ShowDialogBox("Please play Games !", "error");
                }
            }
        });


    }

    /**
     * Keeps the first occurrence of each character in its original order, e.g. "3323" becomes
     * "32".
     */
    public String removeDuplicates(String s) {
        String result = "";
        for (int i = 0; i < s.length(); i++) {
            String si = String.valueOf(s.charAt(i));
            if (!result.contains(si)) {
                result += si;
            }
        }
        return result;
    }

    /**
     * dumyWalletAmount is left alone here, so any hold is released only through UpdateDummyWallet.
     */
    private void cleareListAndAmount() {
        cartModelList.clear();
        total_play_amount = 0;
    }

    /**
     * Sends the whole cart in one call. On failure the cart and the hold stay as they are, so the
     * player can submit again.
     */
    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false,false);
        NetworkClient.getmInstance().getApi().playFinalStarLineGamePlay(cartModelList)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        // Only a body whose response is exactly "success" counts; a null body or
                        // any other value shows the error dialog.
                        if (response.body() != null && response.body().getResponse().equals("success")) {
                            cartModelList.clear();
                            // UpdateCartData on the emptied list sets the total to 0, so
                            // UpdateDummyWallet returns the whole hold to wallet_amount and zeroes
                            // dumyWalletAmount. The balance reply then sets wallet_amount to the
                            // server value minus a zero hold.
                            getWalletAmount(uid); // amount updates
                            UpdateCartData();
                            cleareListAndAmount();
                            dialogBox.CloseLoader();
                            dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !", "success");
                        } else {
                            dialogBox.CloseLoader();
                            dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable t) {
                        dialogBox.CloseLoader();
                        Log.d("Error:", t.getMessage());
                        dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                    }
                });
    }

    /**
     * Calendar.add carries across month and year ends; days -1 gives yesterday and 1 gives
     * tomorrow, formatted with the given pattern.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String closeDateTime) {
        // The worker only sleeps and posts, so curDate and closeDateTimes are read and written on
        // the UI thread alone. The current time is formatted and then parsed with the same pattern
        // to drop milliseconds, so both times compare at whole-second precision.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {

            @Override
            public void run() {
                try {
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(formattedDate);
                                    // If parsing fails, the previous values remain and the
                                    // comparison below uses them.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The test is strictly after, so with a close time of 18:00:00 a
                                // check at 18:00:00 keeps the market open and one at 18:00:01
                                // closes it.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An interrupt during sleep ends up here and ends the loop.
                    Log.d("Error:", "" + e.getMessage());
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops further checks from being posted, so the dialog is not stacked
        // again every second.
        thread.interrupt();
        final AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(StarLineMotorActivity.this);

        final View dialogview = getLayoutInflater().inflate(R.layout.warning_market_close, null);
        MaterialButton ok_btn = dialogview.findViewById(R.id.ok_btn);
        dialogbuilder.setView(dialogview);
        AlertDialog dialog = dialogbuilder.create();
        // An outside touch does not dismiss the dialog; only the OK button, which leaves the
        // screen, ends it.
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

    private boolean checkBalance(String points) {
        // The amount moves from wallet_amount into the hold: with a wallet of 100 and 40 points,
        // the result is true, the wallet drops to 60 and the hold rises by 40. With a wallet of 40
        // and 40 points, it returns false and nothing changes.
        if (wallet_amount > Integer.parseInt(points)) {
            wallet_amount = wallet_amount - Integer.parseInt(points);
            dumyWalletAmount = dumyWalletAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * dumyWalletAmount holds what has been taken off wallet_amount locally, and this hands back
     * any surplus over the cart total. Adding "1234" at 10 points takes 10 in the add handler,
     * which goes straight back, and then 40 for the full set, so the dummy is 40 for a cart of 40.
     */
    private void UpdateDummyWallet(int total_play_amount) {

        //if dummy wallet is not equal to total play then subtract from dummy wallet amount and add to wallet_amount
        if(dumyWalletAmount!=total_play_amount)
        {
            // The difference is what the hold exceeds the cart by. After a delete, a hold of 40
            // against a total of 30 gives 10, so the wallet gains 10 and the hold becomes 30.
            int difrence = dumyWalletAmount-total_play_amount;
            wallet_amount = wallet_amount+difrence;
            dumyWalletAmount = dumyWalletAmount-difrence;
        }

    }

    /**
     * Relies on the watcher having made the digits distinct, so every generated number is
     * distinct. The balance check below rereads the points field, which still holds the same text
     * as pointss during this click.
     */
    private void InsertDataTmpData(String date, String single_digits, String pointss, int uid, String st_mrk_id, final String usergame_type, String game_ids) {

        // Splits the input into single digits and sorts them, so every generated number has its
        // digits in ascending order before any zero is moved. Numbers left by a refused add are
        // dropped here.
        numberModelList.clear();
        numbersModelList.clear();
        for (int i = 0; i < single_digits.length(); i++) {
            numberModelList.add(new NumbersModel("", String.valueOf(single_digits.charAt(i)), ""));
        }
        // Comparing strings is enough here because every entry is a single character.
        Collections.sort(numberModelList, new Comparator<NumbersModel>() {
            public int compare(NumbersModel obj1, NumbersModel obj2) {
                // ## Ascending order
                return obj1.getNum().compareTo(obj2.getNum()); // To compare string values
            }
        });


        //sorted digits
        arrangenumberlist.clear();
        if (numberModelList.size() > 0) {
            for (int i = 0; i < numberModelList.size(); i++) {
                arrangenumberlist.add(numberModelList.get(i).getNum());
            }
        }

        //check sp motor or dp motor
         if (getIntent().getStringExtra("gameName").equals("sp_motor"))
         {
             //sp motor
             tmpnumberModelList.clear();
             // j, j+k+1 and j+k+h+2 are strictly increasing indices, and the bound test keeps the
             // last one in range. So each choice of three sorted digits appears exactly once:
             // "1234" gives 123, 124, 134 and 234, and n digits give n(n-1)(n-2)/6 numbers.
             for (int j = 0; j <= arrangenumberlist.size()-2; j++) {
                 for (int k = 0; k < arrangenumberlist.size()-2; k++) {
                     for (int h = 0; h < arrangenumberlist.size() - 2; h++) {
                         if (arrangenumberlist.size() > (j + k + h + 2)) {
                             tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(j) + arrangenumberlist.get(j + k + 1) + arrangenumberlist.get(j + k + h + 2), ""));
                         }
                     }
                 }
             }

             //move a leading 0 to the end, then arrange in ascending order

             for (int q = 0; q < tmpnumberModelList.size(); q++) {
                 String num = tmpnumberModelList.get(q).getNum();
                 String one_val = String.valueOf(num.charAt(0));
                 String two_val = String.valueOf(num.charAt(1));
                 String three_val = String.valueOf(num.charAt(2));

                 // Because the digits are sorted, 0 can only be the first digit, so "012" becomes
                 // "120".
                 if (one_val.equals("0")) {
                     numbersModelList.add(new NumbersModel("", two_val + three_val + one_val, ""));
                 } else {
                     numbersModelList.add(new NumbersModel("", "" + num, ""));
                 }

             }

             // The list is sorted again because moving zeros reorders it: "0123" yields 120, 130,
             // 230 and 123, which sort to 120, 123, 130, 230.
             Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
                 public int compare(NumbersModel obj1, NumbersModel obj2) {
                     // ## Ascending order
                     return obj1.getNum().compareTo(obj2.getNum()); // To compare string values
                 }
             });

         }
         else
         {
             //dp motor
             tmpnumberModelList.clear();
             // For every pair of positions j less than m, this pass makes "aab", where the smaller
             // digit is doubled: "1234" gives 112, 113, 114, 223, 224 and 334.
             for (int j = 0; j <= arrangenumberlist.size()-1; j++) {
                 for (int k = 0; k <= arrangenumberlist.size()-1; k++) {
                     if (arrangenumberlist.size() > (j + k + 1)) {
                         tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(j) + arrangenumberlist.get(j) + arrangenumberlist.get(j + k + 1), ""));
                     }
                 }
             }
             // This pass makes "abb", where the larger digit is doubled: 122, 133, 144, 233, 244
             // and 344. The two passes together give n(n-1) numbers, which is 12 for four digits.
             for (int j = 0; j <= arrangenumberlist.size()-1; j++) {
                 for (int k = 0; k <= arrangenumberlist.size()-1; k++) {
                     if (arrangenumberlist.size() > (j + k + 1)) {
                         tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(j) + arrangenumberlist.get(j + k + 1) + arrangenumberlist.get(j + k + 1), ""));
                     }
                 }
             }

             //move leading 0s to the end, then arrange in ascending order
             for (int q = 0; q < tmpnumberModelList.size(); q++) {
                 String num = tmpnumberModelList.get(q).getNum();
                 String one_val = String.valueOf(num.charAt(0));
                 String two_val = String.valueOf(num.charAt(1));
                 String three_val = String.valueOf(num.charAt(2));

                 // A zero can only be the smaller digit, so "00b" becomes "b00" and "0bb" becomes
                 // "bb0", e.g. 005 becomes 500 and 055 becomes 550.
                 if (one_val.equals("0") && two_val.equals("0"))
                 {
                     numbersModelList.add(new NumbersModel("", three_val + two_val + one_val, ""));
                 }
                 else
                 {
                     if (one_val.equals("0"))
                     {
                         numbersModelList.add(new NumbersModel("", two_val + three_val + one_val, ""));
                     } else {
                         numbersModelList.add(new NumbersModel("", "" + num, ""));
                     }
                 }
             }

             Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
                 public int compare(NumbersModel obj1, NumbersModel obj2) {
                     // ## Ascending order
                     return obj1.getNum().compareTo(obj2.getNum()); // To compare string values
                 }
             });

         }

        // The cost is the number count times the points, e.g. 12 numbers at 10 points is 120. A
        // refusal adds no rows and takes no hold.
        if (checkBalance(String.valueOf(numbersModelList.size()*Integer.parseInt(point.getText().toString())))) {

            for (int i = 0; i < numbersModelList.size(); i++) {
                // Each row gets the time at which it was added.
                String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                cartModelList.add(new StarLineCartModel(""+st_mrk_id, ""+st_id, ""+game_ids, ""+numbersModelList.get(i).getNum(), "" + usergame_type, "" + pointss, "" + date, "" + time, "" + uid, Variables.app_id));
            }
            UpdateCartData();
        } else {
            dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
        }

    }

    /**
     * Every change to the cart passes through here. The adapter is rebuilt with this activity as
     * listener, the total is summed from row points, the hold is settled against that total, and
     * the inputs are cleared for the next add.
     */
    private void UpdateCartData() {


        cartAdapter = new StarLineCartAdapter(this, cartModelList, String.valueOf(uid), "Motor",this);
        recyclerView.setAdapter(cartAdapter);
        total_play_amount = 0;
        for (int i = 0; i < cartModelList.size(); i++) {
            total_play_amount = total_play_amount + Integer.parseInt(cartModelList.get(i).getPoint());
        }
        if (total_play_amount != 0) {
            submit_btn.setText("SUBMIT BID (" + total_play_amount + ")");
        } else {
            submit_btn.setText("SUBMIT BID");
        }
        UpdateDummyWallet(total_play_amount);
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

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

    @Override
    protected void onStart() {
        // onStart also follows onCreate, so the first open fetches the balance twice; later calls
        // refresh it when the screen returns.
        getWalletAmount(uid);
        super.onStart();
    }

    private void getWalletAmount(int uid) {
        NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // The server sends the balance as a number string. What the cart holds stays
                // held, and the server balance is shown.
                if (response.body() != null) {
                    // With a server balance of 500 and a hold of 120, 380 becomes spendable while
                    // 500 is displayed.
                    wallet_amount = Integer.parseInt(response.body().getResponse()) - dumyWalletAmount;
                    wallet_amount_tv.setText(response.body().getResponse() + "/-");
                }
            }

            // A failed request leaves wallet_amount and the display unchanged.
            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the checker so it no longer posts checks to this activity after it is destroyed.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    public void DeleteCarts(int position) {
        // position indexes cartModelList, and UpdateCartData then releases that row's points from
        // the hold.
        cartModelList.remove(position);
        UpdateCartData();
    }
}
