/*
 * Lists market names as rows reading "<NAME> HISTORY" and, when a row's layout is tapped, opens
 * BiddingHistoryActivity with that market's id, its name and the option string given to the
 * constructor. The list and context are kept as passed, and the list is read at bind time and
 * again at click time.
 */
package com.cyratra.kbrmtkapp.Adapter.Market;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Activitys.History.BiddingHistoryActivity;
import com.cyratra.kbrmtkapp.Model.Markets.MatketNameModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class MarketNameAdapter extends RecyclerView.Adapter<MarketNameAdapter.MarketHolder> {

    List<MatketNameModel> matketNameModels;
    Context context;
    /**
     * Passed unchanged as the "option" extra on every history intent this adapter starts.
     */
    String option;

    public MarketNameAdapter(List<MatketNameModel> matketNameModels, Context context, String option) {
        this.matketNameModels = matketNameModels;
        this.context = context;
        this.option = option;
    }

    @NonNull
    @Override
    public MarketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_bid_history_market, parent, false);
        return new MarketHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarketHolder holder, final int position) {

        holder.market_name.setText(matketNameModels.get(position).getMarket_name().toUpperCase() + " HISTORY");

        // Only the RelativeLayout found under market_id takes the tap, not the whole item view.
        holder.market_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is read again here, at the position captured when the row was bound, to
                // fill the id and name extras.
                Intent intent = new Intent(context, BiddingHistoryActivity.class);
                intent.putExtra("mrk_id", matketNameModels.get(position).getMrk_id());
                intent.putExtra("market_name", matketNameModels.get(position).getMarket_name());
                intent.putExtra("option", option);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return matketNameModels.size();
    }

    public class MarketHolder extends RecyclerView.ViewHolder {

        TextView market_name;
        RelativeLayout market_id;


        public MarketHolder(@NonNull View itemView) {
            super(itemView);

            market_name = itemView.findViewById(R.id.market_name);
            market_id = itemView.findViewById(R.id.market_id);
        }
    }
}
