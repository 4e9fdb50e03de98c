/*
 * Lets the user pick a jackpot market from a spinner and shows that market's chart page in a
 * WebView. When connected, onCreate loads the market list; getAllMarket's callback rebuilds
 * marketlist with a "Select Market" placeholder followed by each entry's show time, and
 * showInSpinner hands the list to the spinner. The search button takes the spinner's current text
 * and, when connected, showInWebView puts it into the chart URL. A progress dialog stays up until
 * the page finishes loading. The connectivity check and the no-network dialog are defined in this
 * class itself.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModel;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModelResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JackpotChartActivity extends AppCompatActivity {
    RelativeLayout go_back;
    Spinner select_market;
    WebView mWebView;
    MaterialButton btn_search;
    ProgressDialog progressDialog;
    /**
     * Spinner labels: index 0 is the placeholder, so label i+1 matches marketModel entry i; for
     * example, two markets give three labels.
     */
    List<String> marketlist;
    /**
     * Replaced with the response's own list object on each successful load rather than filled in
     * place.
     */
    List<JackpotTimeModel> marketModel;
    DialogBox dialogBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_chart);
        select_market = findViewById(R.id.select_market);
        btn_search = findViewById(R.id.btn_search);
        dialogBox = new DialogBox(JackpotChartActivity.this);
        mWebView = findViewById(R.id.web_view);
        go_back = findViewById(R.id.go_back);
        marketlist = new ArrayList<>();
        marketModel = new ArrayList<>();
        // One dialog shared by every search: showInWebView shows it and the page-finished callback
        // dismisses it.
        progressDialog = new ProgressDialog(JackpotChartActivity.this);
        progressDialog.setMessage("Please Wait...");
        if (isInternetConnction()){
            getAllMarket();
        }else {
            showNoNetworkConnection();
        }
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner's display text is what goes into the URL, so choosing the "Select
                // Market" entry at position 0 sends that text too, as does a search before the list
                // has loaded.
                String market = select_market.getSelectedItem() != null ? select_market.getSelectedItem().toString() : "Select Market";
                if (isInternetConnction()){
                    // Only the market text is passed on; the matching JackpotTimeModel is never
                    // looked up.
                    showInWebView(market);
                }else {
                    showNoNetworkConnection();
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

    private void showInWebView(String market_name) {
        progressDialog.show();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The market text becomes a path segment exactly as displayed, followed by a trailing
        // slash; for example, market "X" loads .../getJackpotChart/X/.
        mWebView.loadUrl("https://charts.example/Charts/getJackpotChart/"+market_name+"/");
        // A new client is installed on every search, and its onPageFinished is the only place the
        // progress dialog is dismissed.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Checked both before the initial market load and again before each search.
     */
    public boolean isInternetConnction() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when either mobile data or Wi-Fi is connected; any other network type counts as
        // offline. A device without one of these radios has no info for its type.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED));
    }
    public void showNoNetworkConnection() {

        // The dialog cannot be dismissed by back or an outside touch, so OK is the only way to
        // close it. OK offers no retry, and because getAllMarket is called only from onCreate, an
        // offline start leaves the spinner empty.
        final Dialog sDialog = new Dialog(this, R.style.AlertDialogTheme);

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
        NetworkClient.getmInstance().getApi()
                .getJackpotTimeLines(Variables.app_id)
                .enqueue(new Callback<JackpotTimeModelResponse>() {
                    @Override
                    public void onResponse(Call<JackpotTimeModelResponse> call, Response<JackpotTimeModelResponse> response) {
                        // A response without a body leaves the existing lists and spinner as they
                        // were.
                        if (response.body() != null) {
                            // This empties the previous list object before the field is pointed at
                            // the new one.
                            marketModel.clear();
                            marketlist.clear();
                            // The placeholder is added first so it stays at position 0, ahead of
                            // the show times that follow in response order.
                            marketlist.add("Select Market");
                            marketModel = response.body().getJackpotTimesModelList();
                            for (int i = 0; i < marketModel.size(); i++) {
                                marketlist.add(marketModel.get(i).getShow_time());
                            }
                            showInSpinner(select_market,marketlist);
                        }
                    }

                    @Override
                    public void onFailure(Call<JackpotTimeModelResponse> call, Throwable t) {

                    }
                });
    }

    private void showInSpinner(Spinner select_market, List<String> marketlist) {
        // Separate custom layouts style the closed spinner and its dropdown rows, and a new
        // adapter is built on each load.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this,R.layout.custom_spinner,marketlist);
        stringArrayAdapter.setDropDownViewResource(R.layout.custome_spinner_dropdown);
        select_market.setAdapter(stringArrayAdapter);
    }
}
