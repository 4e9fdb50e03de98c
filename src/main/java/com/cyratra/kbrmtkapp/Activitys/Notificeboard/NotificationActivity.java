/*
 * Builds the notice list in onCreate and again on swipe-to-refresh, each time with a new adapter
 * wrapping the server's list. Unlike the jackpot screens it loads in onCreate, not onResume, so
 * coming back from another screen keeps the list already shown. No loader is shown around the
 * request, and a failed request changes nothing. Retrofit runs the callback on the main thread,
 * which lets onResponse set the adapter directly.
 */
package com.cyratra.kbrmtkapp.Activitys.Notificeboard;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyratra.kbrmtkapp.Adapter.NoticeboardAdapter;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.NoticeBoardModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the notice board. Opened from the home and from the starline time line's bell, neither
 * of which passes extras. The notices load when the screen opens and again on each swipe-to-refresh.
 */
public class NotificationActivity extends BaseActivity {
    RecyclerView recyclerView;
    List<NoticeBoardModel> noticeBoardModelList;
    NoticeboardAdapter noticeboardAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout go_back;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        recyclerView = findViewById(R.id.notification_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty list is in place before the first response, so clear in onResponse has an
        // object to work on.
        noticeBoardModelList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        dialogBox = new DialogBox(this);
        title.setText("Notice Board");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner stops at once. The refreshed notices appear when the response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()) {
                    getNoticeBoard();
                } else {
                    showNoNetworkConnection();
                }
            }
        });

        // The first load runs here, after the views and listeners are ready. It does not run again
        // when the activity resumes.
        if (isInternetConnction()) {
            getNoticeBoard();
        } else {
            showNoNetworkConnection();
        }
    }

    private void getNoticeBoard() {
        NetworkClient.getmInstance().getApi().getNoticeBoard(Variables.app_id)
                .enqueue(new Callback<List<NoticeBoardModel>>() {
                    @Override
                    public void onResponse(Call<List<NoticeBoardModel>> call, Response<List<NoticeBoardModel>> response) {
                        // The previous list is emptied, then the field switches to the response
                        // body. The new adapter gets that body as it is.
                        noticeBoardModelList.clear();
                        noticeBoardModelList = response.body();
                        noticeboardAdapter = new NoticeboardAdapter(NotificationActivity.this, noticeBoardModelList);
                        recyclerView.setAdapter(noticeboardAdapter);
                    }

                    // A failure is ignored, and the previous notices and adapter stay on screen.
                    @Override
                    public void onFailure(Call<List<NoticeBoardModel>> call, Throwable t) {
                    }
                });
    }
}
