/*
 * Binds bidding history rows to a row layout, one BiddingModel per position. The shared fields are
 * always filled, and the date and time labels switch to win wording when the particular is "Win".
 * The digit area then changes with the lowercased game name: single-value games show one digit and
 * hide the second section, and the two sangam games show two labelled values. The holder looks up
 * every view once, so binding only sets text, labels and visibility.
 */
package com.cyratra.kbrmtkapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Bidding.BiddingModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class BiddingAdapter extends RecyclerView.Adapter<BiddingAdapter.BiddingHolder> {
    Context context;
    /**
     * Stored as given and read for every bind and count; the adapter holds no copy, so changes to
     * this list appear after the adapter is notified.
     */
    List<BiddingModel> biddingModelList;

    public BiddingAdapter(Context context, List<BiddingModel> biddingModelList) {
        this.context = context;
        this.biddingModelList = biddingModelList;
    }

    @NonNull
    @Override
    public BiddingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, as RecyclerView expects.
        View view = LayoutInflater.from(context).inflate(R.layout.row_bidding_history, viewGroup, false);
        return new BiddingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BiddingHolder holder, int position) {
        holder.market_name.setText(biddingModelList.get(position).getMarket_name());
        holder.game_name.setText(biddingModelList.get(position).getGame_name());
        holder.crdr.setText(biddingModelList.get(position).getCrdr());
        holder.p_date.setText(biddingModelList.get(position).getP_date());
        holder.p_time.setText(biddingModelList.get(position).getP_time());
        holder.point.setText(biddingModelList.get(position).getPoint());
        holder.balance.setText(biddingModelList.get(position).getBalance());
        holder.game_type.setText(biddingModelList.get(position).getGame_type());
        holder.particuler.setText(biddingModelList.get(position).getPerticuler());
        // Labels are set in both branches because holders are reused, and a row bound earlier may
        // have had the other wording.
        if (biddingModelList.get(position).getPerticuler().equals("Win")) {
            holder.play_date_tv.setText("Win Date");
            holder.play_time_tv.setText("Win Time");
        } else {
            holder.play_date_tv.setText("Play Date");
            holder.play_time_tv.setText("Play Time");
        }
        // The match is on getGameName in lowercase, so "SingleDigit" and "singledigit" take this
        // branch; the game_name text above comes from getGame_name instead.
        if (biddingModelList.get(position).getGameName().toLowerCase().equals("singledigit") || biddingModelList.get(position).getGameName().toLowerCase().equals("jodidigit") || biddingModelList.get(position).getGameName().toLowerCase().equals("singlepanna") || biddingModelList.get(position).getGameName().toLowerCase().equals("doublepanna") || biddingModelList.get(position).getGameName().toLowerCase().equals("triplepanna") || biddingModelList.get(position).getGameName().toLowerCase().equals("redbracket")) {
            holder.digit_one.setText(R.string.row_label_digit);
            holder.digit.setText(biddingModelList.get(position).getDigit());
            // These games have one value, so the second label and value row is hidden.
            holder.digit_section_second.setVisibility(View.GONE);
        } else if (biddingModelList.get(position).getGameName().toLowerCase().equals("halfsangam")) {
            // An empty open digit picks the open panna with close digit form; any other value
            // picks the open digit with close panna form.
            if (biddingModelList.get(position).getOpendigit().equals("")) {
                // Visibility is set again because a recycled holder may have hidden this section
                // for a single-value game.
                holder.digit_section_second.setVisibility(View.VISIBLE);
                holder.digit_one.setText("Open Panna");
                holder.digit_two.setText("Close Digit");
                holder.digit.setText(biddingModelList.get(position).getOpenpanna());
                holder.digit_twos.setText(biddingModelList.get(position).getClosedigit());
            } else {
                holder.digit_section_second.setVisibility(View.VISIBLE);
                holder.digit_one.setText("Open Digit");
                holder.digit_two.setText("Close Panna");
                holder.digit.setText(biddingModelList.get(position).getOpendigit());
                holder.digit_twos.setText(biddingModelList.get(position).getClosepanna());
            }

        } else if (biddingModelList.get(position).getGameName().toLowerCase().equals("fullsangam")) {
            holder.digit_section_second.setVisibility(View.VISIBLE);
            holder.digit_one.setText("Open Panna");
            holder.digit_two.setText("Close Panna");
            holder.digit.setText(biddingModelList.get(position).getOpenpanna());
            holder.digit_twos.setText(biddingModelList.get(position).getClosepanna());

        }

    }

    @Override
    public int getItemCount() {
        return biddingModelList.size();
    }

    /**
     * Caches every row view once per holder so binding avoids repeated lookups; of the section
     * layouts, only digit_section_second is changed during binding.
     */
    public class BiddingHolder extends RecyclerView.ViewHolder {
        LinearLayout market_section, particuler_section, game_name_section, game_type_section, crdr_section, point_section, balance_section,
                play_date_section, play_time_section, digit_section, digit_section_second;
        TextView market_name, particuler, crdr, game_name, game_type, point, balance, p_date,
                p_time, digit, digit_twos, digit_one, digit_two, play_date_tv, play_time_tv;


        public BiddingHolder(@NonNull View itemView) {
            super(itemView);

            market_section = itemView.findViewById(R.id.market_section);
            particuler_section = itemView.findViewById(R.id.particuler_section);
            game_name_section = itemView.findViewById(R.id.game_name_section);
            game_type_section = itemView.findViewById(R.id.game_type_section);
            crdr_section = itemView.findViewById(R.id.crdr_section);
            point_section = itemView.findViewById(R.id.point_section);
            balance_section = itemView.findViewById(R.id.balance_section);
            play_date_section = itemView.findViewById(R.id.play_date_section);
            play_time_section = itemView.findViewById(R.id.play_time_section);
            digit_section = itemView.findViewById(R.id.digit_section);
            digit_section_second = itemView.findViewById(R.id.digit_section_second);

            market_name = itemView.findViewById(R.id.market_name);
            particuler = itemView.findViewById(R.id.particuler);
            crdr = itemView.findViewById(R.id.crdr);
            game_name = itemView.findViewById(R.id.game_name);
            game_type = itemView.findViewById(R.id.game_type);
            point = itemView.findViewById(R.id.point);
            balance = itemView.findViewById(R.id.balance);
            p_date = itemView.findViewById(R.id.p_date);
            p_time = itemView.findViewById(R.id.p_time);
            digit = itemView.findViewById(R.id.digit);
            digit_twos = itemView.findViewById(R.id.digit_twos);
            digit_one = itemView.findViewById(R.id.digit_one);
            digit_two = itemView.findViewById(R.id.digit_two);
            play_date_tv = itemView.findViewById(R.id.play_date_tv);
            play_time_tv = itemView.findViewById(R.id.play_time_tv);
        }
    }
}
