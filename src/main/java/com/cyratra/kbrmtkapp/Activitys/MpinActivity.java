/*
 * Lets the user set a four-digit MPIN from a small dialog, then refreshes the locally stored user
 * once the server accepts it. Both menu entries open the same dialog. A valid entry is sent with
 * the stored user's ur_id and the app_id, and a "success" reply shows a message and then fetches
 * the user record again by userid. The user is read from SharedPrefrense once in onCreate, so the
 * screen expects a user to have been stored before it opens. The loader is shown through the
 * inherited dialogBox, and each request callback closes it.
 */
package com.cyratra.kbrmtkapp.Activitys;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.Api.NetworkClient;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.ResultResponse;
import com.cyratra.kbrmtkapp.Model.User;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.SpecialClesses.Variables;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MpinActivity extends BaseActivity {

    RelativeLayout generate_mpin;
    RelativeLayout change_mpin;

    RelativeLayout go_back;
    TextView title;

    /**
     * Copy of the stored user taken in onCreate. It is never reassigned, so the refresh in
     * saveInLocalStorage does not update it, and later submits on this screen send the same ur_id.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);

        // The view fields must be bound before the listeners below are attached to them.
        Inits();
        user= SharedPrefrense.getmInstance(MpinActivity.this).getUser();
        // Assigned before any click can reach GenerateMpin, whose callbacks close the loader
        // through this field.
        dialogBox=new DialogBox(MpinActivity.this);

        title.setText("MPIN");


        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        // Both entries open the identical dialog, and the button reads "Generate mpin" either way.
        generate_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogs();
            }
        });
        change_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogs();
            }
        });
    }

    /**
     * Each call builds a new dialog from a shared two-field layout. Only the first field is kept,
     * as the MPIN input.
     */
    private void showDialogs() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MpinActivity.this);
        View view_v = getLayoutInflater().inflate(R.layout.costome_insert_box_two, null);
        MaterialButton save_btn = view_v.findViewById(R.id.save_btn);
        ImageView icon = view_v.findViewById(R.id.icon);
        RelativeLayout icons = view_v.findViewById(R.id.icons);
        final EditText mpin_field = view_v.findViewById(R.id.ifsc_code);
        final EditText second_field = view_v.findViewById(R.id.account_no);
        second_field.setVisibility(View.GONE);
        icon.setImageResource(R.drawable.pincode);
        save_btn.setText("Generate mpin");
        icons.getBackground().setColorFilter(Color.parseColor("#573474"), PorterDuff.Mode.SRC_ATOP);
        mpin_field.setHint("Enter 4 Digit Mpin ");
        // Gives a digits-only keyboard.
        mpin_field.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is capped at 4 characters, and a value shorter than 4 is rejected below.
        mpin_field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        mpin_field.setHintTextColor(getResources().getColor(R.color.colorFontRed));
        mpin_field.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        builder.setView(view_v);
        final  androidx.appcompat.app.AlertDialog dialog = builder.create();
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mpin=mpin_field.getText().toString();
                // For example, "123" has length 3 and gets the error. "1234" goes on to the
                // network check.
                if(mpin.length() < 4){
                    mpin_field.setError("Mpin Required !");
                    mpin_field.requestFocus();
                    mpin_field.setFocusable(true);
                }else {
                    if (isInternetConnction()) {
                        // The loader goes up before the request. GenerateMpin closes it in both
                        // its success and failure callbacks.
                        dialogBox.ShowLoader(false, false);
                        GenerateMpin(mpin);

                    } else {
                        showNoNetworkConnection();
                    }
                }
            }
        });
        dialog.show();

    }

    /**
     * Sends getUr_id, the entered MPIN and app_id. Retrofit calls onResponse for any HTTP reply,
     * so the success dialog and refresh run only for a "success" body.
     */
    private void GenerateMpin(String mpin) {

        // ur_id is sent as a String.
        NetworkClient.getmInstance().getApi().updateMpin(String.valueOf(user.getUr_id()),mpin, Variables.app_id)
                .enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                dialogBox.CloseLoader();
                // error responses carry no body
                if (response.body() != null && response.body().getResponse().equals("success")) {
                    dialogBox.ShowDialogBox("Mpin Successful Generate...","success");
                    // The refresh runs only after the success dialog has been shown.
                    saveInLocalStorage();
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                // A failed request only closes the loader and shows the user no message.
                dialogBox.CloseLoader();
            }
        });
    }

    private void saveInLocalStorage() {

        // This refetch uses getUserid rather than the ur_id that was sent with the MPIN.
        NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // This local variable hides the user field, so only storage gets the new copy.
                User user=response.body();
                // The stored user is replaced with the body that arrived. A failure, or an error
                // response (no body), leaves the old copy in place.
                if (user != null) {
                    SharedPrefrense.getmInstance(MpinActivity.this).SaveUser(user);
                }
            }

            // A failed refresh is ignored.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    private void Inits() {
        generate_mpin=findViewById(R.id.generate_mpin);
        change_mpin=findViewById(R.id.change_mpin);

        go_back=findViewById(R.id.go_back);
        title=findViewById(R.id.title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
