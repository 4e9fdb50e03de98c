/*
 * Binds each TransactionModel to a row_transaction_history row showing its particulars,
 * credit/debit, date, time, amount, balance and source, taken from from_where. The status text is
 * coloured dark red when it is exactly "pending" and green for any other non-null value. Amount
 * and balance get a "/-" suffix.
 */
package com.cyratra.kbrmtkapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.TransactionModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionHolder> {
    Context context;
    List<TransactionModel> transiactionModelList;

    public TransactionsAdapter(Context context, List<TransactionModel> transiactionModelList) {
        this.context = context;
        this.transiactionModelList = transiactionModelList;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_transaction_history,parent,false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        String status=transiactionModelList.get(position).getStatus();
        String tr_date=transiactionModelList.get(position).getTr_date();
        String tr_time=transiactionModelList.get(position).getTr_time();
        String from_where=transiactionModelList.get(position).getFrom_where();

        // A null status skips both the text and the colour, so the status view is not set for that
        // bind.
        if(status!=null){
        // The match is case-sensitive, so "Pending" is shown in green. Colours are read from
        // resources through the adapter's context.
        if(status.equals("pending")){
            holder.status.setText(status);
            holder.status.setTextColor(context.getResources().getColor(R.color.colorDarkRed));
        }else{
            holder.status.setText(status);
            holder.status.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }
        }

        holder.particuler.setText(transiactionModelList.get(position).getParticuler());
        holder.crdr.setText(transiactionModelList.get(position).getCrdr());
        holder.tr_date.setText(tr_date);
        holder.tr_time.setText(tr_time);
        // No space before the suffix here, so a balance of "250" shows as "250/-".
        holder.balance.setText(transiactionModelList.get(position).getBalance()+"/-");
        holder.amount.setText(transiactionModelList.get(position).getAmount()+"/-");
        holder.online_offline.setText(from_where);

    }

    @Override
    public int getItemCount() {
        return transiactionModelList.size();
    }

    public class TransactionHolder extends RecyclerView.ViewHolder {
        TextView particuler,crdr,tr_date,tr_time,amount,status,balance,online_offline;

        public TransactionHolder(View itemView) {
            super(itemView);

            particuler=itemView.findViewById(R.id.particuler);
            crdr=itemView.findViewById(R.id.crdr);
            tr_date=itemView.findViewById(R.id.tr_date);
            tr_time=itemView.findViewById(R.id.tr_time);
            // The amount field is bound to the view whose id is point.
            amount=itemView.findViewById(R.id.point);
            status=itemView.findViewById(R.id.status);
            balance=itemView.findViewById(R.id.balance);
            online_offline=itemView.findViewById(R.id.online_offline);



        }
    }
}
