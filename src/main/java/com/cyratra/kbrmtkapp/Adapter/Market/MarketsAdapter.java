/*
 * Shows one row per market with its name, opening and closing times, a result string and a status
 * line, and decides on tap whether to open GamesActivity. At bind, onBindViewHolder reads the
 * market's weekday flags and times, and getMarkeStatus sets today's open or closed text through
 * checkTimes and closeMarkets. A click listener is attached only when the stored game play section
 * is "yes". A click runs checkMarketOpenOrNot, which builds today's open and close date-times and
 * checks the weekday flag, then goes through checkTimesClick to either an error dialog or
 * openGameActivity. Both paths treat a market as open from before its opening time up to its
 * closing second.
 */
package com.cyratra.kbrmtkapp.Adapter.Market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.GamePlay.GamesActivity;
import com.cyratra.kbrmtkapp.BaseActivity;
import com.cyratra.kbrmtkapp.Model.Markets.MarketsModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.DialogBox;
import com.cyratra.kbrmtkapp.Storage.SharedPrefrenseSystem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketsAdapter extends RecyclerView.Adapter<MarketsAdapter.MarketHoler> {

    Context context;
    List<MarketsModel> marketsModelList;
    BaseActivity baseActivity;
    /**
     * Replaced with a new DialogBox on every tap, built from the context cast to Activity.
     */
    DialogBox dialogBox;
    String openDateTime = "", closeDateTime = "";
    /**
     * Recreated on every bind, so the allow-section flag is read fresh for each row.
     */
    SharedPrefrenseSystem sharedPrefrenseSystem;

    /**
     * The tap path casts context to Activity, so a context that is not an Activity throws
     * ClassCastException when a row is tapped.
     */
    public MarketsAdapter(Context context, List<MarketsModel> marketsModelList) {
        this.context = context;
        this.marketsModelList = marketsModelList;
    }

    @NonNull
    @Override
    public MarketHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_market_layout, parent, false);
        return new MarketHoler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MarketHoler holder, final int position) {


        sharedPrefrenseSystem = new SharedPrefrenseSystem(context);

        // English day names, as the day checks below compare the result with "Sun" to "Sat".
        String day_name = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        Log.d("Market Id", "onBindViewHolder: " + marketsModelList.get(position).getMrk_id());

        // Declared final so the click listener built below can still read them after this bind
        // returns.
        final String mrk_id = marketsModelList.get(position).getMrk_id();
        final String opentime = marketsModelList.get(position).getOpentime();
        final String closetime = marketsModelList.get(position).getClosetime();

        // The s-prefixed times apply only on a Sunday whose Sun flag is "Open"; every other case
        // uses opentime and closetime.
        final String sopentime = marketsModelList.get(position).getSopentime();
        final String sclosetime = marketsModelList.get(position).getSclosetime();

        String market_name = marketsModelList.get(position).getMarket_name();

        // A day flag counts as open only when it equals "Open" exactly; the checks call equals on
        // today's flag, so that flag must be non-null.
        final String Sun = marketsModelList.get(position).getSun();
        final String Mon = marketsModelList.get(position).getMon();
        final String Tue = marketsModelList.get(position).getTue();
        final String Wed = marketsModelList.get(position).getWed();
        final String Thu = marketsModelList.get(position).getThu();
        final String Fri = marketsModelList.get(position).getFri();
        final String Sat = marketsModelList.get(position).getSat();


        // Only the exact value "yes" shows the time section, play button and status. Any other
        // value, or none stored, hides all three. The row click listener below is attached under
        // the same condition.
        if ("yes".equals(sharedPrefrenseSystem.getAllowSection().getGame_play_section())) {
            holder.time_section.setVisibility(View.VISIBLE);
            holder.play_button.setVisibility(View.VISIBLE);
            holder.market_status.setVisibility(View.VISIBLE);
        } else {
            holder.time_section.setVisibility(View.GONE);
            holder.play_button.setVisibility(View.GONE);
            holder.market_status.setVisibility(View.GONE);
        }

        // On a Sunday with the Sun flag "Open" the row shows the show_sopentime and
        // show_sclosetime values; any other day, including a closed Sunday, shows show_opentime
        // and show_closetime.
        if (day_name.equals("Sun")) {
            if (marketsModelList.get(position).getSun().equals("Open")) {
                holder.open_time.setText("OPEN: " + marketsModelList.get(position).getShow_sopentime().toUpperCase());
                holder.close_time.setText("CLOSE: " + marketsModelList.get(position).getShow_sclosetime().toUpperCase());
            } else {
                holder.open_time.setText("OPEN: " + marketsModelList.get(position).getShow_opentime().toUpperCase());
                holder.close_time.setText("CLOSE: " + marketsModelList.get(position).getShow_closetime().toUpperCase());
            }
        } else {
            holder.open_time.setText("OPEN: " + marketsModelList.get(position).getShow_opentime().toUpperCase());
            holder.close_time.setText("CLOSE: " + marketsModelList.get(position).getShow_closetime().toUpperCase());
        }


        holder.market_name.setText(market_name.toUpperCase());

        // Open patti, the two single results joined with no separator, then close patti; for
        // example "123", "6", "7" and "458" display as "123-67-458".
        holder.market_result.setText(marketsModelList.get(position).getOpenpatti() + "-" + marketsModelList.get(position).getOpen() + marketsModelList.get(position).getClose() + "-" + marketsModelList.get(position).getClosepatti());
        getMarkeStatus(holder.market_status, opentime, closetime, sopentime, sclosetime, Sun, Mon, Tue, Wed, Thu, Fri, Sat);

        // The shake animation is loaded and started at every bind, so the result shakes each time
        // a row is bound or rebound.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
        holder.market_result.startAnimation(animation);

        // When the flag is not "yes", no listener is attached at this bind.
        if ("yes".equals(sharedPrefrenseSystem.getAllowSection().getGame_play_section())) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // day_name is the value computed when the row was bound, while the date inside
                    // checkMarketOpenOrNot is taken at tap time.
                    checkMarketOpenOrNot(mrk_id, opentime, closetime, market_name, day_name, sopentime, sclosetime, Sun, Mon, Tue, Wed, Thu, Fri, Sat);
                }
            });
        }
    }

    /**
     * Builds today's open and close date-time strings, parses them with the current time, then
     * checks today's flag: "Open" goes on to checkTimesClick, and any other value shows the closed
     * dialog. dayName must be an English short day name; a value outside Sun to Sat matches no
     * branch and the tap does nothing.
     */
    private void checkMarketOpenOrNot(String mid, final String opentime, final String closetime, String market_name, String dayName, final String sopentime, final String sclosetime, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        dialogBox = new DialogBox((Activity) context);
        // Stored times are appended to today's date, so an opentime of 10:00:00 becomes today's
        // date followed by " 10:00:00".
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String openDateTime;
        String closeDateTime;

        if (dayName.equals("Sun")) {
            if (sun.equals("Open")) {
                openDateTime = today + " " + sopentime;
                closeDateTime = today + " " + sclosetime;
            } else {
                openDateTime = today + " " + opentime;
                closeDateTime = today + " " + closetime;
            }
        } else {
            openDateTime = today + " " + opentime;
            closeDateTime = today + " " + closetime;
        }

        // No locale is passed here, so the default one is used; the stored times must be 24-hour
        // HH:mm:ss to match this pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // The current time is formatted and parsed back so it holds whole seconds only, the same
        // precision as the open and close values it is compared with.
        String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

        Date currentDateTime = new Date();
        Date openDateTimes = new Date();
        Date closeDateTimes = new Date();

        // If a string fails to parse, the trace is printed, and that Date and any after it keep
        // the new Date() value set just above.
        try {
            currentDateTime = simpleDateFormat.parse(currentDateandTime);
            openDateTimes = simpleDateFormat.parse(openDateTime);
            closeDateTimes = simpleDateFormat.parse(closeDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dayName.equals("Sun")) {
            if (sun.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Mon")) {
            if (mon.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Tue")) {
            if (tue.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Wed")) {
            if (wed.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Thu")) {
            if (thu.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Fri")) {
            if (fri.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        } else if (dayName.equals("Sat")) {
            if (sat.equals("Open")) {
                checkTimesClick(mid, currentDateTime, openDateTimes, closeDateTimes, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            } else {
                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            }
        }
    }

    /**
     * Opens the game unless now is strictly after both the open and close times. With open
     * 10:00:00 and close 12:00:00: at 09:30:00 the first test fails and the game opens, at
     * 11:00:00 now is past open but not past close so it opens, and at 12:00:01 both tests pass
     * and the closed dialog shows. At exactly 12:00:00 the game still opens.
     */
    private void checkTimesClick(String mid, Date currentDateTime, Date openDateTimes, Date closeDateTimes, String openDateTime, String closeDateTime, String market_name, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        dialogBox = new DialogBox((Activity) context);
        if (currentDateTime.getTime() > openDateTimes.getTime()) {

            if (currentDateTime.getTime() > closeDateTimes.getTime()) {

                dialogBox.ShowDialogBox("Ops ! Market Is Closed For Today", "error");
            } else {

                openGameActivity(mid, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
            }
        } else {

            openGameActivity(mid, openDateTime, closeDateTime, market_name, sun, mon, tue, wed, thu, fri, sat);
        }
    }

    /**
     * Puts every value as a string extra under the keys shown; the two date-time extras hold the
     * full strings with today's date, not only the times.
     */
    private void openGameActivity(String mid, String openDateTime, String closeDateTime, String market_name, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        Intent intent = new Intent(context, GamesActivity.class);
        intent.putExtra("mrk_id", mid);
        intent.putExtra("openDateTime", openDateTime);
        intent.putExtra("closeDateTime", closeDateTime);
        intent.putExtra("market_name", market_name);
        intent.putExtra("Sun", sun);
        intent.putExtra("Mon", mon);
        intent.putExtra("Tue", tue);
        intent.putExtra("Wed", wed);
        intent.putExtra("Thu", thu);
        intent.putExtra("Fri", fri);
        intent.putExtra("Sat", sat);

        context.startActivity(intent);
    }

    /**
     * Sets market_status to open or closed for today by the same day and time rules as the tap
     * path, green for open and light pink for closed.
     */
    private void getMarkeStatus(TextView market_status, String opentime, String closetime, String sopentime, String sclosetime, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        String day_name = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String openDateTime = "";
        String closeDateTime = "";

        // On a closed Sunday openDateTime stays empty, so its parse below throws ParseException,
        // which is caught; the status is then set again by closeMarkets.
        if (day_name.equals("Sun")) {
            if (sun.equals("Open")) {
                openDateTime = today + " " + sopentime;
                closeDateTime = today + " " + sclosetime;
            } else {
                market_status.setText("Market Close For Today");
                market_status.setTextColor(context.getResources().getColor(R.color.colorLightPink));
            }
        } else {
            openDateTime = today + " " + opentime;
            closeDateTime = today + " " + closetime;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

        Date currentDateTime = new Date();
        Date openDateTimes = new Date();
        Date closeDateTimes = new Date();

        try {
            currentDateTime = simpleDateFormat.parse(currentDateandTime);
            openDateTimes = simpleDateFormat.parse(openDateTime);
            closeDateTimes = simpleDateFormat.parse(closeDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A day name outside Sun to Sat matches no branch, so the status TextView is left as it
        // was before this bind.
        if (day_name.equals("Sun")) {
            if (sun.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }
        } else if (day_name.equals("Mon")) {
            if (mon.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        } else if (day_name.equals("Tue")) {

            if (tue.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        } else if (day_name.equals("Wed")) {
            if (wed.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        } else if (day_name.equals("Thu")) {
            if (thu.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        } else if (day_name.equals("Fri")) {
            if (fri.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        } else if (day_name.equals("Sat")) {
            if (sat.equals("Open")) {
                checkTimes(currentDateTime, openDateTimes, closeDateTimes, market_status);
            } else {
                closeMarkets(market_status);
            }

        }
    }

    /**
     * Used whenever today's flag is anything other than "Open".
     */
    private void closeMarkets(TextView market_status) {
        market_status.setText("Market Close For Today");
        market_status.setTextColor(context.getResources().getColor(R.color.colorLightPink));
    }

    /**
     * Uses the same comparison as checkTimesClick: the market counts as open before its opening
     * time and through the closing second, and closed only once now is strictly after both times.
     */
    private void checkTimes(Date currentDateTime, Date openDateTimes, Date closeDateTimes, TextView market_status) {
        if (currentDateTime.getTime() > openDateTimes.getTime()) {

            if (currentDateTime.getTime() > closeDateTimes.getTime()) {

                market_status.setText("Market Close For Today");
                market_status.setTextColor(context.getResources().getColor(R.color.colorLightPink));
            } else {

                market_status.setText("Market Open Let's Enjoy");
                market_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            }

        } else {

            market_status.setText("Market Open Let's Enjoy");
            market_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
    }

    @Override
    public int getItemCount() {
        return marketsModelList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind only sets text,
     * colour and visibility.
     */
    public class MarketHoler extends RecyclerView.ViewHolder {

        TextView open_time;
        TextView close_time;
        TextView market_name;
        TextView market_result;
        TextView market_status;
        ImageView play_button;
        /**
         * Shown or hidden together with play_button and market_status by the game play flag.
         */
        LinearLayout time_section;

        public MarketHoler(@NonNull View itemView) {
            super(itemView);

            open_time = itemView.findViewById(R.id.open_market_time);
            close_time = itemView.findViewById(R.id.close_market_time);
            market_name = itemView.findViewById(R.id.market_name);
            market_result = itemView.findViewById(R.id.game_result);
            market_status = itemView.findViewById(R.id.open_close_status);
            play_button = itemView.findViewById(R.id.play_button);
            time_section = itemView.findViewById(R.id.time_section);

        }
    }
}
