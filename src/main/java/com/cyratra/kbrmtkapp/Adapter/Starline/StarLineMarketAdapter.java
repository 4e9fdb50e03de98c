/*
 * Each row shows the market name upper-cased with " STARLINE" appended. A tap starts one of two
 * activities, chosen only by whether option is null. The market id, the market name and the option
 * travel as Intent extras. The option's text is never examined here; it is passed on unchanged for
 * the next screen to read.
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

import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineMarketTimesActivity;
import com.cyratra.kbrmtkapp.Activitys.Starline.StarLineTimeLineActivity;
import com.cyratra.kbrmtkapp.Model.Starline.StarLineMarketModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

/**
 * Lists starline markets. Tapping a row opens that market's timeline, or, when an option (GamePlay
 * or Win) is given, that market's times for history.
 */
public class StarLineMarketAdapter extends RecyclerView.Adapter<StarLineMarketAdapter.MarketHoler> {
    Context context;
    List<StarLineMarketModel> marketModelList;
    /**
     * This is the same for every row. It is sent as the "option" extra even when it is null.
     */
    String option;
    public StarLineMarketAdapter(Context context, List<StarLineMarketModel> marketModelList, String option) {
        this.context = context;
        this.option = option;
        this.marketModelList = marketModelList;
    }

    @NonNull
    @Override
    public MarketHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bid_history_market,viewGroup,false);
        return new MarketHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketHoler marketHoler, final int i) {
        // For example, a market named "morning" shows as "MORNING STARLINE". A null name would
        // throw on toUpperCase.
        marketHoler.market_name.setText(marketModelList.get(i).getMarket_name().toUpperCase()+" STARLINE");
        marketHoler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null counts as no option. Any non-null value, even an empty string, opens
                // StarLineMarketTimesActivity.
                Intent intent = new Intent(context, option == null ? StarLineTimeLineActivity.class : StarLineMarketTimesActivity.class);
                // The extras are read from the list when the tap happens, at the index bound to
                // this row.
                intent.putExtra("st_mrk_id",marketModelList.get(i).getSt_mrk_id());
                intent.putExtra("market_name",marketModelList.get(i).getMarket_name());
                intent.putExtra("option",option);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return marketModelList.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    public class MarketHoler extends RecyclerView.ViewHolder{
        TextView market_name;
        RelativeLayout market_id;
        public MarketHoler(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            market_id = itemView.findViewById(R.id.market_id);
        }
    }
}
