/*
 * Fills half-screen-wide ad cards with the title, city, currency, price, a delivery label and the
 * first available of three images. Taps are reported to CategoryAdapterEvents with the ad, the
 * fixed code 1 and the row position.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class homeScreenAdapter extends RecyclerView.Adapter<homeScreenAdapter.CategoryViewHolder> {
    private Context mcontext;
    private List<AdsArr> mAds;
    public CategoryAdapterEvents mcategoryAdapterEvents;

    public homeScreenAdapter(CategoryAdapterEvents mcategoryAdapterEvents, Context mcontext, List<AdsArr> mAds) {
        this.mcontext = mcontext;
        this.mAds = mAds;
        this.mcategoryAdapterEvents = mcategoryAdapterEvents;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mcontext)
                .inflate(R.layout.adscardview, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        AdsArr ad = mAds.get(position);
        holder.Ttitle.setText(ad.title);
        holder.Tlocation.setText(ad.city);
        holder.Tcurrency.setText(ad.currency);
        holder.Tprice.setText(ad.price);
        // Only the exact string "1" counts as deliverable; any other value, including an empty
        // one, shows Non-Deliverable.
        if (ad.delivery.equals("1")) {
            holder.Tdeliver.setText("Deliverable");
        } else {
            holder.Tdeliver.setText("Non-Deliverable");
        }

        // The first image whose value is not the "non" marker is loaded. If img1 is "non" and img2
        // is a URL, img2 loads and img3 is not tried.
        if (!ad.img1.equals("non")) {
            Picasso.get().load(ad.img1).fit().centerCrop().into(holder.tImage);
        } else if (!ad.img2.equals("non")) {
            Picasso.get().load(ad.img2).fit().centerCrop().into(holder.tImage);
        } else if (!ad.img3.equals("non")) {
            Picasso.get().load(ad.img3).fit().centerCrop().into(holder.tImage);
        } else {
            // Cancelling first stops a load still pending for this recycled view from replacing
            // the placeholder later.
            Picasso.get().cancelRequest(holder.tImage);
            holder.tImage.setImageResource(R.drawable.lt_img_placeholder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mcategoryAdapterEvents.onCategoryClicked(ad, 1, position);
            }
        });

        // each item takes half of the screen width
        holder.itemView.getLayoutParams().width = getScreenWidth(mcontext) / 2;
    }

    @Override
    public int getItemCount() {
        return mAds.size();
    }

    /*Function to get the screen width  */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView Tlocation, Ttitle, Tcurrency, Tprice, Tdeliver;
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
