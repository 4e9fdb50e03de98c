/*
 * Fills one row_starline_bidding_history row for each history entry, copying each text field of
 * the model into its matching TextView. The only branch depends on the market name. An empty name
 * hides the market section, and any other value shows it and fills the name. Every row gets the
 * same fixed heading, "Starline Time", in the times view. Everything else is copied straight from
 * the model with no formatting.
 */
package com.cyratra.kbrmtkapp.Adapter.Starline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Starline.StarLineHistoryModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class StarLineHistoryAdapter extends RecyclerView.Adapter<StarLineHistoryAdapter.HistoryHolder> {
    Context context;
    List<StarLineHistoryModel> starLineHistoryModelList;

    public StarLineHistoryAdapter(Context context, List<StarLineHistoryModel> starLineHistoryModelList) {
        this.context = context;
        this.starLineHistoryModelList = starLineHistoryModelList;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_starline_bidding_history,viewGroup,false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder historyHolder, int i) {
        // equals("") is called on the value, so a null market name throws here rather than
        // counting as empty. An empty name collapses the section with GONE.
        if (starLineHistoryModelList.get(i).getMarket_name().equals("")){
            historyHolder.market_section.setVisibility(View.GONE);
        }else {
            // VISIBLE is set explicitly because rows are recycled. A holder may arrive with the
            // section still hidden by an earlier entry whose name was empty.
            historyHolder.market_section.setVisibility(View.VISIBLE);
            historyHolder.market_name.setText(starLineHistoryModelList.get(i).getMarket_name());
            historyHolder.show_time.setVisibility(View.VISIBLE);
            historyHolder.show_time.setText(starLineHistoryModelList.get(i).getMarket_name());
        }
        // This runs outside the branch, so the market name text is set even when its section is
        // hidden.
        historyHolder.market_name.setText(starLineHistoryModelList.get(i).getMarket_name());
        historyHolder.times.setText("Starline Time");
        // This runs after the branch above, so show_time always ends with the model's show time,
        // whichever branch ran.
        historyHolder.show_time.setText(starLineHistoryModelList.get(i).getShow_time());
        historyHolder.crdr.setText(starLineHistoryModelList.get(i).getCrdr());
        historyHolder.game_name.setText(starLineHistoryModelList.get(i).getGameName());
        historyHolder.digit.setText(starLineHistoryModelList.get(i).getDigit());
        historyHolder.balance.setText(starLineHistoryModelList.get(i).getBalance());
        historyHolder.point.setText(starLineHistoryModelList.get(i).getPoint());
        historyHolder.play_date.setText(starLineHistoryModelList.get(i).getP_date());
        historyHolder.p_time.setText(starLineHistoryModelList.get(i).getP_time());
    }

    @Override
    public int getItemCount() {
        return starLineHistoryModelList.size();
    }

    /**
     * Looks up the row views once for each inflated row. findViewById returns null for an id
     * missing from row_starline_bidding_history, and binding would then fail on that field.
     */
    public class HistoryHolder extends RecyclerView.ViewHolder{
        TextView crdr,game_name,play_date,p_time,
                point,balance,digit,market_name,times,show_time;
        LinearLayout market_time_section,market_section;
        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            crdr = itemView.findViewById(R.id.crdr);
            game_name = itemView.findViewById(R.id.game_name);
            play_date = itemView.findViewById(R.id.p_date);
            p_time = itemView.findViewById(R.id.p_time);
            point = itemView.findViewById(R.id.point);
            balance = itemView.findViewById(R.id.balance);
            digit = itemView.findViewById(R.id.digit);
            times = itemView.findViewById(R.id.times);
            market_name = itemView.findViewById(R.id.market_name);
            show_time = itemView.findViewById(R.id.show_time);

            market_section = itemView.findViewById(R.id.market_section);
            market_time_section = itemView.findViewById(R.id.market_time_section);
        }
    }
}
