/*
 * Lets the user pick a starline market and one of its times from two spinners, then loads the
 * chart page for that pair into a WebView. The market list loads on create. Choosing a market
 * fetches that market's times and rebuilds the time spinner. The search button checks both choices
 * and connectivity before loading the page. marketlist and timelist hold display strings with a
 * placeholder at index 0, and marketModel and timeModel hold the server lists behind them. The
 * class extends AppCompatActivity, so it carries its own connectivity check and no-network dialog.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModelResponse;
import com.cyratra.kbrmtkapp.Model.Starline.StarlineMarketTimeModel;
import com.cyratra.kbrmtkapp.Model.Starline.StarlineMarketTimeModelList;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarlineChartActivity extends AppCompatActivity {

    WebView mWebView;
    Spinner select_market, select_time;
    MaterialButton btn_search;
    DialogBox dialogBox;

    /**
     * Replaced by the server's list in getAllMarket, so the clear there empties the previous list,
     * not the new one.
     */
    List<StarLineMarketModel> marketModel;
    List<String> marketlist;

    /**
     * Replaced in the same way by getStarlineTimeByMarket.
     */
    List<StarlineMarketTimeModel> timeModel;
    List<String> timelist;

    /**
     * Shown when a chart load starts and dismissed when the page finishes.
     */
    ProgressDialog progressDialog;

    RelativeLayout go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_chart);

        select_market = findViewById(R.id.select_market);
        select_time = findViewById(R.id.select_time);

        btn_search = findViewById(R.id.btn_search);
        dialogBox = new DialogBox(StarlineChartActivity.this);
        mWebView = findViewById(R.id.web_view);

        go_back = findViewById(R.id.go_back);

        marketlist = new ArrayList<>();
        marketModel = new ArrayList<>();

        timelist = new ArrayList<>();
        timeModel = new ArrayList<>();

        progressDialog = new ProgressDialog(StarlineChartActivity.this);
        progressDialog.setMessage("Please Wait...");

        // When offline, the market spinner stays empty until the activity is recreated.
        if(isInternetConnction()){
            getAllMarket();
        }else{
            showNoNetworkConnection();
        }

        select_market.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its first item when an adapter is set, so the placeholder
                // check keeps that from sending a request.
                String Market_name = parent.getItemAtPosition(position).toString();
                if (!Market_name.equals("Select Market")) {
                    // Each new market refetches the times. Replacing the time adapter resets the
                    // time choice to its placeholder.
                    getStarlineTimeByMarket(Market_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder checks compare against the exact strings added in getAllMarket
                // and getStarlineTimeByMarket, so they must change together.
                // A spinner whose list is not in yet has no item and counts as not picked.
                String market_names = select_market.getSelectedItem() == null ? "Select Market" : select_market.getSelectedItem().toString();

                if(market_names.equals("Select Market")){
                    Toast.makeText(StarlineChartActivity.this, "Please Select Market", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time spinner has items only once a market is chosen, so it is read after
                // the market check.
                String market_time = select_time.getSelectedItem() == null ? "Select Time" : select_time.getSelectedItem().toString();
                if (market_time.equals("Select Time")) {
                    Toast.makeText(StarlineChartActivity.this, "Please Select Market Time", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(isInternetConnction()){
                        showInWebView(market_names, market_time);
                    }else{
                        showNoNetworkConnection();
                    }

                }
            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The page is addressed by path segments: the market name, then the time text, then a trailing
     * slash. The time is the uppercased show_time taken from the spinner.
     */
    private void showInWebView(String market_names, String market_time) {

        progressDialog.show();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://charts.example/Charts/getStarlineChart" + "/" + market_names + "/"+market_time+"/");
        // The client is attached after loadUrl is called. Its onPageFinished closes the progress
        // dialog.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }


        });

    }

    private void getStarlineTimeByMarket(String market_name) {
        NetworkClient.getmInstance().getApi().getAllStarLineMarketsTimeByMarket(market_name, Variables.app_id)
                .enqueue(new Callback<StarlineMarketTimeModelList>() {
            @Override
            public void onResponse(Call<StarlineMarketTimeModelList> call, Response<StarlineMarketTimeModelList> response) {
                // An empty body leaves both lists and the time spinner as they were.
                if (response.body() != null) {
                    timelist.clear();
                    timeModel.clear();
                    // With the placeholder at index 0, spinner position i+1 shows timeModel item
                    // i.
                    timelist.add("Select Time");
                    StarlineMarketTimeModelList starlineMarketTimeModelList = response.body();
                    timeModel = starlineMarketTimeModelList.getStarlineMarketTimeModelList();
                    for (int i = 0; i < timeModel.size(); i++) {
                        // Times are uppercased for display, and this same text ends up in the
                        // chart URL.
                        timelist.add(timeModel.get(i).getShow_time().toUpperCase());
                        Log.d("Market", "onResponse: " + timeModel.get(i).getShow_time());
                    }

                    showInTimeSpinner(select_time, timelist);
                }
            }

            @Override
            public void onFailure(Call<StarlineMarketTimeModelList> call, Throwable t) {

            }
        });
    }


    /**
     * Only mobile and wifi are checked, so a device linked by any other network type is treated as
     * offline.
     */
    public boolean isInternetConnction() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only the OK button closes it.
     */
    public void showNoNetworkConnection() {
        Dialog sDialog = new Dialog(StarlineChartActivity.this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.diloag_for_internet_connection);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();

        MaterialButton btn_ok = sDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }


    private void getAllMarket() {
        NetworkClient.getmInstance().getApi().getAllStarLineMarkets(Variables.app_id)
                .enqueue(new Callback<StarLineMarketModelResponse>() {
            @Override
            public void onResponse(Call<StarLineMarketModelResponse> call, Response<StarLineMarketModelResponse> response) {
                if (response.body() != null) {
                    marketModel.clear();
                    marketlist.clear();
                    // The placeholder at index 0 keeps "Select Market" first, which the selection
                    // and search checks depend on.
                    marketlist.add("Select Market");
                    StarLineMarketModelResponse starLineMarketModelResponse = response.body();
                    marketModel = starLineMarketModelResponse.getStarLineMarketList();
                    for (int i = 0; i < marketModel.size(); i++) {
                        marketlist.add(marketModel.get(i).getMarket_name());
                    }

                    showInSpinner(select_market, marketlist);
                }
            }

            @Override
            public void onFailure(Call<StarLineMarketModelResponse> call, Throwable t) {
                // A failed market request shows the no-network dialog, while a failed time request
                // does nothing.
                showNoNetworkConnection();
            }
        });


    }

    /**
     * Setting a new adapter resets the selection to position 0, the placeholder.
     */
    private void showInSpinner(Spinner select_market, List<String> marketlist) {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, marketlist);
        adapter.setDropDownViewResource(R.layout.custome_spinner_dropdown);
        select_market.setAdapter(adapter);
    }

    private void showInTimeSpinner(Spinner select_time, List<String> timelist) {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner, timelist);
        adapter.setDropDownViewResource(R.layout.custome_spinner_dropdown);
        select_time.setAdapter(adapter);
    }
}
