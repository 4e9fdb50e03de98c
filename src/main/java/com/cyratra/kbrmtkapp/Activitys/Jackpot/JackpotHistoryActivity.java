/*
 * Shows the user's jackpot bid history for a chosen date and show time. On every resume it loads
 * the show-time list into the spinner and fetches today's history with the "Select Time"
 * placeholder. The date field opens a picker that writes the date as dd-MM-yyyy. The search button
 * and a swipe both fetch using the date field and the spinner's current text. The option extra
 * from the intent goes into the title and into every history request. getAllHistory shows a
 * loader, and when the reply has a body it replaces the list and the adapter.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Adapter.Jackpot.JackpotHistoryAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotHistoryModel;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotHistoryModelResponse;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistory;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistoryResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JackpotHistoryActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<JackpotHistoryModel> jackpotHistoryModelList;
    List<JackpotTimeHistory> jackpotTimeModelList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The labels start with the "Select Time" placeholder, followed by the server's show times in
     * order, in upper case.
     */
    List<String> showTimeLabels;
    TextView select_date;
    MaterialButton btn_search;
    Spinner select_time;
    RelativeLayout go_back;
    TextView title;

    String option, ur_id;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    JackpotHistoryAdapter jackpotHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_history);
        option = getIntent().getStringExtra("option");
        // The user id is turned into a string once and reused by every history request.
        ur_id = String.valueOf(SharedPrefrense.getmInstance(JackpotHistoryActivity.this).getUser().getUr_id());
        recyclerView = findViewById(R.id.bidding_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        select_date = findViewById(R.id.select_date);
        btn_search = findViewById(R.id.btn_search);
        select_time = findViewById(R.id.select_time);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        dialogBox = new DialogBox(this);

        jackpotHistoryModelList = new ArrayList<>();
        jackpotTimeModelList = new ArrayList<>();
        showTimeLabels = new ArrayList<>();

        title.setText("Jackpot (" + option + ") History");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // The field starts at today in the same format the picker writes, so every request sends
        // dates in one format.
        String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        select_date.setText(dateNow);

        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date the field currently
                // shows.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // onDateSetListener is assigned further down, but onCreate has finished before any
                // click can happen, so the field already holds the listener when this runs.
                DatePickerDialog datePickerDialog = new DatePickerDialog(JackpotHistoryActivity.this, onDateSetListener, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Day and month are zero-padded to two digits. Day 7 with month index 10 gives
                // "07-11-" followed by the year, because the picker's months start at 0.
                String month1 = (month + 1) > 9 ? String.valueOf(month + 1) : "0" + (month + 1);
                String day = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
                select_date.setText(day + "-" + month1 + "-" + year);
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and getAllHistory's loader shows progress
                // instead.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    String select_dates = select_date.getText().toString();
                    // The sent value is the upper-cased show-time text, or "Select Time", which is
                    // also sent while the spinner holds no item before getAllTimes fills it.
                    String select_times = select_time.getSelectedItem() != null ? select_time.getSelectedItem().toString() : "Select Time";
                    getAllHistory(ur_id, select_times, option, select_dates);
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        // Unlike the swipe, the button does not check the connection before it sends the request.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select_dates = select_date.getText().toString();
                String select_times = select_time.getSelectedItem() != null ? select_time.getSelectedItem().toString() : "Select Time";
                getAllHistory(ur_id, select_times, option, select_dates);
            }
        });
    }

    private void getAllTimes() {
        // Only the app id is sent, so the list of show times does not depend on the user.
        NetworkClient.getmInstance().getApi().getJackpotTimeHistory(Variables.app_id)
                .enqueue(new Callback<JackpotTimeHistoryResponse>() {
                    @Override
                    public void onResponse(Call<JackpotTimeHistoryResponse> call, Response<JackpotTimeHistoryResponse> response) {
                        if (response.body() != null) {
                            // The labels are rebuilt from scratch, so loading again on each resume
                            // does not add duplicates.
                            jackpotTimeModelList.clear();
                            showTimeLabels.clear();
                            showTimeLabels.add("Select Time");
                            jackpotTimeModelList = response.body().getJackpotTimeHistoryList();
                            for (int i = 0; i < jackpotTimeModelList.size(); i++) {
                                // The spinner text built here is what later goes to getAllHistory
                                // as jt_id, so the request carries this label rather than a
                                // JackpotTimeHistory id.
                                showTimeLabels.add(jackpotTimeModelList.get(i).getShow_time().toUpperCase());
                            }
                            // A new adapter is set on each load, which moves the selection back to
                            // the placeholder at index 0.
                            ShowInAdapter(select_time, showTimeLabels);
                        }
                    }

                    @Override
                    public void onFailure(Call<JackpotTimeHistoryResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The closed spinner and its dropdown rows use separate custom layouts.
     */
    private void ShowInAdapter(Spinner select_time, List<String> showTimeLabels) {
        ArrayAdapter ad = new ArrayAdapter< >
                (this, R.layout.custom_spinner, showTimeLabels);
        ad.setDropDownViewResource
                (R.layout.custome_spinner_dropdown);
        select_time.setAdapter(ad);
    }

    private void getAllHistory(String ur_id, String jt_id, String option, String date) {
        // Both onResponse and onFailure close the loader.
        dialogBox.ShowLoader(true,true);
        NetworkClient.getmInstance().getApi().getJackpotHistory(ur_id, jt_id, option, date, Variables.app_id)
                .enqueue(new Callback<JackpotHistoryModelResponse>() {
                    @Override
                    public void onResponse(Call<JackpotHistoryModelResponse> call, Response<JackpotHistoryModelResponse> response) {
                        dialogBox.CloseLoader();
                        if (response.body() != null) {
                            jackpotHistoryModelList.clear();
                            jackpotHistoryModelList = response.body().getHistoryModelList();
                            jackpotHistoryAdapter = new JackpotHistoryAdapter(JackpotHistoryActivity.this, jackpotHistoryModelList);
                            recyclerView.setAdapter(jackpotHistoryAdapter);
                        }

                    }

                    @Override
                    public void onFailure(Call<JackpotHistoryModelResponse> call, Throwable t) {
                        dialogBox.CloseLoader();
                        Log.d("Error", "onFailure: " + t.getMessage());
                    }
                });
    }

    /**
     * This runs on every return to the screen. The results reset to today with "Select Time", but
     * the date field keeps whatever it showed before.
     */
    @Override
    protected void onResume() {
        if (isInternetConnction()) {
            getAllTimes();
            String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            getAllHistory(ur_id, "Select Time", option, dateNow);
        } else {
            showNoNetworkConnection();
        }
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
