/*
 * Lets a user get their credentials sent to their registered mobile number. On creation the
 * activity shows or hides the number section from a stored flag and starts an asynchronous fetch
 * of the admin email into a label. A button click checks that a mobile number was typed and then
 * starts a chain of two calls. The first looks the user up by mobile. When a user comes back, the
 * second asks the server to send the credentials to that number. The shared DialogBox shows the
 * loader during the lookup and reports each outcome.
 */
package com.cyratra.kbrmtkapp.Activitys.Forgot;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText mobile;
    TextView email_id;
    SharedPrefrenseSystem sharedPrefrenseSystem;
    LinearLayout number_section;
    MaterialButton btn_forgot_password;
    /**
     * Shared by both request chains to show the loader and the success or error messages.
     */
    com.cyratra.kbrmtkapp.SpecialClesses.DialogBox dialogBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mobile = findViewById(R.id.mobile);
        email_id = findViewById(R.id.email_id);
        number_section = findViewById(R.id.number_session);

        btn_forgot_password = findViewById(R.id.btn_forgot_password);

        dialogBox = new DialogBox(this);


        sharedPrefrenseSystem = new SharedPrefrenseSystem(this);
        // Only the exact string "yes" shows the section. Any other value hides it, including null,
        // which the constant-first equals handles without throwing.
        if ("yes".equals(sharedPrefrenseSystem.getAllowSection().getNumber_session())){
            number_section.setVisibility(View.VISIBLE);
        }else{
            number_section.setVisibility(View.GONE);
        }

        // This request runs while the user types, and the label fills in whenever the response
        // arrives.
        getAdminEmail(email_id);

        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobiles_s = mobile.getText().toString();
                // Only a truly empty field is rejected; whitespace-only input still reaches the
                // server lookup.
                if (mobiles_s.equals("")){
                    mobile.setError("Mobile No. Required !");
                    mobile.requestFocus();
                    mobile.setFocusable(true);
                }else {
                    sendUseridAndPassword(mobiles_s);
                }
            }
        });
    }

    /**
     * Looks up the user for the typed mobile and the app's id. A found user triggers sendPassword;
     * anything else shows the not-found message.
     */
    private void sendUseridAndPassword(final String mobiles) {
        // Both callbacks close the loader, so it never stays open after the lookup finishes.
        dialogBox.ShowLoader(false,false);
        Call<User> call = NetworkClient.getmInstance().getApi().getUserByMobile(mobiles, Variables.app_id);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                dialogBox.CloseLoader();
                // A missing body, such as from an error status, is treated the same as an unknown
                // number.
                User user = response.body();
                if (user != null){

                    String userid = user.getUserid();
                    String name = user.getFname() + " "+ user.getLname();
                    String password = user.getPassword();
                    // The second request runs after the loader has already closed, so no loader
                    // shows while it is pending.
                    sendPassword(userid,name,password,mobiles);
                }else {
                    dialogBox.ShowDialogBox("Sorry Mobile No. Does Not Exist","error");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialogBox.CloseLoader();
                // Transport failures show the same not-found message as a missing user.
                dialogBox.ShowDialogBox("Sorry Mobile No. Does Not Exist","error");
            }
        });
    }

    /**
     * Sends only the mobile number to the server. Success means a body whose response field equals
     * "success"; every other outcome shows a network error.
     */
    private void sendPassword(String userid, String name, String passwords, String mobiles) {

        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().sendPassword(mobiles);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null && response.body().getResponse().equals("success")) {
                    dialogBox.ShowDialogBox("Userid And Password Successful Send Your Register Mobile.","success");
                } else {
                    dialogBox.ShowDialogBox("Network Issue Please try again !","error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                dialogBox.ShowDialogBox("Network Issue Please try again !","error");
            }
        });
    }

    private void getAdminEmail(final TextView email_id) {
        // Queries by the app id; the label is only written when a body arrives.
        Call<ResultResponse> call = NetworkClient.getmInstance().getApi().getAdminEmail(Variables.app_id);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body
                if (response.body() != null) {
                    email_id.setText("Email: "+response.body().getResponse());
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {

            }
        });
    }

}
