/*
 * Shows the day's jackpot time slots and gates entry to betting by the clock. Each bind writes the
 * slot's show time and result digit, starts a shake animation on the result, and sets a status
 * line open or closed by comparing now with today's date joined to the slot's close time. A tap
 * repeats that comparison at tap time. A closed slot raises an error dialog, while an open one
 * starts JackpotGamesActivity with the slot id, the show time and the full close date-time string.
 * Both checks cast the context to Activity, so the adapter must be built with an Activity.
 */
package com.cyratra.kbrmtkapp.Adapter.Jackpot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotGamesActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JackpotTimesAdapter extends RecyclerView.Adapter<JackpotTimesAdapter.JackpotTimesHolder> {
    Context context;
    List<JackpotTimeModel> jackpotTimeModelList;
    /**
     * Last computed close date-time, rewritten by each tap before it is sent to the game screen.
     */
    String closetimes = "";
    /**
     * Replaced by a new DialogBox on every status check and every tap.
     */
    DialogBox dialogBox;

    public JackpotTimesAdapter(Context context, List<JackpotTimeModel> jackpotTimeModelList) {
        this.context = context;
        this.jackpotTimeModelList = jackpotTimeModelList;
    }

    @NonNull
    @Override
    public JackpotTimesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_starline_timeline, parent, false);
        return new JackpotTimesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JackpotTimesHolder holder, final int position) {
        final String closetime = jackpotTimeModelList.get(position).getClose_time();
        final String show_time = jackpotTimeModelList.get(position).getShow_time();
        final String digit = jackpotTimeModelList.get(position).getDigit();
        holder.market_name.setText(show_time.toUpperCase());
        // Status is computed only at bind time, so a row's label changes only when the row is
        // re-bound. The tap check below evaluates the time again.
        getMarkeStatus(holder.market_status, holder.play_btn_image, closetime);
        holder.market_result.setText(digit);
        Animation animation =
                AnimationUtils.loadAnimation(context, R.anim.shake);
        // The shake restarts each time the row is bound, including when it scrolls back into view.
        holder.market_result.startAnimation(animation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close time and show time were captured at bind time. The slot id is read from
                // the list at tap time using the bind-time position.
                checkMarketOpenOrNot(closetime, show_time, jackpotTimeModelList.get(position).getJt_id());
            }
        });

    }


    private void checkMarketOpenOrNot(String closetime, String show_time, String jt_id) {
        dialogBox = new DialogBox((Activity) context);
        String separator = "-";
        // Close time is today's date combined with the slot's close time
        closetimes = new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy", Locale.getDefault()).format(new Date());
        closetimes = closetimes + " " + closetime;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Now is formatted and parsed through the same pattern, so both dates are whole seconds in
        // the same local day format.
        String today = new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        Date currentDate = new Date();
        Date closeTimeDate = new Date();
        try {

            currentDate = formatter.parse(today);
            closeTimeDate = formatter.parse(closetimes);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The test is strictly after. With close 14:30:00, a tap at 14:30:00 still opens the games
        // screen and a tap at 14:30:01 shows the closed dialog.
        if (currentDate.getTime() > closeTimeDate.getTime()) {
            dialogBox.ShowDialogBox("Ops ! Jackpot Time is Closed !", "error");
        } else {
            // The combined date-time string is passed, not the bare close time.
            openGameActivity(closetimes, show_time, jt_id);
        }
    }

    private void openGameActivity(String closeDateTimes, String show_time, String jt_id) {

        Intent intent = new Intent(context, JackpotGamesActivity.class);
        intent.putExtra("jt_id", jt_id);
        intent.putExtra("closeDateTime", closeDateTimes);
        intent.putExtra("show_time", show_time);
        context.startActivity(intent);
    }

    /**
     * Same comparison as checkMarketOpenOrNot, but it drives the row's status text and play icon
     * instead of navigation.
     */
    private void getMarkeStatus(TextView market_status, ImageView play_btn_image, String closetime) {

        dialogBox = new DialogBox((Activity) context);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String today = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        String closedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        closedDate = closedDate + " " + closetime;
        Date currentDate = new Date();
        Date closeDate = new Date();
        try {
            currentDate = formatter.parse(today);
            closeDate = formatter.parse(closedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both branches set the text, colour and icon visibility, so a recycled row never keeps
        // state from its previous slot.
        if (currentDate.getTime() > closeDate.getTime()) {
            market_status.setText("Jackpot Closed For Today !");
            market_status.setTextColor(context.getResources().getColor(R.color.colorLightPink));
            play_btn_image.setVisibility(View.GONE);
        } else {
            market_status.setText("Jackpot time is Open. Enjoy !");
            market_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            play_btn_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return jackpotTimeModelList.size();
    }

    public class JackpotTimesHolder extends RecyclerView.ViewHolder {
        TextView market_name, market_result, market_status;
        ImageView play_btn_image;

        /**
         * market_name is the view with id market_timeing and holds the upper-cased show time.
         */
        public JackpotTimesHolder(@NonNull View itemView) {
            super(itemView);

            market_name = itemView.findViewById(R.id.market_timeing);
            market_result = itemView.findViewById(R.id.game_result);
            market_status = itemView.findViewById(R.id.open_close_status);
            play_btn_image = itemView.findViewById(R.id.playbutton);
        }
    }
}
