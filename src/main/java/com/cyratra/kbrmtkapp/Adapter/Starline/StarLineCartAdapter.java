/*
 * Shows the entries of a cart list in row_cart_layout rows, each with a row number that counts
 * from 1, its digit and its points, and with the game type area hidden. The adapter never removes
 * anything itself: the delete button only hands the row position to the MarketCartListener.
 * Removing the entry and refreshing the list are left to the listener's side. The list is kept by
 * reference, so the caller's later changes appear once the adapter is notified.
 */
package com.cyratra.kbrmtkapp.Adapter.Starline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Starline.StarLineCartModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.MarketCartListener;

import java.util.List;

public class StarLineCartAdapter extends RecyclerView.Adapter<StarLineCartAdapter.CartHolder> {
    Context context;
    List<StarLineCartModel> cartModelList;
    String uid, game_name;
    /**
     * Gets the delete requests from the rows. It must not be null, because the click handler calls
     * it with no check.
     */
    MarketCartListener marketCartListener;

    public StarLineCartAdapter(Context context, List<StarLineCartModel> cartModelList, String uid, String game_name, MarketCartListener marketCartListener) {
        this.context = context;
        this.cartModelList = cartModelList;
        this.uid = uid;
        this.game_name = game_name;
        this.marketCartListener = marketCartListener;
    }

    @NonNull
    @Override
    public CartHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_cart_layout, viewGroup, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartHolder cartHolder, final int pos) {
        String digit = cartModelList.get(pos).getDigit();
        String point = cartModelList.get(pos).getPoint();
        // Positions start at 0, but the row numbers start at 1. So position 0 shows "1" and
        // position 4 shows "5".
        String no = String.valueOf((pos + 1));

        cartHolder.no.setText(no);
        cartHolder.digit.setText(digit);
        cartHolder.point.setText(point);
        // Cart rows here never show a game type. GONE removes the whole layout, so it takes no
        // space in the row.
        cartHolder.game_type_layout.setVisibility(View.GONE);
        cartHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured in this bind. The listener gets the index this row
                // had when it was last bound, not one looked up at the moment of the tap.
                marketCartListener.DeleteCarts(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartModelList.size();
    }

    /**
     * Finds each row's views once, when the row is inflated. Binding then only sets text,
     * visibility and the click handler.
     */
    public class CartHolder extends RecyclerView.ViewHolder {
        TextView digit, point, no, game_type, delete;
        RelativeLayout game_type_layout;
        public CartHolder(@NonNull View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.no);
            game_type = itemView.findViewById(R.id.game_type);
            game_type_layout = itemView.findViewById(R.id.game_type_layout);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            delete = itemView.findViewById(R.id.delete_cart);
        }
    }
}
