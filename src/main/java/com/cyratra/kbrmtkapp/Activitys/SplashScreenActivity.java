/*
 * Startup gate that decides where the app goes first. onCreate sends a request for the
 * allow-section settings and, separately, starts a 3-second timer. When the timer fires it checks
 * maintenance, then the app version, and opens MaintainanceActivity, UpdateAppActivity or
 * LoginActivity, finishing the splash each time. The settings request is not awaited, so
 * navigation may happen before or after those settings are saved. A failed request or an empty
 * body at either check leaves the user on the splash.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyratra.kbrmtkapp.Activitys.Login.LoginActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.AllowSystemModel;
import com.cyratra.kbrmtkapp.Model.MaintananceModel;
import com.cyratra.kbrmtkapp.Model.UpdateInfoModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    DialogBox dialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        dialogBox=new DialogBox(SplashScreenActivity.this);
        getAllowInformationData();
        // TimerTask runs on the Timer's own thread. checkMaintenance only enqueues a request, and
        // on Android Retrofit delivers its callbacks on the main thread, so the navigation runs on
        // the UI thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                checkMaintenance();
            }
        };

        Timer timer = new Timer();
        // Fires once, after 3000 ms.
        timer.schedule(timerTask, 3000L);
    }

    private void getAllowInformationData() {

        NetworkClient.getmInstance().getApi().getAllowInformationData(Variables.app_id)
                .enqueue(new Callback<AllowSystemModel>() {
            @Override
            public void onResponse(Call<AllowSystemModel> call, Response<AllowSystemModel> response) {
                AllowSystemModel allowSystemModel=response.body();
                // error responses carry no body
                if (allowSystemModel != null) {
                    SharedPrefrenseSystem.getmInstance(SplashScreenActivity.this).SaveAllowSection(allowSystemModel);
                    // Logs number_session under the "Error" tag as a trace; nothing here treats it
                    // as an error.
                    Log.d("Error",""+allowSystemModel.getNumber_session());
                }
            }

            @Override
            public void onFailure(Call<AllowSystemModel> call, Throwable t) {

            }
        });
    }

    private void checkMaintenance() {

        NetworkClient.getmInstance().getApi().getMaintananceData(Variables.app_id)
                .enqueue(new Callback<MaintananceModel>() {
                    @Override
                    public void onResponse(Call<MaintananceModel> call, Response<MaintananceModel> response) {
                        MaintananceModel maintananceModel=response.body();

                        // error responses carry no body; then, as on a failure, nothing navigates
                        if (maintananceModel != null) {
                            // A blank or missing reason means no maintenance. Any other text sends the
                            // user to MaintainanceActivity, and the splash is closed.
                            if (TextUtils.isEmpty(maintananceModel.getResan())) {
                                checkUpdate();
                            } else {

                                Intent intent = new Intent(SplashScreenActivity.this, MaintainanceActivity.class);
                                intent.putExtra("resan", maintananceModel.getResan());
                                // Built as "<from_date> To <to_date>".
                                intent.putExtra("date", maintananceModel.getFrom_date() + " To " + maintananceModel.getTo_date());
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<MaintananceModel> call, Throwable t) {
                        Log.d("Error:", "" + t.getMessage());
                    }
                });
    }

    private void checkUpdate() {

        // This is compared as a string. A server value of "2", or even "1.0", leads to the update
        // screen, and only exactly "1" goes on to login.
        String version_code="1";

        NetworkClient.getmInstance().getApi().getUpdateInfo(Variables.app_id)
                .enqueue(new Callback<UpdateInfoModel>() {
                    @Override
                    public void onResponse(Call<UpdateInfoModel> call, Response<UpdateInfoModel> response) {
                        UpdateInfoModel updateInfoModel=response.body();
                        // error responses carry no body; then, as on a failure, nothing navigates
                        if (updateInfoModel != null) {
                            if(!version_code.equals(updateInfoModel.getVersion_code())){
                                starActivitys(updateInfoModel.getUpdate_from(),updateInfoModel.getPackage_name());
                            }else {
                                Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateInfoModel> call, Throwable t) {
                        Log.d("Error:", "" + t.getMessage());
                        Log.d("App id:", "" + Variables.app_id);

                    }
                });
    }

    /**
     * Passes where to update from and the package name to UpdateAppActivity, then closes the
     * splash so back cannot return here.
     */
    private void starActivitys(String update_from,String package_name) {

        Intent intent=new Intent(SplashScreenActivity.this,UpdateAppActivity.class);
        intent.putExtra("update_from",update_from);
        intent.putExtra("package_name",package_name);
        startActivity(intent);
        finish();
    }

}
