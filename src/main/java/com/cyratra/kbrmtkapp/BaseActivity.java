/*
 * Gives activities two separate helpers: a yes/no connectivity test built from the per-type
 * NetworkInfo queries, and a modal dialog inflated from diloag_for_internet_connection. Neither
 * one calls the other, so a subclass decides when to show the dialog, for example after the test
 * returns false.
 */
package com.cyratra.kbrmtkapp;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;

/**
 * The screen that the app's activities extend: the dialogBox each one assigns, and the network
 * check with its "no connection" dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This class never assigns it, so it stays null until a subclass sets it.
     */
    public DialogBox dialogBox;

    public boolean isInternetConnction() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or wifi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only mobile and wifi are checked. Any other transport reports false here.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts. A phone whose wifi is still connecting and which has no
        // mobile data returns false.
        return ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED));
    }

    /**
     * Cannot be cancelled by Back or by an outside tap. Only the OK button closes it.
     */
    public void showNoNetworkConnection() {
        Dialog sDialog = new Dialog(this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.diloag_for_internet_connection);
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();

        // The button is looked up after setContentView because the dialog only finds views from
        // its own inflated layout. If that layout had no btn_ok, this would be null and the next
        // line would throw.
        MaterialButton btn_ok = sDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }
}
