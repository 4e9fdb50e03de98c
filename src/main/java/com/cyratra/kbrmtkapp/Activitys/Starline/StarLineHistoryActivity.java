/*
 * Shows one user's starline bid or win history for one market, filtered by a date and a time slot.
 * onCreate reads the option, market name and market id from the launching intent and the user id
 * from stored preferences, sets the title from the option, and wires the date picker,
 * pull-to-refresh and search button. onResume fills the time-slot spinner and fetches today's
 * history with the "Select Time" placeholder. Later searches send whatever date text and spinner
 * label are showing, and each history response is bound through a new adapter.
 */
package com.cyratra.kbrmtkapp.Activitys.Starline;

import android.app.DatePickerDialog;
import android.os.Bundle;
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
import com.cyratra.kbrmtkapp.Adapter.Starline.StarLineHistoryAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineHistoryModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineHistoryModelResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModelResponse;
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

public class StarLineHistoryActivity extends BaseActivity {

    /**
     * option picks the title and is sent with every history request, as are st_mrk_id and ur_id.
     */
    String option,market_name, st_mrk_id, ur_id;
    RecyclerView recyclerView;
    TextView select_date, title;
    RelativeLayout go_back;
    SwipeRefreshLayout swipeRefreshLayout;
    MaterialButton btn_search;
    List<StarLineHistoryModel> starLineHistoryModelList;
    List<StarLineMarketModel> starLineMarketModels;
    List<StarLineTimeLineModel> starlineMarketTimeModelList;
    /**
     * starLineMarketTimeList holds the spinner labels: "Select Time" first, then each slot's show
     * time in upper case.
     */
    List<String> starLineMarketList, starLineMarketTimeList;
    StarLineHistoryAdapter starLineHistoryAdapter;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    Spinner select_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_history);

        // option and market_name are dereferenced below without a null check, so the launching
        // intent must supply both.
        option = getIntent().getStringExtra("option");
        market_name = getIntent().getStringExtra("market_name");
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        ur_id = String.valueOf(SharedPrefrense.getmInstance(this).getUser().getUr_id());
        recyclerView = findViewById(R.id.bidding_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        select_date = findViewById(R.id.select_date);
        btn_search = findViewById(R.id.btn_search);
        select_time = findViewById(R.id.select_time);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.titles);
        dialogBox = new DialogBox(this);

        starLineHistoryModelList = new ArrayList<>();
        starLineMarketModels = new ArrayList<>();
        starlineMarketTimeModelList = new ArrayList<>();
        starLineMarketList = new ArrayList<>();
        starLineMarketTimeList = new ArrayList<>();

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Only the exact value "GamePlay" gives the playing-history title; any other option falls
        // to the winning-history title.
        if(option.equals("GamePlay")){
            title.setText(market_name.toUpperCase()+" PLAYING HISTORY");
        }else{
            title.setText(market_name.toUpperCase()+" STARLINE WINING HISTORY");
        }

        // Same dd-MM-yyyy shape that onDateSet writes, so the date sent has one format whether it
        // came from here or from the picker.
        String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        select_date.setText(todayDate);
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current date, not on the date already shown in
                // select_date.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                // onDateSetListener is assigned only after this click listener is built, but it is
                // read when the click happens, by which time onCreate has set it.
                new DatePickerDialog(StarLineHistoryActivity.this, onDateSetListener, year, month, day).show();

            }
        });
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based. For example, day 5 with month index 2 becomes
                // month 3 and is padded to "05-03-" followed by the year.
                month = month + 1;
                String dateSelect = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
                String monthsSelect = month > 9 ? String.valueOf(month) : "0" + month;
                select_date.setText(dateSelect + "-" + monthsSelect + "-" + year);
            }
        };

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe indicator is cleared at once, so nothing shows progress while the
                // request runs.
                swipeRefreshLayout.setRefreshing(false);
                if(isInternetConnction()){
                    String date = select_date.getText().toString();
                    // This is the label of the selected entry, for example "Select Time" when no
                    // slot has been chosen or the slots are not in yet.
                    String time = select_time.getSelectedItem() == null ? "Select Time" : select_time.getSelectedItem().toString();
                    // Refresh checks connectivity first; the search button below sends the request
                    // without that check.
                    getAllHistory(ur_id, st_mrk_id, time, option,date);
                }else{
                    showNoNetworkConnection();
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = select_date.getText().toString();
                String time = select_time.getSelectedItem() == null ? "Select Time" : select_time.getSelectedItem().toString();
                getAllHistory(ur_id, st_mrk_id, time, option,date);
            }
        });
    }

    /**
     * Sends the filters plus Variables.app_id. On a non-null body it binds a new adapter over the
     * returned list; a null body or a failed call leaves the list already on screen unchanged.
     */
    private void getAllHistory(String ur_id, String st_mrk_id, String time, String option, String date) {
        NetworkClient.getmInstance().getApi().getStarLineHistory(ur_id,st_mrk_id,time,option,date, Variables.app_id)
                .enqueue(new Callback<StarLineHistoryModelResponse>() {
                    @Override
                    public void onResponse(Call<StarLineHistoryModelResponse> call, Response<StarLineHistoryModelResponse> response) {
                        if (response.body() != null) {
                            starLineHistoryModelList.clear();
                            // The field now points at the response's list, so the list cleared
                            // above is no longer the one the new adapter shows.
                            starLineHistoryModelList = response.body().getHistoryModelList();
                            starLineHistoryAdapter = new StarLineHistoryAdapter(StarLineHistoryActivity.this,starLineHistoryModelList);
                            recyclerView.setAdapter(starLineHistoryAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<StarLineHistoryModelResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen. It reloads the slots and
        // always fetches today's date with the placeholder slot, whatever date text is currently
        // shown.
        if(isInternetConnction()){
            getStarlineMarketTime();
            String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            getAllHistory(ur_id, st_mrk_id, "Select Time", option,todayDate);
        }else{
            showNoNetworkConnection();
        }
        super.onResume();
    }

    /**
     * Fetches the slots for this market and rebuilds the spinner labels. The placeholder is added
     * first, so slot i sits at position i+1; for example, two slots give three entries.
     */
    private void getStarlineMarketTime() {
        NetworkClient.getmInstance().getApi().getAllStarLineResultDatas(st_mrk_id, Variables.app_id)
                .enqueue(new Callback<StarLineTimeLineModelResponse>() {
                    @Override
                    public void onResponse(Call<StarLineTimeLineModelResponse> call, Response<StarLineTimeLineModelResponse> response) {
                        if (response.body() != null) {
                            starlineMarketTimeModelList.clear();
                            // Clearing before the placeholder is added keeps repeated onResume
                            // calls from piling up duplicate labels.
                            starLineMarketTimeList.clear();
                            starLineMarketTimeList.add("Select Time");
                            starlineMarketTimeModelList = response.body().getStarLineResultModelList();
                            for(int i = 0; i < starlineMarketTimeModelList.size(); i++){
                                starLineMarketTimeList.add(starlineMarketTimeModelList.get(i).getShow_time().toUpperCase());
                            }
                            ShowInSpinner(select_time,starLineMarketTimeList);
                        }
                    }
                    @Override
                    public void onFailure(Call<StarLineTimeLineModelResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds a new ArrayAdapter with the custom item and dropdown layouts on each call and binds
     * it to the given spinner.
     */
    private void ShowInSpinner(Spinner spinner, List<String> items) {
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner,items);
        arrayAdapter.setDropDownViewResource(R.layout.custome_spinner_dropdown);
        spinner.setAdapter(arrayAdapter);
    }
}
