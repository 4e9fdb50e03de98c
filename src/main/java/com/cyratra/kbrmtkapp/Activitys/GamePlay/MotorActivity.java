/*
 * Lets the user enter a set of distinct digits and a stake per number, expands them into
 * three-digit numbers and collects them in a cart that is sent to the server in one call. The
 * gameName extra picks the expansion: "sp_motor" takes every three-digit combination of distinct
 * digits, and any other value takes numbers with one digit doubled. The server balance is split
 * into a spendable part in wallet_amount and the cart's stake held in dumyWalletAmount, and the
 * two are reconciled after every cart change. Play dates come from the server and are picked in a
 * dialog, and the date picked decides whether Open is offered as a game type. A background thread
 * compares the clock with the market time about once a second and closes the screen through a
 * dialog once that time has passed.
 */
package com.cyratra.kbrmtkapp.Activitys.GamePlay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Activitys.Wallets.WalletActivity;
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
 * Implements CartListner so the cart adapter can report row deletions through DeleteCart, which
 * rebuilds the cart and returns the freed stake to the wallet.
 */
public class MotorActivity extends BaseActivity implements CartListner {
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    RecyclerView recyclerView;
    CartAdapter cartAdapter;
    List<CartModel> cartModelList;
    MaterialButton add_btn, submit_btn;
    TextView play_date, game_type, title, title_game;
    EditText single_digit, point;
    /**
     * Spendable balance: the server balance minus what the cart currently holds in
     * dumyWalletAmount.
     */
    int wallet_amount = 0;
    RelativeLayout go_back, title_section, wallets;
    TextView wallet_amount_tv;
    User user;
    int uid;
    Thread thread;
    Date curDate, openDateTimes, closeDateTimes;
    /**
     * newgame_types starts as the game_types extra and becomes "both" when any date row except the
     * first is picked; it decides whether the Open choice is shown.
     */
    String newgame_types, openDateTime, closeDateTime;
    List<String> arrangenumberlist;
    List<NumbersModel> numberModelList;
    List<NumbersModel> numbersModelList;
    List<NumbersModel> tmpnumberModelList;
    List<PlayDateModel> playDateModelList;
    LinearLayout title_bar;
    /**
     * dumyWalletAmount is the stake reserved for the cart and total_play_amount is the sum of the
     * cart rows' points; UpdateDummyWallet moves the reservation back to match the total.
     */
    int dumyWalletAmount, total_play_amount;
    DialogBox dialogBox;
    String market_names, game_types, mrk_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inits must run before the title text and the listeners are set, because both use the
        // views it looks up.
        Inits();
        cartModelList = new ArrayList<>();
        arrangenumberlist = new ArrayList<>();
        numberModelList = new ArrayList<>();
        numbersModelList = new ArrayList<>();
        tmpnumberModelList = new ArrayList<>();
        playDateModelList = new ArrayList<>();
        curDate = new Date();
        openDateTimes = new Date();
        closeDateTimes = new Date();
        wallet_amount = 0;
        dumyWalletAmount = 0;
        total_play_amount = 0;

        dialogBox = new DialogBox(this);

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = user.getUr_id();
        mrk_id = getIntent().getStringExtra("mrk_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");

        // The gameName extra must be present, since equals is called on it; "sp_motor" picks the
        // SP variant and any other value picks DP.
        if (getIntent().getStringExtra("gameName").equals("sp_motor")) {
            title.setText(market_names.toUpperCase() + " (SP MOTOR)");
            title_game.setText("SP MOTOR");
        } else {
            title.setText(market_names.toUpperCase() + " (DP MOTOR)");
            title_game.setText("DP MOTOR");
        }
        title.setSelected(true);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        cleareListAndAmount();
        ///////////// Get Current Wallet Amount
        getWalletAmount(uid);

        ////////// Get Play Date Data
        getPlayDates(mrk_id, game_types, "unshow");

        // Starts the polling that closes the screen after the market time; onDestroy interrupts
        // it.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        single_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //  Drop repeated digits from the input
                String str = single_digit.getText().toString();
                // The text is rewritten only when something was dropped, which ends the loop:
                // setText fires this watcher again and the second pass finds nothing to drop.
                // Typing 1231 leaves 123 with the cursor at the end.
                String result = removeDuplicates(str);
                if (!result.equals(str)) {
                    single_digit.setText(result);
                    single_digit.setSelection(single_digit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /////////////////////  opencloseDialog
        game_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(MotorActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.open_or_close_layout);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                LinearLayout open = dialog.findViewById(R.id.open);
                LinearLayout close = dialog.findViewById(R.id.close);
                // Close is always offered; Open only when newgame_types is "both".
                if (!newgame_types.equals("both")) {
                    open.setVisibility(View.GONE);
                }
                /////////////////// OPen Game
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        game_type.setText("Open");
                        dialog.dismiss();
                    }
                });
                ///////////////   Close Game
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        game_type.setText("Close");
                        dialog.dismiss();
                    }
                });
            }
        });

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates cached by the fetch in onCreate open at once; if that fetch failed or has
                // not answered yet, they are fetched again and the dialog opens when they arrive.
                if (isInternetConnction()) {
                    if (playDateModelList.size() > 0) {
                        showSpinnerPayDate(playDateModelList);
                    } else {
                        getPlayDates(mrk_id, game_types, "show");
                    }
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        /////////////// Insert Data Into Temparery List
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playdate = play_date.getText().toString();
                String gametype = game_type.getText().toString();
                String digit1 = single_digit.getText().toString();
                String amount = point.getText().toString();
                String gmname = null, gmid = null;

                // The game name and id stored on each cart row follow the gameName extra.
                if (getIntent().getStringExtra("gameName").equals("sp_motor")) {
                    gmname = "singlePanna";
                    gmid = "3";
                } else {
                    gmname = "doublePanna";
                    gmid = "4";
                }

                // Checks run in this order and stop at the first failure; the two placeholder
                // texts are what the date and game-type views show until a choice is made.
                if (playdate.equals("SELECT DATE")) {
                    dialogBox.ShowDialogBox("Please Select Date", "error");
                } else if (gametype.equals("SELECT GAME TYPE")) {
                    dialogBox.ShowDialogBox("Please Select Game Type", "error");
                } else if (digit1.equals("")) {
                    single_digit.setError("Digits Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (digit1.length() < 4) {
                    single_digit.setError("Minimum 4 Digits Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (amount.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (checkBalance(amount)) {
                    // Give the pre-check's reservation back; only the total check in
                    // InsertDataTmpData reserves.
                    UpdateDummyWallet(total_play_amount);
                    // The network check comes after the reservation was returned, so refusing here
                    // changes no balances.
                    if (isInternetConnction()) {
                        // The amount must parse as an int; below 10 the row is refused, and the
                        // wallet is already back to its state before the click.
                        if (Integer.parseInt(amount) >= 10) {
                            InsertDataTmpData(playdate, gametype, digit1, amount, uid, mrk_id, gmname, gmid);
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
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the cart sums to zero points.
                if (total_play_amount != 0) {
                    ////// Network Check
                    if (isInternetConnction()) {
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
     * A dateopt of "show" opens the picker when dates arrive; any other value, such as "unshow",
     * only caches them. A failed call changes nothing.
     */
    private void getPlayDates(String mrk_id, String game_types, String dateopt) {
        NetworkClient.getmInstance().getApi().getPlayDate(mrk_id, game_types).enqueue(new Callback<DateResponse>() {
            @Override
            public void onResponse(Call<DateResponse> call, Response<DateResponse> response) {
                if (response.body() != null) {
                    playDateModelList.clear();
                    // The field is replaced by the response's own list, so the clear above only
                    // empties the old list object.
                    playDateModelList = response.body().getPlayDate();
                    if (dateopt.equals("show")) {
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
     * Keeps the first occurrence of each character in input order; "4474" gives "47".
     */
    public String removeDuplicates(String s) {
        String res = "";
        for (int i = 0; i < s.length(); i++) {
            if (!res.contains(String.valueOf(s.charAt(i)))) {
                res += String.valueOf(s.charAt(i));
            }
        }
        return res;
    }

    private void cleareListAndAmount() {
        cartModelList.clear();
        total_play_amount = 0;
    }

    /**
     * Shows a blocking loader and sends the whole cart in one call; every outcome closes the
     * loader and shows a dialog.
     */
    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().playFinalGamePlay(cartModelList);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    String responseCode = response.body().getResponse();
                    // Only the exact string "success" counts; UpdateCartData on the emptied cart
                    // then sets the total and reservation to zero, so the re-fetched balance is
                    // not reduced by an old reservation.
                    if (responseCode.equals("success")) {
                        cartModelList.clear();
                        getWalletAmount(uid);
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !", "success");
                    } else {
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                    }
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
     * Always fills exactly four rows, so the list must hold at least four entries or get(3)
     * throws.
     */
    private void showSpinnerPayDate(List<PlayDateModel> playDateModelList) {
        List<String> dates = new ArrayList<>();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < playDateModelList.size(); i++) {
            dates.add(playDateModelList.get(i).getDate());
            days.add(playDateModelList.get(i).getDay());
        }

        Dialog dialog = new Dialog(MotorActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);
        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_day = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);
        d_first.setText(dates.get(0));
        d_first_day.setText(days.get(0));
        d_second.setText(dates.get(1));
        d_second_day.setText(days.get(1));
        d_third.setText(dates.get(2));
        d_third_day.setText(days.get(2));
        d_fourth.setText(dates.get(3));
        d_fourth_day.setText(days.get(3));


        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row restores the market's own game types; the other three allow both
                // Open and Close.
                newgame_types = game_types;
                play_date.setText(dates.get(0));
                dialog.dismiss();
            }
        });
        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(dates.get(1));
                dialog.dismiss();
            }
        });
        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(dates.get(2));
                dialog.dismiss();
            }
        });
        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newgame_types = "both";
                play_date.setText(dates.get(3));
                dialog.dismiss();
            }
        });
        // Opening the picker resets the game type, so it has to be chosen again after the date.
        game_type.setText("SELECT GAME TYPE");
    }

    /**
     * Returns today moved by days in the given pattern; days 1 gives tomorrow, -1 yesterday.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        // The openDateTime and closeDateTime extras must match this pattern to parse.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // The background thread only sleeps; the comparison runs on the UI thread
                        // because it writes fields and may show a dialog.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting now and parsing it back drops milliseconds, so
                                // comparisons are in whole seconds.
                                String currdatetime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = myFormat.parse(currdatetime);
                                    openDateTimes = myFormat.parse(openDateTime);
                                    closeDateTimes = myFormat.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // With "both" the open time is the cutoff, otherwise the close
                                // time; with a cutoff of 10:00:00 the dialog appears at 10:00:01.
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted by the market-closed dialog or by onDestroy; just stop polling
                } catch (Exception e) {
                    // Any other exception also ends polling, with its message shown in a toast.
                    Toast.makeText(MotorActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first ends the polling loop so no further ticks are posted.
        thread.interrupt();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.warning_market_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Touching outside does not dismiss it; OK leaves the screen.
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
     * Reserves only when points are strictly below the spendable balance, moving them from
     * wallet_amount to dumyWalletAmount. With wallet 100, points 100 returns false and changes
     * nothing, while points 40 leaves wallet 60 and reserves 40 more.
     */
    private boolean checkBalance(String points) {
        if (wallet_amount > Integer.parseInt(points)) {
            wallet_amount = wallet_amount - Integer.parseInt(points);
            dumyWalletAmount = dumyWalletAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves the difference between the reserved amount and the real cart total back into
     * wallet_amount. After this, dumyWalletAmount equals the total and wallet_amount equals the
     * balance minus the cart. For example, with a balance of 1000, wallet 950 and reserved 50,
     * calling this with a total of 40 gives compare 10, wallet 960 and reserved 40.
     */
    private void UpdateDummyWallet(int total) {
        // When the two already match, nothing moves.
        if (dumyWalletAmount != total) {
            int compare = dumyWalletAmount - total;
            wallet_amount = wallet_amount + compare;
            dumyWalletAmount = dumyWalletAmount - compare;
        }
    }

    /**
     * Expands the digits into three-digit numbers, checks the balance for count × points, and
     * appends one cart row per number.
     */
    private void InsertDataTmpData(String dateTime, String game_type, String single_digits, String points,
                                   int uid, String mrk_id, String gameName, String gm_id) {
        numberModelList.clear();
        numbersModelList.clear();
        for (int i = 0; i < single_digits.length(); i++) {
            numberModelList.add(new NumbersModel("", String.valueOf(single_digits.charAt(i)), ""));
        }

        // Sorting digit strings puts them in ascending order, so every number built below has
        // ascending digits and a 0 can only come first.
        Collections.sort(numberModelList, new Comparator<NumbersModel>() {
            @Override
            public int compare(NumbersModel lhs, NumbersModel rhs) {
                return lhs.getNum().compareTo(rhs.getNum());
            }
        });

        arrangenumberlist.clear();
        if (numberModelList.size() > 0) {
            for (int a = 0; a < numberModelList.size(); a++) {
                arrangenumberlist.add(numberModelList.get(a).getNum());
            }
        }


        //////////////////////////////  Arrangement
        if (getIntent().getStringExtra("gameName").equals("sp_motor")) {
            tmpnumberModelList.clear();
            // The indexes l, l+l1+1 and l+l1+l2+2 always increase, so each three-digit combination
            // appears once; "1234" gives 123, 124, 134 and 234.
            for (int l = 0; l <= arrangenumberlist.size() - 2; l++) {
                for (int l1 = 0; l1 < arrangenumberlist.size() - 2; l1++) {
                    for (int l2 = 0; l2 < arrangenumberlist.size() - 2; l2++) {
                        if (arrangenumberlist.size() > l + l1 + l2 + 2) {
                            tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(l)
                                    + arrangenumberlist.get(l + l1 + 1) + arrangenumberlist.get(l + l1 + l2 + 2), ""));
                        }
                    }
                }
            }
            for (int k = 0; k < tmpnumberModelList.size(); k++) {
                String number = tmpnumberModelList.get(k).getNum();
                String first = String.valueOf(number.charAt(0));
                String second = String.valueOf(number.charAt(1));
                String third = String.valueOf(number.charAt(2));
                // A leading 0 is moved to the end, so 012 becomes 120.
                if (first.equals("0")) {
                    numbersModelList.add(new NumbersModel("", second + third + first, ""));
                } else {
                    numbersModelList.add(new NumbersModel("", number, ""));
                }
            }

            // Final numbers are sorted as strings for the cart order.
            Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
                @Override
                public int compare(NumbersModel lhs, NumbersModel rhs) {
                    return lhs.getNum().compareTo(rhs.getNum());
                }
            });

        } else {
            tmpnumberModelList.clear();
            // This pair of loops doubles the lower digit and adds a higher one; "1234" gives 112,
            // 113, 114, 223, 224 and 334.
            for (int l = 0; l <= arrangenumberlist.size() - 1; l++) {
                for (int l1 = 0; l1 <= arrangenumberlist.size() - 1; l1++) {
                    if (arrangenumberlist.size() > l + l1 + 1) {
                        tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(l)
                                + arrangenumberlist.get(l) + arrangenumberlist.get(l + l1 + 1), ""));
                    }
                }
            }

            // This pair doubles the higher digit; "1234" gives 122, 133, 144, 233, 244 and 344, so
            // four digits give 12 numbers in all.
            for (int l = 0; l <= arrangenumberlist.size() - 1; l++) {
                for (int l1 = 0; l1 <= arrangenumberlist.size() - 1; l1++) {
                    if (arrangenumberlist.size() > l + l1 + 1) {
                        tmpnumberModelList.add(new NumbersModel("", arrangenumberlist.get(l)
                                + arrangenumberlist.get(l + l1 + 1) + arrangenumberlist.get(l + l1 + 1), ""));
                    }
                }
            }

            for (int k = 0; k < tmpnumberModelList.size(); k++) {
                String number = tmpnumberModelList.get(k).getNum();
                String first = String.valueOf(number.charAt(0));
                String second = String.valueOf(number.charAt(1));
                String third = String.valueOf(number.charAt(2));
                // A pair of 0s comes from the first loops and a single leading 0 from the second,
                // and both move the 0s to the end: 005 becomes 500 and 055 becomes 550.
                if (first.equals("0") && second.equals("0")) {
                    numbersModelList.add(new NumbersModel("", third + second + first, ""));
                } else if (first.equals("0")) {
                    numbersModelList.add(new NumbersModel("", second + third + first, ""));
                } else {
                    numbersModelList.add(new NumbersModel("", number, ""));
                }
            }

            Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
                @Override
                public int compare(NumbersModel lhs, NumbersModel rhs) {
                    return lhs.getNum().compareTo(rhs.getNum());
                }
            });
        }
        //////////////////////////// Check Balance

        if (checkBalance(String.valueOf(numbersModelList.size() * Integer.parseInt(point.getText().toString())))) {

            // Each number becomes one row with the per-number points, the chosen date and the
            // current time; the whole set was reserved above as count × points, so 4 numbers at 10
            // points reserves 40.
            for (int i = 0; i < numbersModelList.size(); i++) {
                String curr_time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                cartModelList.add(new CartModel(String.valueOf(user.getUr_id()), getIntent().getStringExtra("mrk_id"),
                        gm_id, numbersModelList.get(i).getNum(), "", "", "",
                        "", game_type, gameName, point.getText().toString(), play_date.getText().toString(), curr_time));
            }
            // UpdateCartData then finds the new total equal to the reservation, so the wallet does
            // not move again.
            UpdateCartData();
        } else {
            dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
        }
    }

    /**
     * Builds a new adapter on each change and sums every row's points, which must parse as ints,
     * then reconciles the reservation with that total.
     */
    private void UpdateCartData() {
        cartAdapter = new CartAdapter(this, cartModelList, String.valueOf(uid),"SingleDigit", this);
        recyclerView.setAdapter(cartAdapter);
        total_play_amount = 0;
        for (int a = 0; a < cartModelList.size(); a++) {
            int amt = Integer.parseInt(cartModelList.get(a).getPoint());
            total_play_amount += amt;
        }
        if (total_play_amount != 0) {
            submit_btn.setText("SUBMIT BID" + " (" + total_play_amount + ")");
        } else {
            submit_btn.setText("SUBMIT BID");
        }
        // Deleting a 10-point row from a 40-point cart gives a total of 30 against a reservation
        // of 40, so 10 goes back to wallet_amount.
        UpdateDummyWallet(total_play_amount);
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.game_type);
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

    /**
     * Re-fetches the balance each time the screen becomes visible, such as on return from
     * WalletActivity.
     */
    @Override
    protected void onStart() {
        ///////////// Get Current Wallet Amount
        getWalletAmount(uid);
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    private void getWalletAmount(int uid) {
        // A failed call leaves the balance and its text as they were.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // The server returns the balance as a string, which must parse as an integer.
                    // The cart's reservation stays taken from it, and the server balance is shown.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_wallet_menu, menu);
        // Swaps the wallet text view for the one in the menu's action view; later balance answers
        // write into this one.
        wallet_amount_tv = MenuItemCompat.getActionView(menu.findItem(R.id.wallet_amount)).findViewById(R.id.wallet_am);
        getWalletAmount(uid);
        // Shows the local wallet_amount at once; the answer to the call above later replaces it
        // with the server balance and "/-".
        String amount = wallet_amount + "";
        wallet_amount_tv.setText(amount);
        wallet_amount_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MotorActivity.this, WalletActivity.class));
            }
        });
        return true;
    }

    ///////// Cart Remove Data
    @Override
    public void DeleteCart(int pos) {
        // pos must be a valid cart index; UpdateCartData then returns the removed row's stake to
        // the wallet.
        cartModelList.remove(pos);
        UpdateCartData();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread so no more ticks are posted after the screen is gone.
        thread.interrupt();
        super.onDestroy();
    }

}
