/*
 * Shows a list of BPSArr items as bps_cardview cards in a RecyclerView, each with the item's name
 * and an image that Picasso loads from its image string. Tapping a card opens bspDetails and
 * passes along the tapped item and its row index. The adapter keeps a reference to the caller's
 * list rather than a copy, so later changes to that list show only after the adapter is notified.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class BPSAdapter extends RecyclerView.Adapter<BPSAdapter.productViewHolder> {

    private Context mcontext;
    private List<BPSArr> mProfiles;


    public BPSAdapter(Context mcontext, List<BPSArr> mProfiles) {
        this.mcontext = mcontext;
        this.mProfiles = mProfiles;
    }

    @Override
    public productViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(mcontext).inflate(R.layout.bps_cardview, parent, false);

        return new productViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(productViewHolder holder, final int position) {
        // position is final so the click listener can send the index the row had when it was
        // bound.
        final BPSArr profile =mProfiles.get(position);
        holder.titleP.setText(profile.name);

        Picasso.get().load(profile.image).fit().into(holder.imgP);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, bspDetails.class);
                intent.putExtra("product", profile);
                intent.putExtra("position",position);
                // Needed because mcontext may be any Context, and starting an activity from
                // outside an Activity requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mProfiles.size();
    }

    public class productViewHolder extends RecyclerView.ViewHolder{

        public TextView titleP;
        public ImageView imgP;


        public productViewHolder(View itemView) {
            super(itemView);
            imgP = itemView.findViewById(R.id.imgP);
            titleP = itemView.findViewById(R.id.titleP);

        }
    }

}
