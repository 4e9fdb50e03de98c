/*
 * Lists the time slots of one starline market. Each row shows the slot's show time, its result as
 * panna-digit with a shake animation, and an open or closed status. The status compares the
 * current time with the slot's close time on today's date. Tapping a row runs the same comparison
 * again. If the close time has passed it shows an error dialog; otherwise it starts
 * StarLineGamesActivity with the slot's ids, the market name given to the constructor, and the
 * full close date-time. Both checks read the device clock, so the status shown at bind time can
 * differ from the result at tap time.
 */
package com.cyratra.kbrmtkapp.Adapter.Starline;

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

import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineGamesActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StarLineMarketTimLineAdapter extends RecyclerView.Adapter<StarLineMarketTimLineAdapter.MarketTimeLineHolder> {
    Context context;
    List<StarLineTimeLineModel> timeLineModelList;
    String market_name;
    /**
     * Each tap in checkMarketOpenOrNot overwrites this, so it holds the close date-time of the
     * last row tapped.
     */
    String closetimes = "";
    /**
     * A new one is built on every tap. The cast in checkMarketOpenOrNot requires context to be an
     * Activity.
     */
    DialogBox dialogBox;

    public StarLineMarketTimLineAdapter(Context context, List<StarLineTimeLineModel> timeLineModelList, String market_name) {
        this.context = context;
        this.timeLineModelList = timeLineModelList;
        this.market_name = market_name;
    }

    @NonNull
    @Override
    public MarketTimeLineHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_starline_timeline,viewGroup,false);
        return new MarketTimeLineHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketTimeLineHolder marketTimeLineHolder, final int i) {
        final String st_mrk_id  = timeLineModelList.get(i).getSt_mrk_id();
        final String closetime  = timeLineModelList.get(i).getClose_time();
        final String show_time  = timeLineModelList.get(i).getShow_time();
        String panna  = timeLineModelList.get(i).getPanna();
        String digit = timeLineModelList.get(i).getDigit();

        // The row's title shows the slot's show time, not the market_name field.
        marketTimeLineHolder.market_name.setText(show_time.toUpperCase());

        // The status is worked out only at bind time. A row that stays on screen past its close
        // time keeps showing open until it is bound again.
        getMarkeStatus(marketTimeLineHolder.market_status,marketTimeLineHolder.play_btn_image,closetime);

        // For example, panna "123" and digit "6" show as "123-6". A null field joins in as the
        // text "null".
        marketTimeLineHolder.market_result.setText(panna+"-"+digit);
        // The animation is loaded and started on every bind, so each recycled row shakes again as
        // it is shown.
        Animation ani = AnimationUtils.loadAnimation(context,R.anim.shake);
        marketTimeLineHolder.market_result.startAnimation(ani);

        marketTimeLineHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // st_id is read from the list at tap time. The other values were captured when the
                // row was bound.
                checkMarketOpenOrNot(closetime,st_mrk_id,show_time,timeLineModelList.get(i).getSt_id());
            }
        });
    }

    /**
     * Builds the close moment by putting today's date in front of closetime, then parses it and
     * the current time with one shared pattern. For example, at 14:05:00 with closetime "14:00:00"
     * the current time is later, so the error dialog shows; with "15:00:00" the game screen opens.
     * A current time exactly equal to the close time still counts as open, because the test is
     * strictly greater.
     */
    private void checkMarketOpenOrNot(String closetime, String st_mrk_id, String show_time, String st_id) {
        dialogBox = new DialogBox((Activity) context);
        String currentDate = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(new Date());
        // closetime must match HH:mm:ss so that the whole string fits the parse pattern below.
        closetimes = currentDate+" "+closetime;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Formatting the current time and then parsing it back drops the milliseconds, so both
        // values compare in whole seconds.
        String currentTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        // If parsing throws, the variable that failed keeps the Date created here, taken at about
        // the current moment, and the comparison still goes ahead.
        Date currentTimings = new Date(); Date closeTimings = new Date();
        try {
            currentTimings = sdf.parse(currentTime);
            closeTimings = sdf.parse(closetimes);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(currentTimings.getTime() > closeTimings.getTime()){
            dialogBox.ShowDialogBox("Ops ! Market Time is Closed !","error");
        }else{
            openGameActivity(closetimes,market_name,st_mrk_id,show_time,st_id);
        }
    }

    /**
     * The closeDateTime extra carries the full dd-MM-yyyy HH:mm:ss string, so the next screen gets
     * the date as well as the time.
     */
    private void openGameActivity(String closeDateTimes, String market_name, String st_mrk_id, String show_time, String st_id) {
        Intent intent = new Intent(context, StarLineGamesActivity.class);
        intent.putExtra("st_mrk_id",st_mrk_id);
        intent.putExtra("st_id",st_id);
        intent.putExtra("closeDateTime",closeDateTimes);
        intent.putExtra("market_name",market_name);
        intent.putExtra("show_time",show_time);
        context.startActivity(intent);
    }

    /**
     * Uses the same today-plus-close-time comparison as checkMarketOpenOrNot, but only updates the
     * row. A closed slot gets pink status text and its play image hidden; an open one gets green
     * text and the image shown.
     */
    private void getMarkeStatus(TextView market_status, ImageView play_btn_image,String closetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        String closeDateTime = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(new Date());
        closeDateTime = closeDateTime+" "+closetime;
        Date currentTime = new Date(); Date closeTime = new Date();
        try {
            currentTime = sdf.parse(currentDateTime);
            closeTime = sdf.parse(closeDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(currentTime.getTime() > closeTime.getTime()){
            market_status.setText("Starline time Closed For Today !");
            market_status.setTextColor(context.getResources().getColor(R.color.colorLightPink));
            play_btn_image.setVisibility(View.GONE);
        }else{
            market_status.setText("Starline time is Open. Enjoy !");
            market_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            // Both branches set text, color and visibility, so a recycled row never keeps the
            // state of the slot it showed before.
            play_btn_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return timeLineModelList.size();
    }

    /**
     * Looks up the views once, when the row is inflated. market_name reads R.id.market_timeing,
     * where the slot's show time goes.
     */
    public class MarketTimeLineHolder extends RecyclerView.ViewHolder{
        TextView market_name, market_result, market_status;
        ImageView play_btn_image;
        public MarketTimeLineHolder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_timeing);
            market_result = itemView.findViewById(R.id.game_result);
            market_status = itemView.findViewById(R.id.open_close_status);
            play_btn_image = itemView.findViewById(R.id.playbutton);
        }
    }
}
