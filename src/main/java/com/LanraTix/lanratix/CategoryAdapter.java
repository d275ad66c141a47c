/*
 * Binds a list of AdsArr ads into adscardview rows, filling in the title, city, currency, price, a
 * delivery label and the first image slot not marked "non". Taps are not handled here: each one
 * goes to the CategoryAdapterEvents given to the constructor, with the ad and its row index, and
 * the owner decides what happens. The list is kept by reference, so the row count follows the
 * caller's list.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
    private Context mcontext;
    private List<AdsArr> mAds;
    /**
     * Receives every row tap, so it must be non-null, or a tap throws when onClick calls it.
     */
    public CategoryAdapterEvents mcategoryAdapterEvents;

    public CategoryAdapter(CategoryAdapterEvents categoryAdapterEvents, Context mcontext, List<AdsArr> mAds) {
        this.mcontext = mcontext;
        this.mAds = mAds;
        this.mcategoryAdapterEvents=categoryAdapterEvents;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview= LayoutInflater.from(mcontext).inflate(R.layout.adscardview, parent, false);

        return new CategoryViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
    final AdsArr ad =mAds.get(position);
        holder.Ttitle.setText(ad.title);
        holder.Tlocation.setText(ad.city);
        holder.Tcurrency.setText(ad.currency);
        holder.Tprice.setText(ad.price);
        // Only the exact string "1" counts as deliverable, and any other value, such as "0" or "",
        // shows Non-Deliverable. delivery, like img1 to img3 below, must not be null, because
        // equals is called on it.
        if(ad.delivery.equals("1")){
            holder.Tdeliver.setText("Deliverable");
        }else{
            holder.Tdeliver.setText("Non-Deliverable");
        }
        // "non" marks an empty image slot. The first slot that is not "non" is shown, tried in the
        // order img1, img2, img3. When all three are "non", nothing is loaded into tImage for this
        // row, and tImage is set back to the layout's placeholder.
        if(!(ad.img1.equals("non"))){
            Picasso.get().load(ad.img1).fit().centerCrop().into(holder.tImage);
        }else if(!(ad.img2.equals("non"))){
            Picasso.get().load(ad.img2).fit().centerCrop().into(holder.tImage);
        }else if(!(ad.img3.equals("non"))){
            Picasso.get().load(ad.img3).fit().centerCrop().into(holder.tImage);
        }else{
            // A recycled holder may still have a load running from the row it showed before, and
            // cancelling it stops that image from landing on top of the placeholder.
            Picasso.get().cancelRequest(holder.tImage);
            holder.tImage.setImageResource(R.drawable.lt_img_placeholder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is always 1, and the row index goes in the third argument
                // (position).
                mcategoryAdapterEvents.onCategoryClicked(ad, 1,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAds.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets values.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder{

        public TextView Tlocation;
        public TextView Ttitle;
    public TextView Tcurrency,Tprice,Tdeliver;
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
