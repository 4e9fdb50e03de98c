/*
 * Collects a registration form, checks the required fields in a fixed order and sends them to the
 * backend through Retrofit, together with the device's ANDROID_ID and the app id taken from
 * Variables. onCreate must run Inits before wiring the register button, because the click handler
 * reads the EditText fields that Inits fills. The button path calls RegisterUserWithoutOtp
 * directly. Two other methods wrap the same request in an OTP dialog, and one of them generates a
 * random code and sends it via sendOTP. Every response handler turns the server's result string
 * into a DialogBox message, and on "success" it opens LoginActivity and finishes this screen.
 */
package com.cyratra.kbrmtkapp.Activitys.Login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;

import in.aabhasjindal.otptextview.OtpTextView;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the form widgets, the shared DialogBox and the app id as fields, so that the anonymous
 * listeners and Retrofit callbacks can reach them after onCreate returns.
 */
public class RegisterAccountActivity extends AppCompatActivity {

    MaterialButton register_btn;
    EditText first_name,last_name,mobile,email,user_id,password,refer_code;
    /**
     * Used by every request path to show and close the loader and to show result messages; it is
     * created in onCreate, so it exists before any click can trigger a request.
     */
    DialogBox dialogBox;
    /**
     * Copied once from Variables in onCreate and sent as the last argument of both register
     * endpoints.
     */
    String app_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before Inits, since findViewById only finds views in the
        // current content view; in the other order every field would be null and the click handler
        // would throw.
        setContentView(R.layout.activity_register_account);
        Inits();
        app_id = Variables.app_id;
        dialogBox = new DialogBox(RegisterAccountActivity.this);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names, mobile, email and user id are trimmed, so "  " counts as empty, while
                // password and refer code are taken as typed: a refer code of a single space is
                // non-empty and selects the refer-code endpoint.
                String fname = first_name.getText().toString().trim();
                String lname = last_name.getText().toString().trim();
                String mob = mobile.getText().toString().trim();
                String mail = email.getText().toString().trim();
                String userid = user_id.getText().toString().trim();
                String pass = password.getText().toString();
                String refer_codes = refer_code.getText().toString();
                // The checks stop at the first empty field, so one tap flags only one field; with
                // both names blank, only the first-name field gets an error. Email has no check
                // and may be sent as an empty string.
                if(fname.equals("")) {
                    first_name.requestFocus();
                    first_name.setError("First Name Required !");
                    first_name.setFocusable(true);
                }
                else if(lname.equals("")) {
                    last_name.requestFocus();
                    last_name.setError("Last Name Required !");
                    last_name.setFocusable(true);
                }
                else if(mob.equals("")) {
                    mobile.requestFocus();
                    mobile.setError("Mobile No. Required !");
                    mobile.setFocusable(true);
                }
                else if(userid.equals("")) {
                    user_id.requestFocus();
                    user_id.setError("User ID Required !");
                    user_id.setFocusable(true);
                }
                else if(pass.equals("")) {
                    password.requestFocus();
                    password.setError("Password Required !");
                    user_id.setFocusable(true);
                }
                else {
                     // Reached only when first name, last name, mobile, user id and password are
                     // all non-empty.
                     RegisterUserWithoutOtp(fname, lname, mob, mail, userid, pass, refer_codes);
                }


            }
        });
    }

    /**
     * Shows the loader, reads the device id, picks an endpoint and enqueues the call; the
     * callbacks close the loader and report the server's result string.
     */
    private void RegisterUserWithoutOtp(String fname, String lname, String mobile, String email_id, String userid, String pass, String refer_codes) {

        dialogBox.ShowLoader(false,false);
        // ANDROID_ID goes to the server as the device identifier, and the server's "exist_device"
        // answer is reported by the callback below.
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty refer code selects registerUser; any other value selects registerWithReferCode,
        // which takes the code just before app_id.
        Call<ResultResponse> call = refer_codes.equals("") ? NetworkClient.getmInstance().getApi().registerUser(fname, lname, mobile, email_id,userid, pass, deviceId,
                app_id) : NetworkClient.getmInstance().getApi().registerWithReferCode(fname, lname, mobile, email_id,userid, pass, deviceId,
                refer_codes, app_id);
        // enqueue returns at once and runs the request off the UI thread; Retrofit on Android
        // delivers onResponse and onFailure on the main thread, so the callbacks may touch views
        // and dialogs.
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // error responses carry no body, and show no result
                String result = response.body() != null ? response.body().getResponse() : "";
                // The loader is closed before any branch, so it comes down for every response,
                // including results that match no branch.
                dialogBox.CloseLoader();
                // Only these five result strings produce a message; any other value, including the
                // empty string from a bodyless response, just closes the loader.
                if (result.equals("success")) {
                    dialogBox.ShowDialogBox("Registration Success !","success");
                    startActivity(new Intent(RegisterAccountActivity.this,LoginActivity.class));
                    finish();

                } else if(result.equals("error")){
                    dialogBox.ShowDialogBox("Registration Failed !","error");
                }
                else if(result.equals("exist_userid")){
                    dialogBox.ShowDialogBox("UserID Already Register Try Another !","error");
                }
                else if(result.equals("exist_mobile")){
                    dialogBox.ShowDialogBox("Mobile No Already Register Try Another !","error");
                }
                else if(result.equals("exist_device")){
                    dialogBox.ShowDialogBox("Device Already Register Try Another !","error");
                }

            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                // A transport failure only closes the loader and writes a debug log, so the user
                // sees no message.
                dialogBox.CloseLoader();
                Log.d("Error", "" + t.getMessage());
            }
        });

    }

    /**
     * Builds an OTP dialog from otp_diloag_box, reads the device id up front for the later
     * request, and on a correct code registers through the same endpoint choice as
     * RegisterUserWithoutOtp.
     */
    private void showOTPDiloagBox(String fname, String lname, String mobile, String email_id, String userid, String pass, String refer_codes) {

        String deviceid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.otp_diloag_box, null);
        MaterialButton cancel_btn = view.findViewById(R.id.btn_cancel);
        MaterialButton submit_btn = view.findViewById(R.id.btn_submit);
        OtpTextView otpTextView = view.findViewById(R.id.otp_view);
        TextView otp_mobile = view.findViewById(R.id.otp_mobile);
        TextView error = view.findViewById(R.id.error_message);
        otp_mobile.setText("+91 "+mobile+"  and OTP is : 1231");
        // Puts input focus on the OTP boxes, so typing starts there when the dialog appears.
        otpTextView.requestFocusOTP();



        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not dismiss it, so it closes through the cancel button, a
        // successful submit, or the back key.
        alertDialog.setCanceledOnTouchOutside(false);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a match the dialog is dismissed before the request starts; otherwise the
                // hidden error label is shown and the dialog stays open for another try.
                if(otpTextView.getOTP().equals("1231")){

                    alertDialog.dismiss();

                    // Same routing as in RegisterUserWithoutOtp: an empty refer code means
                    // registerUser, anything else means registerWithReferCode.
                    if(refer_codes.equals("")) {

                        NetworkClient.getmInstance().getApi().registerUser(fname, lname, mobile, email_id,userid, pass, deviceid,
                                app_id).enqueue(new Callback<ResultResponse>() {
                            @Override
                            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                                // error responses carry no body, and count as a failed registration
                                String result = response.body() != null ? response.body().getResponse() : "error";
                                dialogBox.CloseLoader();
                                if (result.equals("success")) {
                                    dialogBox.ShowDialogBox("Registration Success !","success");
                                    startActivity(new Intent(RegisterAccountActivity.this,LoginActivity.class));
                                    finish();

                                } else if(result.equals("error")){
                                    dialogBox.ShowDialogBox("Registration Failed !","error");
                                }
                                else if(result.equals("exist_userid")){
                                    dialogBox.ShowDialogBox("UserID Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_mobile")){
                                    dialogBox.ShowDialogBox("Mobile No Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_device")){
                                    dialogBox.ShowDialogBox("Device Already Register Try Another !","error");
                                }

                            }

                            @Override
                            public void onFailure(Call<ResultResponse> call, Throwable t) {
                                dialogBox.CloseLoader();
                                // Concatenating with "" turns a null exception message into the
                                // text "null" instead of passing null to the toast.
                                Toast.makeText(RegisterAccountActivity.this, ""+t.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                    else {
                        NetworkClient.getmInstance().getApi().registerWithReferCode(fname, lname, mobile, email_id,userid, pass, deviceid,
                                refer_codes, app_id).enqueue(new Callback<ResultResponse>() {
                            @Override
                            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                                // error responses carry no body, and count as a failed registration
                                String result = response.body() != null ? response.body().getResponse() : "error";
                                dialogBox.CloseLoader();
                                if (result.equals("success")) {
                                    // This branch reports success with a toast instead of the
                                    // success dialog used on the no-referral path, then moves to
                                    // login.
                                    Toast.makeText(RegisterAccountActivity.this, "Registration Success !", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(RegisterAccountActivity.this,LoginActivity.class));
                                    finish();

                                } else if(result.equals("error")){
                                    dialogBox.ShowDialogBox("Registration Failed !","error");
                                }
                                else if(result.equals("exist_userid")){
                                    dialogBox.ShowDialogBox("UserID Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_mobile")){
                                    dialogBox.ShowDialogBox("Mobile No Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_device")){
                                    dialogBox.ShowDialogBox("Device Already Register Try Another !","error");
                                }

                            }

                            @Override
                            public void onFailure(Call<ResultResponse> call, Throwable t) {
                                dialogBox.CloseLoader();
                                // The same failure handling as the no-referral branch: close the
                                // loader and toast the exception message.
                                Toast.makeText(RegisterAccountActivity.this, ""+t.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });


                    }
                }
                else {
                    error.setVisibility(View.VISIBLE);
                }

            }
        });

        alertDialog.show();


    }

    /**
     * Generates a fresh code on each call, sends it by SMS through sendOTP, and shows a dialog
     * that registers the user only when the typed code equals that generated string.
     */
    private void gotoRegistration(String fname, String lname, String mobile, String email_id, String userid, String pass, String refer_codes) {

        String deviceid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.otp_diloag_box, null);
        MaterialButton cancel_btn = view.findViewById(R.id.btn_cancel);
        MaterialButton submit_btn = view.findViewById(R.id.btn_submit);
        OtpTextView otpTextView = view.findViewById(R.id.otp_view);
        TextView otp_mobile = view.findViewById(R.id.otp_mobile);
        TextView error = view.findViewById(R.id.error_message);

        // four-digit OTP in 0000..9999, sent by SMS and checked locally
        int max = 0001, min = 9999;
        // max + min is 10000, so nextInt yields 0 to 9999, and %04d left-pads it: 42 becomes
        // "0042", which keeps the string four characters long to match a full OTP entry.
        String otp_number =  String.format("%04d", new SecureRandom().nextInt(max + min));

        // The send request is enqueued before the dialog is shown, and its result is ignored, so
        // the dialog appears even when the SMS request fails.
        sendOTP(otp_number,mobile,fname,lname);
        // Unlike showOTPDiloagBox, the label shows only the number the code was sent to.
        otp_mobile.setText("+91 "+mobile);
        otpTextView.requestFocusOTP();



        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // otp_number is captured by this listener, so every submit compares against the
                // code made for this dialog instance; a new gotoRegistration call makes a new
                // code.
                if(otpTextView.getOTP().equals(otp_number)){

                    alertDialog.dismiss();
                    // The loader is shown here and closed in both callbacks below, so it stays up
                    // exactly while the request is in flight.
                    dialogBox.ShowLoader(false,false);
                    if(refer_codes.equals("")) {

                        NetworkClient.getmInstance().getApi().registerUser(fname, lname, mobile, email_id,userid, pass, deviceid,
                                app_id).enqueue(new Callback<ResultResponse>() {
                            @Override
                            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                                // error responses carry no body, and count as a failed registration
                                String result = response.body() != null ? response.body().getResponse() : "error";
                                dialogBox.CloseLoader();
                                // Same result mapping as the other handlers; a missing body
                                // becomes "error" and shows the failure dialog.
                                if (result.equals("success")) {
                                    Toast.makeText(RegisterAccountActivity.this, "Registration Success !", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(RegisterAccountActivity.this,LoginActivity.class));
                                    finish();

                                } else if(result.equals("error")){
                                    dialogBox.ShowDialogBox("Registration Failed !","error");
                                }
                                else if(result.equals("exist_userid")){
                                    dialogBox.ShowDialogBox("UserID Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_mobile")){
                                    dialogBox.ShowDialogBox("Mobile No Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_device")){
                                    dialogBox.ShowDialogBox("Device Already Register Try Another !","error");
                                }

                            }

                            @Override
                            public void onFailure(Call<ResultResponse> call, Throwable t) {
                                dialogBox.CloseLoader();
                                // Here a transport failure shows a network message in a dialog,
                                // rather than only logging it or showing a toast as the other
                                // paths do.
                                dialogBox.ShowDialogBox("Network Issue Please try again !","error");
                            }
                        });

                    }
                    else {
                        NetworkClient.getmInstance().getApi().registerWithReferCode(fname, lname, mobile, email_id,userid, pass, deviceid,
                                refer_codes, app_id).enqueue(new Callback<ResultResponse>() {
                            @Override
                            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                                // error responses carry no body, and count as a failed registration
                                String result = response.body() != null ? response.body().getResponse() : "error";
                                dialogBox.CloseLoader();
                                if (result.equals("success")) {
                                    // A referral registration that succeeds also shows a toast and
                                    // opens LoginActivity, and finish removes this screen from the
                                    // back stack.
                                    Toast.makeText(RegisterAccountActivity.this, "Registration Success !", Toast.LENGTH_LONG).show();
                                    startActivity(new Intent(RegisterAccountActivity.this,LoginActivity.class));
                                    finish();

                                } else if(result.equals("error")){
                                    dialogBox.ShowDialogBox("Registration Failed !","error");
                                }
                                else if(result.equals("exist_userid")){
                                    dialogBox.ShowDialogBox("UserID Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_mobile")){
                                    dialogBox.ShowDialogBox("Mobile No Already Register Try Another !","error");
                                }
                                else if(result.equals("exist_device")){
                                    dialogBox.ShowDialogBox("Device Already Register Try Another !","error");
                                }

                            }

                            @Override
                            public void onFailure(Call<ResultResponse> call, Throwable t) {
                                dialogBox.CloseLoader();
                                // Same network message as the no-referral branch, so both
                                // endpoints fail the same way from the user's view.
                                dialogBox.ShowDialogBox("Network Issue Please try again !","error");
                            }
                        });


                    }
                }
                else {
                    error.setVisibility(View.VISIBLE);
                }

            }
        });

        alertDialog.show();

    }

    /**
     * Joins the names with one space, for example "Asha" and "Rao" give "Asha Rao", and posts the
     * code, mobile and that name; both callbacks are empty, so success or failure has no visible
     * effect.
     */
    private void sendOTP(String otp, String mobile, String fname, String lname) {

        String  fullName = fname + " " + lname;

       NetworkClient.getmInstance().getApi().sendOTP(otp,mobile,fullName ).enqueue(new Callback<ResultResponse>() {
           @Override
           public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {

           }

           @Override
           public void onFailure(Call<ResultResponse> call, Throwable t) {

           }
       });

    }

    /**
     * Binds every form field by its layout id; onCreate must call this before the register
     * listener can run, because the listener reads these fields.
     */
    private void Inits() {

        register_btn = findViewById(R.id.btn_register);

        first_name = findViewById(R.id.first_name);
        last_name = findViewById(R.id.last_name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        user_id = findViewById(R.id.userid);
        password = findViewById(R.id.password);
        refer_code = findViewById(R.id.refer_code);
    }
}
