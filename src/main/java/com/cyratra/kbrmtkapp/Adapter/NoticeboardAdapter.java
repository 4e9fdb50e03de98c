/*
 * Shows notices in a list by binding each NoticeBoardModel's heading and content to a notification
 * row layout. The adapter reads the list it was given and keeps no copy, and each holder caches
 * its two text views for reuse.
 */
package com.cyratra.kbrmtkapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyratra.kbrmtkapp.Model.NoticeBoardModel;
import com.cyratra.kbrmtkapp.R;

import java.util.List;

public class NoticeboardAdapter extends RecyclerView.Adapter<NoticeboardAdapter.NoticeHolder> {
    Context context;
    List<NoticeBoardModel> noticeBoardModelList;

    public NoticeboardAdapter(Context context, List<NoticeBoardModel> noticeBoardModelList) {
        this.context = context;
        this.noticeBoardModelList = noticeBoardModelList;
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_notification,viewGroup,false);
        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticeHolder holder, final int position) {
        noticeBoardModelList.get(position).getNt_id();

        // Heading and content are the only values shown; the text is set on every bind, so a
        // recycled row always shows the current notice.
        holder.heading.setText(noticeBoardModelList.get(position).getHeading());
        holder.content.setText(noticeBoardModelList.get(position).getContent());

        }

    @Override
    public int getItemCount() {
        return noticeBoardModelList.size();
    }

    public class NoticeHolder extends RecyclerView.ViewHolder{
        TextView heading,content;
        /**
         * The view ids come from the row_notification layout inflated in onCreateViewHolder.
         */
        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            heading=itemView.findViewById(R.id.heading);
            content=itemView.findViewById(R.id.content);

        }
    }
}
