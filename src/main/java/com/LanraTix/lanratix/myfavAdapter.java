/*
 * Shows a list of ads as read-only cards with title, city, price, delivery text and one image. A
 * tap on a card is reported to CategoryAdapterEvents with action 1, the ad and its position. The
 * adapter keeps no state beyond the context and list passed in, and it reads that list every time
 * a card is bound.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class myfavAdapter extends  RecyclerView.Adapter<myfavAdapter.CategoryViewHolder> {

    private Context mcontext;
    /**
     * Kept by reference rather than copied, so binding and getItemCount always read the caller's
     * current list.
     */
    private List<AdsArr> mAds;
    /**
     * Called with the tapped ad, action code 1 and the position the card had when it was bound.
     */
    public CategoryAdapterEvents mcategoryAdapterEvents;

    public myfavAdapter(CategoryAdapterEvents categoryAdapterEvents, Context mcontext, List<AdsArr> mAds) {
        this.mcontext = mcontext;
        this.mAds = mAds;
        this.mcategoryAdapterEvents = categoryAdapterEvents;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.adscardview, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // ad and position are captured by the click listener, so the click reports the
        // item bound here.
        AdsArr ad = mAds.get(position);

        holder.Ttitle.setText(ad.title);
        holder.Tlocation.setText(ad.city);
        holder.Tcurrency.setText(ad.currency);
        holder.Tprice.setText(ad.price);
        // Only the exact string "1" shows Deliverable; any other value shows Non-Deliverable.
        if(ad.delivery.equals("1")){
            holder.Tdeliver.setText("Deliverable");
        }else{
            holder.Tdeliver.setText("Non-Deliverable");
        }
        // The first image not equal to "non" is used, in the order img1, img2, img3. If all are
        // "non", tImage is set back to the layout's placeholder.
        if(!ad.img1.equals("non")){
            Picasso.get().load(ad.img1).fit().centerCrop().into(holder.tImage);
        }else if(!ad.img2.equals("non")){
            Picasso.get().load(ad.img2).fit().centerCrop().into(holder.tImage);
        }else  if(!ad.img3.equals("non")){
            Picasso.get().load(ad.img3).fit().centerCrop().into(holder.tImage);
        }else{
            // Cancelling first stops a load still running for an earlier item from landing on this
            // recycled view after the placeholder has been set.
            Picasso.get().cancelRequest(holder.tImage);
            holder.tImage.setImageResource(R.drawable.lt_img_placeholder);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mcategoryAdapterEvents.onCategoryClicked(ad,1,position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mAds.size();
    }


    /**
     * Looks up the five text views and the image once per inflated card, so each bind reuses them
     * without searching the view tree again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView Tlocation,Ttitle,Tcurrency,Tprice,Tdeliver;
        public ImageView tImage;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            Tlocation = itemView.findViewById(R.id.Tlocation);
            Ttitle = itemView.findViewById(R.id.Ttitle);
            Tcurrency = itemView.findViewById(R.id.Tcurrency);
            Tprice = itemView.findViewById(R.id.Tprice);
            Tdeliver = itemView.findViewById(R.id.Tdeliver);
            tImage = itemView.findViewById(R.id.tImage);

        }

    }



}
