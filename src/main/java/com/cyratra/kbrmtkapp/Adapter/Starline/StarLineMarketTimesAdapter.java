/*
 * Lists the time slots of one starline market as history entries. Each row is labelled with its
 * upper-cased show time followed by " HISTORY". A tap starts StarLineHistoryActivity with that
 * slot's ids and show time. It also sends the market name and option given to the constructor, so
 * the history screen gets both along with the chosen slot. The rows reuse row_bid_history_market,
 * the same layout as the market list.
 */
package com.cyratra.kbrmtkapp.Adapter.Starline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineHistoryActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineTimeLineModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class StarLineMarketTimesAdapter extends RecyclerView.Adapter<StarLineMarketTimesAdapter.StarLineTimesHoler> {
    Context context;
    List<StarLineTimeLineModel> starLineTimeLineModelList;
    /**
     * These are the same for every row. They are never shown; they are only sent on as extras.
     */
    String option,market_name;

    public StarLineMarketTimesAdapter(Context context, List<StarLineTimeLineModel> starLineTimeLineModelList, String option,String market_name) {
        this.context = context;
        this.starLineTimeLineModelList = starLineTimeLineModelList;
        this.option = option;
        this.market_name = market_name;
    }

    @NonNull
    @Override
    public StarLineTimesHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bid_history_market,viewGroup,false);
        return new StarLineTimesHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineTimesHoler starLineTimesHoler, final int i) {
        // For example, the show time "10:00 am" shows as "10:00 AM HISTORY". A null show time
        // would throw on toUpperCase.
        starLineTimesHoler.market_name.setText(
                starLineTimeLineModelList.get(i).getShow_time().toUpperCase()+" HISTORY");

        starLineTimesHoler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot's extras are read from the list when the tap happens, at the index
                // bound to this row.
                Intent intent = new Intent(context, StarLineHistoryActivity.class);
                intent.putExtra("st_id",starLineTimeLineModelList.get(i).getSt_id());
                intent.putExtra("st_mrk_id",starLineTimeLineModelList.get(i).getSt_mrk_id());
                intent.putExtra("show_time",starLineTimeLineModelList.get(i).getShow_time());
                intent.putExtra("market_name",market_name);
                intent.putExtra("option",option);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return starLineTimeLineModelList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated. Binding only sets the market_name
     * text and the click handler.
     */
    public class StarLineTimesHoler extends RecyclerView.ViewHolder{
        TextView market_name;
        RelativeLayout market_id;
        public StarLineTimesHoler(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            market_id = itemView.findViewById(R.id.market_id);
        }
    }
}
