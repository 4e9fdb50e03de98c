/*
 * Shows a screen with a text link that is filled in from a network call and, when tapped, opens
 * that link in the YouTube app. onCreate binds the views and starts the asynchronous fetch only
 * when the connectivity check passes; otherwise it shows the no-network notice. It also wires the
 * back control and the link tap. The fetch callback stores the returned string in youtube_links
 * and displays it, and the tap handler reads that same field.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HowToPlayActivity extends BaseActivity {
    TextView link,title;
    RelativeLayout go_back;
    /**
     * Assigned only in the fetch callback, so it stays null when the app starts offline, the call
     * fails or the response has no body.
     */
    String youtube_links;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);
        link = findViewById(R.id.link);
        title = findViewById(R.id.title);
        go_back= findViewById(R.id.go_back);
        // Created before the link handler is installed, because that handler uses it to report a
        // missing YouTube app.
        dialogBox = new DialogBox(HowToPlayActivity.this);
        title.setText("How To Play");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        if (isInternetConnction()){
            getYouTubeLink();
        }else {
            showNoNetworkConnection();
        }
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a link has arrived there is nothing to open.
                if (youtube_links != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_links));
                    // Pinning the intent to the YouTube package rules out any browser fallback:
                    // without that app startActivity throws ActivityNotFoundException, which is
                    // caught below.
                    browserIntent.setPackage("com.google.android.youtube");
                    try {
                        HowToPlayActivity.this.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        dialogBox.ShowDialogBox("YouTube App Not Found !", "error");
                    }
                }
            }
        });

    }

    private void getYouTubeLink(){
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why
        // onResponse can update the TextView directly.
        NetworkClient.getmInstance().getApi()
                .getYouTubeLink(Variables.app_id)
                .enqueue(new Callback<ResultResponse>() {
                    @Override
                    public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                        // error responses carry no body
                        if (response.body() != null) {
                            youtube_links = (response.body().getResponse());
                            link.setText(youtube_links);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
