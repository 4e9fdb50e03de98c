/*
 * Shows the jackpot bet cart as a list. Each row gets a 1-based serial number, the entry's digit
 * and points, and a delete button that reports the row's position to the MarketCartListener
 * supplied by the caller. The adapter keeps the caller's list reference rather than its own copy,
 * so rows mirror whatever that list holds when they are bound, and the owner of the list and
 * listener decides what a delete does.
 */
package com.cyratra.kbrmtkapp.Adapter.Jackpot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Jackpot.JackpotCartModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.MarketCartListener;

import java.util.List;

public class JackpotCartAdapter extends RecyclerView.Adapter<JackpotCartAdapter.CartHolder> {

    Context context;
    List<JackpotCartModel> jackpotCartModelList;
    MarketCartListener marketCartListener;

    public JackpotCartAdapter(Context context, List<JackpotCartModel> jackpotCartModelList, MarketCartListener cartListener) {
        this.context = context;
        this.jackpotCartModelList = jackpotCartModelList;
        this.marketCartListener=cartListener;
    }

    @NonNull
    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_cart_layout, parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartHolder holder, final int position) {
        // This adapter never fills the layout's game type field, so its container is hidden on
        // every bind, which also resets recycled rows.
        holder.game_type_layout.setVisibility(View.GONE);
        String digit = jackpotCartModelList.get(position).getDigit();
        String point = jackpotCartModelList.get(position).getPoint();
        // Serial numbers are 1-based: position 0 shows "1", position 4 shows "5".
        holder.no.setText(String.valueOf(position+1));
        holder.digit.setText(digit);
        holder.point.setText(point);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index was captured when this row was bound, so it matches the list only
                // until the row is bound again.
                marketCartListener.DeleteCarts(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jackpotCartModelList.size();
    }

    public class CartHolder extends RecyclerView.ViewHolder {
        TextView no,game_type, digit, point, delete;
        RelativeLayout game_type_layout;
        public CartHolder(@NonNull View itemView) {
            super(itemView);
            no=itemView.findViewById(R.id.no);
            game_type = itemView.findViewById(R.id.game_type);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            delete = itemView.findViewById(R.id.delete_cart);
            game_type_layout = itemView.findViewById(R.id.game_type_layout);
        }
    }
}
