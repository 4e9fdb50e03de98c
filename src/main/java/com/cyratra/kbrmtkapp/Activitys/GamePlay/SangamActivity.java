/*
 * Lets the user build a cart of sangam bids for one market and date, then sends the whole cart in
 * one request. onCreate reads the market extras, loads the wallet and play dates, builds the digit
 * and panna lists, and starts a once-a-second check that shows a closed warning after the open
 * time. Each add is checked against those lists and the wallet, stored as a CartModel, and added
 * into the total by UpdateCartData. UpdateCartData also keeps dumyWalletAmount equal to the cart
 * total, so wallet_amount stays the amount still spendable. CartSangamAdapter reports deletes
 * through DeleteCarts, and a successful submit empties the cart and fetches the wallet again.
 */
package com.cyratra.kbrmtkapp.Activitys.GamePlay;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Adapter.Cart.CartSangamAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Cart.CartModel;
import com.cyratra.kbrmtkapp.Model.DateResponse;
import com.cyratra.kbrmtkapp.Model.PlayDateModel;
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
 * Half sangam (open digit with close panna, or open panna with close digit) and full sangam (open
 * panna with close panna), by the "gameName" extra "halfSangam" or "fullSangam". Like
 * RedBracketActivity it closes at the market's open time.
 */
public class SangamActivity extends BaseActivity implements MarketCartListener {

    TextView play_date, title, wallet_amount_tv, sangam_open_label, sangam_close_label;
    AutoCompleteTextView sangam_open, sangam_close;
    EditText point;
    MaterialButton add_btn, submit_btn;
    RadioGroup sangam_half_type;
    RadioButton sangam_open_digit_type;
    RelativeLayout go_back;
    RecyclerView recyclerView;
    CartSangamAdapter cartSangamAdapter;
    /**
     * Balance left to spend: the fetched wallet less whatever the cart has reserved.
     */
    int wallet_amount = 0;
    /**
     * Points reserved by the cart; after every UpdateCartData it equals total_play_amount.
     */
    int dumyWalletAmount = 0;
    /**
     * Sum of the cart's points, shown on the submit button; when it is zero, submit is refused.
     */
    int total_play_amount = 0;
    int uid;
    User user;
    DialogBox dialogBox;
    /**
     * Polling thread from checkMarketStatus; interrupted when the closed dialog appears or the
     * activity is destroyed.
     */
    Thread thread;
    /**
     * Written only by the polling check; if a parse fails, both dates keep their previous values.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    String mrk_id, market_names, gameName, game_types, openDateTime;
    /**
     * Set by setSangamFields; they decide which list each side is checked against and which
     * CartModel arguments an add fills.
     */
    boolean openIsDigit, closeIsDigit;
    /**
     * Filled once by getSangamNumbers; the same lists serve as suggestions and as the full set of
     * valid entries.
     */
    List<String> digits = new ArrayList<>();
    List<String> pannas = new ArrayList<>();
    List<CartModel> cartModelList;
    /**
     * Empty until getPlayDates answers; a date tap on an empty list fetches the dates and then
     * shows them.
     */
    List<PlayDateModel> playDateModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sangam);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Inits();
        cartModelList = new ArrayList<>();
        playDateModelList = new ArrayList<>();
        dialogBox = new DialogBox(this);

        user = SharedPrefrense.getmInstance(this).getUser();
        uid = user.getUr_id();
        mrk_id = getIntent().getStringExtra("mrk_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        game_types = getIntent().getStringExtra("game_types");
        market_names = getIntent().getStringExtra("market_name");
        gameName = getIntent().getStringExtra("gameName");

        // Any gameName other than "halfSangam" is treated as full sangam, which hides the
        // digit-side radio group.
        if (gameName.equals("halfSangam")) {
            title.setText(market_names.toUpperCase() + " (HALF SANGAM)");
        } else {
            title.setText(market_names.toUpperCase() + " (FULL SANGAM)");
            sangam_half_type.setVisibility(View.GONE);
        }
        title.setSelected(true);

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        getWalletAmount(uid);
        // "unshow" fetches the dates in the background, so a later tap on the date field can open
        // the picker at once.
        getPlayDates(mrk_id, game_types, "unshow");
        cleareListAndAmount();
        // Must run before setSangamFields, whose suggestion adapters are built on these lists.
        getSangamNumbers();
        setSangamFields();
        // Polling starts here, even if the open time has already passed, in which case the warning
        // appears after about a second.
        checkMarketStatus(openDateTime);

        sangam_half_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the half sangam side swaps which field takes a digit and clears both
                // entries.
                setSangamFields();
            }
        });

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternetConnction()) {
                    // Uses the cached dates if present; otherwise fetches them with "show" so the
                    // picker opens when they arrive.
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

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PlayDate = play_date.getText().toString();
                String open = sangam_open.getText().toString();
                String close = sangam_close.getText().toString();
                String points = point.getText().toString();

                // The date field reads SELECT DATE until a row in showSpinnerPayDate sets a real
                // date.
                if (PlayDate.equals("SELECT DATE")) {
                    dialogBox.ShowDialogBox("Please Select Date", "error");
                } else if (open.equals("")) {
                    sangam_open.setError(sangam_open_label.getText() + " Required !");
                    sangam_open.requestFocus();
                } else if (close.equals("")) {
                    sangam_close.setError(sangam_close_label.getText() + " Required !");
                    sangam_close.requestFocus();
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                } else if (!isInternetConnction()) {
                    showNoNetworkConnection();
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Play !");
                    point.requestFocus();
                } else if (!(openIsDigit ? digits : pannas).contains(open)) {
                    sangam_open.setError("Invalid " + sangam_open_label.getText() + " ! Please Correct It !");
                    sangam_open.requestFocus();
                } else if (!(closeIsDigit ? digits : pannas).contains(close)) {
                    sangam_close.setError("Invalid " + sangam_close_label.getText() + " ! Please Correct It !");
                    sangam_close.requestFocus();
                } else if (checkBalance(points)) {
                    InsertDataTmpData(PlayDate, open, close, points);
                } else {
                    dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cart entry is at least 10, so a non-zero total means the cart is not empty.
                if (total_play_amount != 0) {
                    if (isInternetConnction()) {
                        PlayGames(uid);
                    } else {
                        showNoNetworkConnection();
                    }
                } else {
                    dialogBox.ShowDialogBox("Please Play Games !", "error");
                }
            }
        });
    }

    /**
     * Labels each side and gives it its suggestions: half sangam has one digit side, picked by the
     * radio buttons; full sangam has pannas on both sides.
     */
    private void setSangamFields() {
        // Full sangam makes both flags false, so both sides are pannas; half sangam makes exactly
        // one flag true, chosen by the open-digit button.
        openIsDigit = gameName.equals("halfSangam") && sangam_open_digit_type.isChecked();
        closeIsDigit = gameName.equals("halfSangam") && !sangam_open_digit_type.isChecked();
        sangam_open_label.setText(openIsDigit ? "Open Digit" : "Open Panna");
        sangam_close_label.setText(closeIsDigit ? "Close Digit" : "Close Panna");
        sangam_open.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, openIsDigit ? digits : pannas));
        sangam_close.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, closeIsDigit ? digits : pannas));
        // Clears both entries so a value typed for one kind of side is not left in a side that now
        // expects the other kind.
        sangam_open.setText("");
        sangam_close.setText("");
    }

    /**
     * Digits are 0 to 9. Pannas are written as MotorActivity writes them: three digits rising, with
     * 0 counted after 9 ("123", "120", "112", "100", "000"), 220 in all.
     */
    private void getSangamNumbers() {
        // Index 9 of order is '0', so zero sorts after nine; for example, i=0, j=1, k=9 gives
        // "120", and i=j=k=9 gives "000".
        String order = "1234567890";
        for (int i = 0; i < 10; i++) {
            // Added in the outer loop, so each of 0 to 9 appears once.
            digits.add(String.valueOf(i));
            // Starting j at i and k at j keeps the three positions non-decreasing, so each set of
            // three digits appears once.
            for (int j = i; j < 10; j++) {
                for (int k = j; k < 10; k++) {
                    pannas.add("" + order.charAt(i) + order.charAt(j) + order.charAt(k));
                }
            }
        }
    }

    private void InsertDataTmpData(String PlayDate, String open, String close, String points) {
        // Local time of the add, stored with the bid.
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        if (gameName.equals("halfSangam")) {
            // A digit goes in the fifth argument for the open side or the sixth for the close
            // side; a panna goes in the seventh for open or the eighth for close.
            if (openIsDigit) {
                cartModelList.add(new CartModel(String.valueOf(uid), mrk_id, "6", "", open, "", "", close,
                        "Half Sangam", gameName, points, PlayDate, time));
            } else {
                cartModelList.add(new CartModel(String.valueOf(uid), mrk_id, "6", "", "", close, open, "",
                        "Half Sangam", gameName, points, PlayDate, time));
            }
        } else {
            // Full sangam fills only the seventh and eighth arguments, open panna then close
            // panna.
            cartModelList.add(new CartModel(String.valueOf(uid), mrk_id, "7", "", "", "", open, close,
                    "Full Sangam", gameName, points, PlayDate, time));
        }
        UpdateCartData();
    }

    /**
     * Recreates the adapter and recomputes the total from the cart, then brings the wallet
     * reservation in line with it and clears the inputs.
     */
    private void UpdateCartData() {
        // A new adapter is built on every change and given this activity as the listener, so its
        // deletes reach DeleteCarts.
        cartSangamAdapter = new CartSangamAdapter(this, cartModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(cartSangamAdapter);
        total_play_amount = 0;
        for (int i = 0; i < cartModelList.size(); i++) {
            // Every stored point string passed the numeric checks on add, so parsing here is
            // expected to succeed.
            total_play_amount += Integer.parseInt(cartModelList.get(i).getPoint());
        }
        if (total_play_amount != 0) {
            submit_btn.setText("SUBMIT BID (" + total_play_amount + ")");
        } else {
            submit_btn.setText("SUBMIT BID");
        }
        // Example: wallet 100, add 30: checkBalance leaves wallet 70 and reserve 30, the total is
        // 30, and nothing moves. Delete it: the total is 0, so 30 returns to the wallet (100) and
        // the reserve becomes 0.
        UpdateDummyWallet(total_play_amount);
        sangam_open.setText("");
        sangam_close.setText("");
        point.setText("");
        // Focus goes back to the open field for the next bid.
        sangam_open.requestFocus();
    }

    /**
     * The wallet must be strictly greater than the points; on success the points are reserved in
     * dumyWalletAmount.
     */
    private boolean checkBalance(String points) {
        // Example: with a wallet of 50, a 50-point bid is refused and a 49-point bid passes,
        // leaving 1.
        if (wallet_amount > Integer.parseInt(points)) {
            wallet_amount = wallet_amount - Integer.parseInt(points);
            dumyWalletAmount = dumyWalletAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    private void UpdateDummyWallet(int total) {
        // Moves the gap between the reserve and the total back into wallet_amount; the gap is
        // positive after a delete and negative if the reserve falls short. Afterwards the reserve
        // equals total.
        if (dumyWalletAmount != total) {
            int amt = dumyWalletAmount - total;
            wallet_amount = wallet_amount + amt;
            dumyWalletAmount = dumyWalletAmount - amt;
        }
    }

    /**
     * Changes only the list and the total, not the adapter, the button or the reserve; callers
     * rely on UpdateCartData for those.
     */
    private void cleareListAndAmount() {
        cartModelList.clear();
        total_play_amount = 0;
    }

    /**
     * The whole cart goes in one request; uid is used only to fetch the wallet again afterwards.
     */
    private void PlayGames(final int uid) {
        dialogBox.ShowLoader(false, false);
        NetworkClient.getmInstance().getApi().playFinalGamePlay(cartModelList).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                dialogBox.CloseLoader();
                if (response.body() != null && response.body().getResponse().equals("success")) {
                    // The cart is emptied first, so UpdateCartData then sets the total to 0 and
                    // hands the whole reserve back. The wallet response arrives after this and is
                    // reduced by a reserve of 0.
                    cartModelList.clear();
                    getWalletAmount(uid);
                    UpdateCartData();
                    cleareListAndAmount();
                    dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !", "success");
                } else {
                    // Any failure keeps the cart and the reserve, so the same bids can be sent
                    // again.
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

    private void getPlayDates(String mrk_id, String game_types, final String option) {
        // With "show", the picker opens when the dates arrive; any other option only caches them.
        // A failure is ignored and the list stays as it was.
        NetworkClient.getmInstance().getApi().getPlayDate(mrk_id, game_types).enqueue(new Callback<DateResponse>() {
            @Override
            public void onResponse(Call<DateResponse> call, Response<DateResponse> response) {
                if (response.body() != null) {
                    // Replaces the list reference instead of filling the old list.
                    playDateModelList = response.body().getPlayDate();
                    if (option.equals("show")) {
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
     * Needs at least four play dates, as the date picker has four rows.
     */
    private void showSpinnerPayDate(List<PlayDateModel> playDateModelList) {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        int[] rows = {R.id.d_first_row, R.id.d_second_row, R.id.d_third_row, R.id.d_fourth_row};
        int[] dates = {R.id.d_first, R.id.d_second, R.id.d_third, R.id.d_fourth};
        int[] days = {R.id.d_first_day, R.id.d_second_day, R.id.d_third_day, R.id.d_fourth_day};
        // Exactly four rows are filled; any dates after the fourth are not shown.
        for (int i = 0; i < 4; i++) {
            // A final copy for each row, so each row's click sets its own date.
            final String date = playDateModelList.get(i).getDate();
            ((TextView) dialog.findViewById(dates[i])).setText(date);
            ((TextView) dialog.findViewById(days[i])).setText(playDateModelList.get(i).getDay());
            ((LinearLayout) dialog.findViewById(rows[i])).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_date.setText(date);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks every second and shows the closed warning once the open time has passed.
     */
    private void checkMarketStatus(final String openDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The background thread only waits; the comparison runs through runOnUiThread because it
        // may show a dialog.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeps before the first check, so the first result comes about one
                        // second after start.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(time);
                                    openDateTimes = formatter.parse(openDateTime);
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                // A strict comparison in whole seconds, as in GamesActivity: the
                                // open second itself still counts as open.
                                if (curDate.getTime() > openDateTimes.getTime() && !thread.isInterrupted()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted once the market-closed dialog is shown; just stop polling
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupted before the dialog is built, so the sleep throws and the polling loop ends.
        thread.interrupt();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.warning_market_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Outside touches do not close the warning; its OK button leaves the screen.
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

    @Override
    protected void onDestroy() {
        // Ends the polling loop when the activity goes away.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to the screen refreshes the balance while the cart's
        // reserve is still subtracted.
        getWalletAmount(uid);
        super.onStart();
    }

    private void getWalletAmount(int uid) {
        NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id).enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.body() != null) {
                    // The cart's reservation stays taken from the fetched balance, which is shown.
                    wallet_amount = Integer.parseInt(response.body().getResponse()) - dumyWalletAmount;
                    wallet_amount_tv.setText(response.body().getResponse() + "/-");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

    private void Inits() {
        play_date = findViewById(R.id.play_date);
        sangam_half_type = findViewById(R.id.sangam_half_type);
        sangam_open_digit_type = findViewById(R.id.sangam_open_digit_type);
        sangam_open_label = findViewById(R.id.sangam_open_label);
        sangam_close_label = findViewById(R.id.sangam_close_label);
        sangam_open = findViewById(R.id.sangam_open);
        sangam_close = findViewById(R.id.sangam_close);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        title = findViewById(R.id.title);
        go_back = findViewById(R.id.go_back);
        wallet_amount_tv = findViewById(R.id.wallet_amount);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void DeleteCarts(int pos) {
        // pos comes from CartSangamAdapter; UpdateCartData then lowers the total and returns the
        // removed points to wallet_amount.
        cartModelList.remove(pos);
        UpdateCartData();
    }
}
