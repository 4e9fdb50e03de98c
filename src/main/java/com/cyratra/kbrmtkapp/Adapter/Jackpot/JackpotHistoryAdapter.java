/*
 * Lists jackpot bid history entries by reusing the starline bidding history row layout. Each bind
 * hides the layout's market section, sets its time heading to the fixed text "Jackpot Time", and
 * copies the model's show time, credit/debit value, game name, digit, balance, points, play date
 * and play time into the row's text views. The holder resolves its views once per created row, so
 * binding is only setText calls on cached references.
 */
package com.cyratra.kbrmtkapp.Adapter.Jackpot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotHistoryModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class JackpotHistoryAdapter extends RecyclerView.Adapter<JackpotHistoryAdapter.JackpotHistoryHolder> {
    Context context;
    /**
     * Held by reference and read directly by getItemCount and binding, so it must not be null and
     * reflects the caller's later changes when rows are re-bound.
     */
    List<JackpotHistoryModel> jackpotHistoryModelList;

    public JackpotHistoryAdapter(Context context, List<JackpotHistoryModel> jackpotHistoryModelList) {
        this.context = context;
        this.jackpotHistoryModelList = jackpotHistoryModelList;
    }

    @NonNull
    @Override
    public JackpotHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_starline_bidding_history, parent, false);
        return new JackpotHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JackpotHistoryHolder holder, int position) {
        // This adapter puts nothing into the market section. Hiding it on every bind keeps
        // recycled rows from showing it.
        holder.market_section.setVisibility(View.GONE);
        // This heading is fixed text. The slot's own time goes into show_time on the next line.
        holder.times.setText("Jackpot Time");
        holder.show_time.setText(jackpotHistoryModelList.get(position).getShow_time());
        holder.crdr.setText(jackpotHistoryModelList.get(position).getCrdr());
        holder.game_name.setText(jackpotHistoryModelList.get(position).getGameName());
        holder.digit.setText(jackpotHistoryModelList.get(position).getDigit());
        holder.balance.setText(jackpotHistoryModelList.get(position).getBalance());
        holder.point.setText(jackpotHistoryModelList.get(position).getPoint());
        // play_date is the view with id p_date (see the holder), so the model's play date lands in
        // that view.
        holder.play_date.setText(jackpotHistoryModelList.get(position).getP_date());
        holder.p_time.setText(jackpotHistoryModelList.get(position).getP_time());
    }

    @Override
    public int getItemCount() {
        return jackpotHistoryModelList.size();
    }

    public class JackpotHistoryHolder extends RecyclerView.ViewHolder {
        TextView crdr, game_name, play_date, p_time, point, balance, digit,times,market_name,show_time;
        LinearLayout market_section,market_time_section;

        /**
         * Lookups happen only when a row is created. Every later bind of this row reuses these
         * references.
         */
        public JackpotHistoryHolder(@NonNull View itemView) {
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
            market_section = itemView.findViewById(R.id.market_sections);
            market_time_section = itemView.findViewById(R.id.market_time_section);


        }
    }
}
