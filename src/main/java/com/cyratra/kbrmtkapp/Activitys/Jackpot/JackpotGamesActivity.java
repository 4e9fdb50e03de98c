/*
 * Shows the menu for one jackpot show time, with left-digit, jodi and right-digit play choices,
 * and watches for the market's close time. The show_time, closeDateTime and jt_id intent extras
 * are read here and passed on to whichever play screen is opened. checkMarketTimes starts a
 * background thread that wakes each second and posts a check to the UI thread comparing the
 * current time with the close time. Once the close time has passed, showCloseMarketDiloagbox stops
 * that thread and shows a dialog that cannot be cancelled. onDestroy also interrupts the thread,
 * so polling stops when the screen goes away.
 */
package com.cyratra.kbrmtkapp.Activitys.Jackpot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JackpotGamesActivity extends BaseActivity {
    RelativeLayout left_digit,jodi_digit,right_digit;
    RelativeLayout go_back;
    String show_time,closeDateTime;
    TextView title;
    /**
     * Both dates are written and read only inside the runnable posted to the UI thread.
     */
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    /**
     * The thread is kept in a field so that the closing dialog and onDestroy can interrupt it.
     */
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_games);
        show_time = getIntent().getStringExtra("show_time");
        closeDateTime = getIntent().getStringExtra("closeDateTime");

        left_digit = findViewById(R.id.left_digit);
        jodi_digit = findViewById(R.id.jodi_digit);
        right_digit = findViewById(R.id.right_digit);
        go_back = findViewById(R.id.go_back);
        title = findViewById(R.id.title);
        // The show_time extra is required, because calling toUpperCase on a missing extra throws.
        title.setText("Jackpot Games ("+show_time.toUpperCase()+")");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        checkMarketTimes(closeDateTime);

        left_digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left and right digit open the same single-digit screen and are told apart only
                // by the option extra, while jodi opens JackpotPlayActivity with no option.
                starActivitys("left_digit");
            }
        });

        jodi_digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JackpotGamesActivity.this, JackpotPlayActivity.class);
                intent.putExtra("jt_id",getIntent().getStringExtra("jt_id"));
                intent.putExtra("closeDateTime",closeDateTime);
                intent.putExtra("show_time",show_time);
                startActivity(intent);
            }
        });
        right_digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starActivitys("right_digit");
            }
        });

    }

    private void starActivitys(String option) {
        Intent intent = new Intent(JackpotGamesActivity.this, JackpotPlaySingleDigitActivity.class);
        intent.putExtra("jt_id",getIntent().getStringExtra("jt_id"));
        intent.putExtra("closeDateTime",closeDateTime);
        intent.putExtra("show_time",show_time);
        intent.putExtra("option",option);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void checkMarketTimes(String closeDateTime) {
        // The formatter uses the pattern of the close-time extra, so that string must arrive as
        // day-month-year with 24-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {

                try {
                    // The loop ends once showCloseMarketDiloagbox or onDestroy interrupts this
                    // thread. An interrupt during sleep leaves through the catch below.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        // The check runs on the UI thread because it updates the fields and may
                        // show a dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current time is formatted and parsed back, which drops the
                                // milliseconds, so the comparison works in whole seconds. If the
                                // clock is 900 ms into the close second, both values are equal and
                                // the dialog waits for the next tick.
                                String curdatetime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(curdatetime);
                                    // If the close time does not parse, closeDateTimes keeps
                                    // its creation time, so the first check shows the dialog.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The test is strictly greater, so the market counts as open
                                // during the close second itself.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                   showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    // interrupted by the market-closed dialog or by onDestroy; just stop polling
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JackpotGamesActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first means a sleeping loop leaves at once through its InterruptedException
        // catch.
        thread.interrupt();
        Dialog sDialog = new Dialog(this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.error_layout);
        // The only way to dismiss the dialog is its OK button, and the activity stays open
        // underneath.
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
        MaterialButton button = sDialog.findViewById(R.id.btn_ok);
        TextView message = sDialog.findViewById(R.id.message);
        message.setText("Sorry ! Market Time Close For Today..");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The thread is interrupted before super, so polling ends as the screen is torn down;
        // onCreate always creates the thread before this can run.
        thread.interrupt();
        super.onDestroy();
    }
}
