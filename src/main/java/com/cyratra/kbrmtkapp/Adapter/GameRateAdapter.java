/*
 * Shows game rates as one line per game, putting the name and payout ratio from each GameRateModel
 * into a single text view.
 */
package com.cyratra.kbrmtkapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.GameRateModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.RateHolder> {
    Context context;
    List<GameRateModel> gameRateModelList;

    public GameRateAdapter(Context context, List<GameRateModel> gameRateModelList) {
        this.context = context;
        this.gameRateModelList = gameRateModelList;
    }

    @NonNull
    @Override
    public RateHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_game_rate,viewGroup,false);
        return new RateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RateHolder holder, int position) {
        // Both values are used as the model returns them, with no formatting.
        String game_name=gameRateModelList.get(position).getGame_name();
        String rate=gameRateModelList.get(position).getRate();
        // Builds text such as "*Single(1:9)" from a game name "Single" and a rate "9".
        holder.game_name.setText("*"+game_name+"(1:"+rate+")");
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so an empty list shows no rows.
        return gameRateModelList.size();
    }

    public class RateHolder extends RecyclerView.ViewHolder{
        TextView game_name;

        public RateHolder(@NonNull View itemView) {
            super(itemView);
            game_name=itemView.findViewById(R.id.game_name_with_price);
        }
    }
}
