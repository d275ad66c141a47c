/*
 * Binds a list of replyArr items to RecyclerView rows inflated from replycard, showing each
 * reply's text.
 */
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
    /**
     * The list is held by reference, so a caller that changes it must call the adapter's notify
     * methods for rows to update.
     */
    private List<replyArr> mReplies;

    public replyAdapter(Context mcontext, List<replyArr> mReplies) {
        this.mcontext = mcontext;
        this.mReplies = mReplies;
    }

    @NonNull
    @Override
    public replyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, and the RecyclerView attaches it later.
        View v = LayoutInflater.from(mcontext).inflate(R.layout.replycard,parent,false);
        return new replyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull replyViewHolder holder, int position) {
        replyArr reply = mReplies.get(position);

        // Only the reply text is bound; the name and image views found by the holder keep their
        // inflated content.
        holder.tvReply.setText(reply.reply);

    }

    @Override
    public int getItemCount() {
        return mReplies.size();
    }

    /**
     * Looks up the three row views once per holder, so binding reuses them instead of searching
     * the layout each time.
     */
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
