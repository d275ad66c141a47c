/*
 * Binds a list of videoArr items to cardview rows in a RecyclerView, showing a YouTube thumbnail
 * built from each item's code plus its name and title. The play button of a row starts videoplayer
 * and hands over the code under the "product" extra. The adapter keeps the very list passed to its
 * constructor, so that list's size drives getItemCount.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>{
    private Context mcontext;
    private List<videoArr> mvideos;
    public VideoAdapter(Context context, List<videoArr> videos){
        mcontext=context;
        mvideos=videos;
    }
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mcontext).inflate(R.layout.cardview,parent,false);
        return new VideoViewHolder(v);
    }
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final videoArr video=mvideos.get(position);
        // YouTube thumbnail for the video code
        Picasso.get().load("https://img.youtube.com/vi/"+video.code+"/hqdefault.jpg").into(holder.image);
        holder.catt.setText(video.name);
        holder.titlet.setText(video.title);

        holder.playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(mcontext,videoplayer.class);
                in.putExtra("product",(Serializable) video.code);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // Context that is not an Activity, which mcontext may be.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mvideos.size();
    }

    /**
     * Looks up the four row views once per holder, so binding only has to set content.
     */
    public  class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public Button playbtn;
        public TextView catt;
        public TextView titlet;

        public VideoViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            playbtn=itemView.findViewById(R.id.playbtn);
            catt=itemView.findViewById(R.id.catt);
            titlet=itemView.findViewById(R.id.titlet);
        }
    }
}
