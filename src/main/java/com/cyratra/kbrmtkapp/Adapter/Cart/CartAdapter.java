/*
 * Binds each CartModel in the caller's list to a row_cart_layout row showing its 1-based number,
 * the chosen number text, the points and the game type. The game_name passed to the constructor,
 * not a field of each item, decides how the number text is built, so every row in one adapter
 * follows the same rule. A tap on a row's delete view calls CartListner.DeleteCart with that row's
 * position, leaving removal to the listener. The adapter keeps a reference to the caller's list
 * rather than a copy, and getItemCount reads its current size on each call.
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
import com.cyratra.kbrmtkapp.SpecialClesses.CartListner;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHoler> {
    Context context;
    List<CartModel> cartModelList;
    String uid;
    String game_name;
    CartListner cartListner;

    public CartAdapter(Context context, List<CartModel> cartModelList, String uid,String game_name,CartListner cartListner) {
        this.context = context;
        this.cartModelList = cartModelList;
        this.uid = uid;
        this.game_name=game_name;
        this.cartListner=cartListner;

    }

    @Override
    public CartAdapter.CartHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View Row= LayoutInflater.from(context).inflate(R.layout.row_cart_layout,parent,false);
        return new CartAdapter.CartHoler(Row);
    }

    @Override
    public void onBindViewHolder(CartHoler holder, final int position) {
        // For "halfsangam", a non-empty open digit gives open digit + "-" + close panna (opendigit
        // "5", closepanna "123" shows "5-123"); otherwise it is open panna + "-" + close digit.
        // "fullSangam" joins both pannas, and any other name shows the plain digit field. Both
        // names are matched exactly, case included.
        String digit = null;
        if(game_name.equals("halfsangam")){
            if(!cartModelList.get(position).getOpendigit().equals("")) {
                digit=cartModelList.get(position).getOpendigit()+"-"+cartModelList.get(position).getClosepanna();
            }else{
                digit=cartModelList.get(position).getOpenpanna()+"-"+cartModelList.get(position).getClosedigit();
            }
        }else if(game_name.equals("fullSangam")){
            digit=cartModelList.get(position).getOpenpanna()+"-"+cartModelList.get(position).getClosepanna();
        }else{
            digit=cartModelList.get(position).getDigit();
        }
        String point=cartModelList.get(position).getPoint();
        String game_type=cartModelList.get(position).getGame_type();
        // The shown number is the position plus one, so the first row reads "1".
        String s= String.valueOf(position+1);
        holder.no.setText(s);
        holder.digit.setText(digit);
        holder.point.setText(point);
        holder.game_type.setText(game_type);

        // A new listener is set on every bind and replaces the one left on a recycled holder, so a
        // tap reports the position from that holder's latest bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartListner.DeleteCart(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartModelList.size();
    }

    /**
     * Looks up the row's five views once when a row is inflated, so each bind only sets their
     * text.
     */
    public class CartHoler extends RecyclerView.ViewHolder {
        TextView no,game_type,digit,point;
        TextView delete;

        public CartHoler(View itemView) {
            super(itemView);
            no=itemView.findViewById(R.id.no);
            game_type=itemView.findViewById(R.id.game_type);
            digit=itemView.findViewById(R.id.digit);
            point=itemView.findViewById(R.id.point);
            delete=itemView.findViewById(R.id.delete_cart);


        }
    }
}
