/*
 * Lists notice titles and, when one is tapped, opens NoticeDetail with the tapped notice and its
 * position as extras. The notice travels as a Serializable extra, so noticeArr must stay
 * Serializable for this to work. Only the title is shown on the card; the description goes through
 * the extra.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class noticesAdapter extends RecyclerView.Adapter<noticesAdapter.noticesViewHolder> {

    private Context mcontext;

    private List<noticeArr> mNotice;


    public noticesAdapter(Context context, List<noticeArr> mNotice) {
        this.mcontext = context;
        this.mNotice = mNotice;
    }

    @Override
    public noticesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.cardnotice, parent, false);
        return new noticesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(noticesViewHolder holder, final int position) {
        // The notice and position are captured by the click listener, so a tap opens the notice
        // bound here.
        final noticeArr notice = mNotice.get(position);

        holder.titleN.setText(notice.title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mcontext, NoticeDetail.class);
                // The key is "product" even though the value is a notice, and NoticeDetail has to
                // read this same key.
                i.putExtra("product", notice);
                i.putExtra("position", position);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mcontext is not an
                // Activity, such as an application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mNotice.size();
    }

    public class noticesViewHolder extends RecyclerView.ViewHolder {

        public TextView titleN;

        public noticesViewHolder(View itemView) {
            super(itemView);
            titleN = itemView.findViewById(R.id.titleN);
        }
    }


}
