/*
 * Lists jackpot time slots for browsing bid history. Each row shows the slot's show time
 * upper-cased with " HISTORY" appended. A tap starts JackpotHistoryActivity with the slot id, its
 * show time and the option string fixed when the adapter was built. One option value therefore
 * applies to every row the adapter shows.
 */
package com.cyratra.kbrmtkapp.Adapter.Jackpot;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.Jackpot.JackpotHistoryActivity;
import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotTimeHistory;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

/**
 * One row per jackpot time slot. Tapping a row opens JackpotHistoryActivity with this adapter's
 * option.
 */
public class JackpotTimeHistoryAdapter extends RecyclerView.Adapter<JackpotTimeHistoryAdapter.JackpotTimeHolder> {


    Context context;
    List<JackpotTimeHistory> jackpotTimeHistoryList;
    /**
     * Passed unchanged into every launched history screen; nothing else in the adapter reads it.
     */
    String option;

    public JackpotTimeHistoryAdapter(Context context, List<JackpotTimeHistory> jackpotTimeHistoryList, String option) {
        this.context = context;
        this.jackpotTimeHistoryList = jackpotTimeHistoryList;
        this.option = option;
    }

    @NonNull
    @Override
    public JackpotTimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_bid_history_market, parent, false);
        return new JackpotTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JackpotTimeHolder holder, final int position) {
        // Example: a show time of "10:00 am" becomes "10:00 AM HISTORY". A null show time would
        // throw here.
        holder.market_name.setText(jackpotTimeHistoryList.get(position).getShow_time().toUpperCase() + " HISTORY");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JackpotHistoryActivity reads only the "option" extra.
                Intent intent = new Intent(context, JackpotHistoryActivity.class);
                // The slot is looked up when tapped, using the position captured at bind time, so
                // the list must still hold that index.
                intent.putExtra("jt_id", jackpotTimeHistoryList.get(position).getJt_id());
                intent.putExtra("show_time", jackpotTimeHistoryList.get(position).getShow_time());
                intent.putExtra("option", option);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jackpotTimeHistoryList.size();
    }

    public class JackpotTimeHolder extends RecyclerView.ViewHolder {
        TextView market_name;
        RelativeLayout market_id;

        public JackpotTimeHolder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            market_id = itemView.findViewById(R.id.market_id);
        }
    }
}
