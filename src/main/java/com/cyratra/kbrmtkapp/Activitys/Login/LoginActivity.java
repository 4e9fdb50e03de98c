/*
 * onCreate binds the views with Inits, creates dialogBox and sharedPrefrense, and then picks a
 * form from the stored session before any listener is attached. The login button validates both
 * fields locally and calls LoginUser. Its asynchronous callback saves the returned User and leaves
 * through gotoHome. The MPIN button never touches the network; it compares the typed MPIN with the
 * User that sharedPrefrense holds at the time of the tap. gotoHome always finishes this activity,
 * so back from the home screen does not return here.
 */
package com.cyratra.kbrmtkapp.Activitys.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Activitys.Forgot.ForgotMpinActivity;
import com.cyratra.kbrmtkapp.Activitys.Forgot.ForgotPasswordActivity;
import com.cyratra.kbrmtkapp.Activitys.HomeActivity;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logged out: user id and password, checked by the server (loginUser answers no user for wrong
 * ones), then the user is stored and the home opens. Logged in with an MPIN: the MPIN is checked
 * against the stored user's. Logged in without an MPIN: straight to the home.
 */
public class LoginActivity extends AppCompatActivity {

    EditText user_id,password,mpin;
    MaterialButton btn_login,btn_mpin;
    TextView register_account,forgot_password,forgot_mpin;
    LinearLayout login_section,mpin_section;
    /**
     * Created here rather than inherited, because this class extends AppCompatActivity and not
     * BaseActivity.
     */
    DialogBox dialogBox;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Inits must run before any code reads the view fields, including the section switch just
        // below.
        Inits();
        dialogBox = new DialogBox(LoginActivity.this);
        sharedPrefrense = SharedPrefrense.getmInstance(LoginActivity.this);

        if (sharedPrefrense.isLoggedIn()) {
            String stored_mpin = sharedPrefrense.getUser().getMpin();
            // With no stored MPIN, gotoHome runs and the return skips the listener setup, since
            // the activity is already finishing.
            if (stored_mpin == null || stored_mpin.equals("")) {
                gotoHome();
                return;
            }
            // With a stored MPIN, only the MPIN form stays visible. The login form's listeners are
            // still attached, but the form cannot be reached on screen.
            login_section.setVisibility(View.GONE);
            mpin_section.setVisibility(View.VISIBLE);
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is trimmed but the password is not. So "  ab  " is sent as "ab",
                // while a password made only of spaces passes the empty check and is sent as
                // typed.
                String userid = user_id.getText().toString().trim();
                String pass = password.getText().toString();
                // Fields are checked in order, and only the first empty one gets focus and an
                // error.
                if(userid.equals("")) {
                    user_id.requestFocus();
                    user_id.setError("User ID Required !");
                    user_id.setFocusable(true);
                }
                else if(pass.equals("")) {
                    password.requestFocus();
                    password.setError("Password Required !");
                    password.setFocusable(true);
                }
                else {
                    LoginUser(userid, pass);
                }
            }
        });

        btn_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin_s = mpin.getText().toString();
                if(mpin_s.equals("")) {
                    mpin.requestFocus();
                    mpin.setError("Mpin Required !");
                    mpin.setFocusable(true);
                }
                else if(mpin_s.equals(sharedPrefrense.getUser().getMpin())) {
                    gotoHome();
                }
                else {
                    // The wrong entry is cleared so the next attempt starts empty. The form stays
                    // open for retries.
                    mpin.setText("");
                    dialogBox.ShowDialogBox("Wrong Mpin !","error");
                }
            }
        });

        register_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register and forgot screens open on top without finishing this one, so back
                // returns to login.
                startActivity(new Intent(LoginActivity.this,RegisterAccountActivity.class));
            }
        });
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ForgotPasswordActivity.class));
            }
        });
        forgot_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ForgotMpinActivity.class));
            }
        });
    }

    private void LoginUser(String userid, String pass) {

        dialogBox.ShowLoader(false,false);
        NetworkClient.getmInstance().getApi().loginUser(userid, pass, Variables.app_id)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                dialogBox.CloseLoader();
                // Retrofit hands HTTP error statuses to onResponse with a null body. Those errors
                // therefore also show the invalid user id or password message.
                User user = response.body();
                // The server answers no user for an unknown user id or a wrong password.
                if (user != null) {
                    sharedPrefrense.SaveUser(user);
                    gotoHome();
                } else {
                    dialogBox.ShowDialogBox("Invalid User ID Or Password !","error");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialogBox.CloseLoader();
                // Concatenating with "" logs a null message as the text null.
                Log.d("Error", "" + t.getMessage());
                // Only transport failures reach this branch, so the message speaks of the network
                // rather than the credentials.
                dialogBox.ShowDialogBox("Network Issue Please try again !","error");
            }
        });
    }

    private void gotoHome() {
        // finish right after startActivity takes the login screen off the back stack.
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    private void Inits() {

        // Every view lookup needs the layout set in onCreate to be loaded first.
        user_id = findViewById(R.id.userid);
        password = findViewById(R.id.password);
        mpin = findViewById(R.id.mpin);
        btn_login = findViewById(R.id.btn_login);
        btn_mpin = findViewById(R.id.btn_mpin);
        register_account = findViewById(R.id.register_account);
        forgot_password = findViewById(R.id.forgot_password);
        forgot_mpin = findViewById(R.id.forgot_mpin);
        login_section = findViewById(R.id.login_section);
        mpin_section = findViewById(R.id.mpin_section);
    }
}
