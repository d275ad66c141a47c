package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class replyAdapter extends RecyclerView.Adapter<replyAdapter.replyViewHolder>{

    private Context mcontext;
    private List<replyArr> mCategory;

    public replyAdapter(Context mcontext, List<replyArr> mCategory) {
        this.mcontext = mcontext;
        this.mCategory = mCategory;
    }

    @NonNull
    @Override
    public replyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.replycard,parent,false);
        return new replyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull replyViewHolder holder, int position) {
        replyArr replyArr = mCategory.get(position);

        holder.tvReply.setText(replyArr.reply);

    }

    @Override
    public int getItemCount() {
        return mCategory.size();
    }

    public class replyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvReply;
        private ImageView img;

        public replyViewHolder(@NonNull View itemView) {
            super(itemView);

            img=itemView.findViewById(R.id.img);
            tvName=itemView.findViewById(R.id.tvName);
            tvReply=itemView.findViewById(R.id.tvReply);

        }
    }
}
