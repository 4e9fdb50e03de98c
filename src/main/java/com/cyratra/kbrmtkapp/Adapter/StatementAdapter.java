/*
 * Renders statement entries in row_bidding_history rows, with a layout chosen from the entry's
 * particulars text. "Deposit" and "Withdraw" entries hide every game-related section and show only
 * the amounts, the date and the time, labelled with the transaction kind. Any other entry fills in
 * market, game name and game type, labels its date and time as a win or a play, and then picks how
 * many digit fields to show from the lowercased game name. Because holders are recycled, each of
 * these branches sets the visibility of every section it uses, so a row that last showed a deposit
 * gets its game sections back.
 */
package com.cyratra.kbrmtkapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Bidding.StatementModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.StatementHolder> {

    Context context;
    List<StatementModel> statementModelList;

    public StatementAdapter(Context context, List<StatementModel> statementModelList) {
        this.context = context;

        this.statementModelList = statementModelList;
    }

    @Override
    public StatementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View Row = LayoutInflater.from(this.context).inflate(R.layout.row_bidding_history,parent,false);
        return new StatementHolder(Row);
    }

    @Override
    public void onBindViewHolder(StatementHolder holder, int position) {
        // Compared exactly, so "deposit" in lower case would fall into the game branch.
        String particuler=statementModelList.get(position).getParticuler();

        // Only the five game-related sections are hidden. The particulars, credit/debit, points,
        // balance, date and time lines stay visible.
        if(particuler.equals("Deposit")||particuler.equals("Withdraw")){
            holder.market_section.setVisibility(View.GONE);
            holder.game_name_section.setVisibility(View.GONE);
            holder.game_type_section.setVisibility(View.GONE);
            holder.digit_section.setVisibility(View.GONE);
            holder.digit_section_second.setVisibility(View.GONE);

            holder.particuler.setText(particuler);
            holder.crdr.setText(statementModelList.get(position).getCrdr());
            // Appends " /-" after the value, so points "500" shows as "500 /-". Balance below gets
            // the same suffix.
            holder.point.setText(statementModelList.get(position).getPoint()+" /-");
            holder.balance.setText(statementModelList.get(position).getBalance()+" /-");
            // Only the labels change with the kind. The values come from the same p_date and
            // p_time fields in both cases.
            if(particuler.equals("Deposit")){
                holder.play_date_tv.setText("Deposit Date");
                holder.play_time_tv.setText("Deposit Time");
            }else{
                holder.play_date_tv.setText("Withdraw Date");
                holder.play_time_tv.setText("Withdraw Time");
            }
            holder.p_date.setText(statementModelList.get(position).getP_date());
            holder.p_time.setText(statementModelList.get(position).getP_time());
        }else{
            // Game entries fill the three game fields before their sections are made visible
            // further down.
            holder.market_name.setText(statementModelList.get(position).getMarket_name());
            holder.game_name.setText(statementModelList.get(position).getGame_name());
            holder.game_type.setText(statementModelList.get(position).getGame_type());
            holder.particuler.setText(particuler);
            holder.crdr.setText(statementModelList.get(position).getCrdr());
            holder.point.setText(statementModelList.get(position).getPoint()+" /-");
            holder.balance.setText(statementModelList.get(position).getBalance()+" /-");
            // A win shows its own date and time labels, any other game entry the play ones.
            if(particuler.equals("Win")){
                holder.play_date_tv.setText("Win Date");
                holder.play_time_tv.setText("Win Time");
            }else{
                holder.play_date_tv.setText("Play Date");
                holder.play_time_tv.setText("Play Time");
            }
            holder.p_date.setText(statementModelList.get(position).getP_date());
            holder.p_time.setText(statementModelList.get(position).getP_time());

            // The game name is lowercased first, so "SingleDigit" and "singledigit" both match.
            // These six games carry one number, so only the first digit section is shown and its
            // label comes from a string resource.
            if(statementModelList.get(position).getGameName().toLowerCase().equals("singledigit") ||
                    statementModelList.get(position).getGameName().toLowerCase().equals("jodidigit") ||
                    statementModelList.get(position).getGameName().toLowerCase().equals("singlepanna") ||
                    statementModelList.get(position).getGameName().toLowerCase().equals("doublepanna") ||
                    statementModelList.get(position).getGameName().toLowerCase().equals("triplepanna") ||
                    statementModelList.get(position).getGameName().toLowerCase().equals("redbracket") )
            {
                holder.digit_one.setText(R.string.row_label_digit);
                holder.digit.setText(statementModelList.get(position).getDigit());

                holder.digit_section_second.setVisibility(View.GONE);
                holder.market_section.setVisibility(View.VISIBLE);
                holder.game_name_section.setVisibility(View.VISIBLE);
                holder.game_type_section.setVisibility(View.VISIBLE);
                holder.digit_section.setVisibility(View.VISIBLE);

            }else if(statementModelList.get(position).getGameName().toLowerCase().equals("halfsangam")){

                // Half sangam needs two number fields, so both digit sections are shown along with
                // the game sections.
                holder.digit_section_second.setVisibility(View.VISIBLE);
                holder.market_section.setVisibility(View.VISIBLE);
                holder.game_name_section.setVisibility(View.VISIBLE);
                holder.game_type_section.setVisibility(View.VISIBLE);
                holder.digit_section.setVisibility(View.VISIBLE);

                // An empty open digit marks the open-panna form. For example, openpanna "128" with
                // closedigit "3" is labelled "Open Panna"/"Close Digit" and shows 128 and 3.
                // Otherwise the open digit and close panna are shown.
                if(statementModelList.get(position).getOpendigit().equals("")){
                    holder.digit_one.setText("Open Panna");
                    holder.digit_two.setText("Close Digit");
                    holder.digit.setText(statementModelList.get(position).getOpenpanna());
                    holder.digit_twos.setText(statementModelList.get(position).getClosedigit());
                }else {
                    holder.digit_one.setText("Open Digit");
                    holder.digit_two.setText("Close Panna");
                    holder.digit.setText(statementModelList.get(position).getOpendigit());
                    holder.digit_twos.setText(statementModelList.get(position).getClosepanna());
                }

            }else if(statementModelList.get(position).getGameName().toLowerCase().equals("fullsangam")){
                holder.digit_section_second.setVisibility(View.VISIBLE);
                holder.market_section.setVisibility(View.VISIBLE);
                holder.game_name_section.setVisibility(View.VISIBLE);
                holder.game_type_section.setVisibility(View.VISIBLE);
                holder.digit_section.setVisibility(View.VISIBLE);

                holder.digit_one.setText("Open Panna");
                holder.digit_two.setText("Close Panna");
                holder.digit.setText(statementModelList.get(position).getOpenpanna());
                holder.digit_twos.setText(statementModelList.get(position).getClosepanna());
            }
        }
    }

    @Override
    public int getItemCount() {
        return statementModelList.size();
    }

    /**
     * The section layouts group each label with its value so a whole line can be hidden at once.
     * onBindViewHolder toggles only the market, game name, game type and the two digit sections.
     */
    public static class StatementHolder extends RecyclerView.ViewHolder{

        LinearLayout market_section;
        LinearLayout particuler_section;
        LinearLayout game_name_section;
        LinearLayout game_type_section;
        LinearLayout crdr_section;
        LinearLayout point_section;
        LinearLayout balance_section;
        LinearLayout play_date_section;
        LinearLayout play_time_section;
        LinearLayout digit_section;
        LinearLayout digit_section_second;

        TextView market_name;
        TextView particuler;
        TextView crdr;
        TextView game_name;
        TextView game_type;
        TextView point;
        TextView balance;

        TextView p_date;
        TextView p_time;

        /**
         * digit and digit_twos hold the values, while digit_one and digit_two hold their labels,
         * which change with the game.
         */
        TextView digit;
        TextView digit_twos;

        TextView digit_one;
        TextView digit_two;

        /**
         * These are the date and time labels. p_date and p_time carry the values themselves.
         */
        TextView play_date_tv;
        TextView play_time_tv;



    public StatementHolder(View itemView) {
            super(itemView);

            market_section=itemView.findViewById(R.id.market_section);
            particuler_section=itemView.findViewById(R.id.particuler_section);
            game_name_section=itemView.findViewById(R.id.game_name_section);
            game_type_section=itemView.findViewById(R.id.game_type_section);
            crdr_section=itemView.findViewById(R.id.crdr_section);
            point_section=itemView.findViewById(R.id.point_section);
            balance_section=itemView.findViewById(R.id.balance_section);
            play_date_section=itemView.findViewById(R.id.play_date_section);
            play_time_section=itemView.findViewById(R.id.play_time_section);
            digit_section=itemView.findViewById(R.id.digit_section);
            digit_section_second=itemView.findViewById(R.id.digit_section_second);

            market_name=itemView.findViewById(R.id.market_name);
            particuler=itemView.findViewById(R.id.particuler);
            crdr=itemView.findViewById(R.id.crdr);
            game_name=itemView.findViewById(R.id.game_name);
            game_type=itemView.findViewById(R.id.game_type);
            point=itemView.findViewById(R.id.point);
            balance=itemView.findViewById(R.id.balance);

            p_date=itemView.findViewById(R.id.p_date);
            p_time=itemView.findViewById(R.id.p_time);

            digit=itemView.findViewById(R.id.digit);
            digit_twos=itemView.findViewById(R.id.digit_twos);

            digit_one=itemView.findViewById(R.id.digit_one);
            digit_two=itemView.findViewById(R.id.digit_two);

            play_date_tv=itemView.findViewById(R.id.play_date_tv);
            play_time_tv=itemView.findViewById(R.id.play_time_tv);



        }
    }
}
