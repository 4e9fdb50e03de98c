/*
 * Binds sangam cart entries to row_cart_layout_sangam rows, each showing its 1-based number, its
 * points and one "open-close" string. Unlike CartAdapter, the format is chosen per item from the
 * item's own getGameName. A tap on delete passes the row position to
 * MarketCartListener.DeleteCarts. The openpanna and closepanna fields act as scratch space: each
 * bind sets both before reading them.
 */
package com.cyratra.kbrmtkapp.Adapter.Cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.Cart.CartModel;
import com.cyratra.kbrmtkapp.R;
import com.cyratra.kbrmtkapp.SpecialClesses.MarketCartListener;

import java.util.List;

public class CartSangamAdapter extends RecyclerView.Adapter<CartSangamAdapter.CartHoler> {
    Context context;
    List<CartModel> cartSangamModelList;
    String uid;
    String game_name;
    MarketCartListener marketCartListener;

    /**
     * Both fields are overwritten at the start of every onBindViewHolder and read only later in
     * that same call, so no value carries over from one row to the next.
     */
    String openpanna,closepanna;
    public CartSangamAdapter(Context context, List<CartModel> cartSangamModelList, String uid, String game_name,MarketCartListener marketCartListener) {
        this.context = context;
        this.cartSangamModelList = cartSangamModelList;
        this.uid = uid;
        this.game_name=game_name;
        this.marketCartListener=marketCartListener;
    }

    @Override
    public CartHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_cart_layout_sangam,parent,false);
        return new CartHoler(view);
    }

    @Override
    public void onBindViewHolder(CartHoler holder, final int position) {
        cartSangamModelList.get(position).getGame_type();

        // For "halfSangam" items each side falls back on its own: an empty open panna uses the
        // open digit, and an empty close panna uses the close digit. For example, openpanna "",
        // opendigit "4" and closepanna "250" show "4-250". Any other game name shows both pannas
        // as they are.
        if(cartSangamModelList.get(position).getGameName().equals("halfSangam")) {
            if (cartSangamModelList.get(position).getOpenpanna().equals("")) {
                openpanna=cartSangamModelList.get(position).getOpendigit();
            }else{
                openpanna=cartSangamModelList.get(position).getOpenpanna();
            }

            if (cartSangamModelList.get(position).getClosepanna().equals("")) {
                closepanna=cartSangamModelList.get(position).getClosedigit();
            }else{
                closepanna=cartSangamModelList.get(position).getClosepanna();
            }

        }else{
            openpanna=cartSangamModelList.get(position).getOpenpanna();
            closepanna=cartSangamModelList.get(position).getClosepanna();
        }


        String point=cartSangamModelList.get(position).getPoint();
        // Position 0 is shown as "1".
        String s= String.valueOf(position+1);
        holder.no.setText(s);
        holder.point.setText(point);
        holder.sangam.setText(openpanna+"-"+closepanna);

        // Set anew on each bind, so a recycled holder reports the position from its latest bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marketCartListener.DeleteCarts(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cartSangamModelList.size();
    }

    /**
     * Caches the row's views, found once per inflated row.
     */
    public class CartHoler extends RecyclerView.ViewHolder {

        TextView no,game_type,sangam,point;
        TextView delete;

        public CartHoler(View itemView) {
            super(itemView);
            no=itemView.findViewById(R.id.no);
            game_type=itemView.findViewById(R.id.game_type);
            sangam=itemView.findViewById(R.id.sangam);
            point=itemView.findViewById(R.id.point);
            delete=itemView.findViewById(R.id.delete_cart);
        }
    }
}
