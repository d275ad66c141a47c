/*
 * Displays the user's orders as cards with product image, title, price, delivery address, a
 * readable order date and a coloured status badge. Each bind reads one MyordersArr from the list
 * given to the constructor. Nothing on the card is clickable, and the adapter keeps no state
 * besides the context and that list.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class myorderAdapter extends RecyclerView.Adapter<myorderAdapter.productViewHolder> {
    private Context mcontext;
    /**
     * Kept by reference rather than copied; getItemCount and binding read it directly.
     */
    private List<MyordersArr> mOrders;

    public myorderAdapter(Context context, List<MyordersArr> mOrders) {
        this.mcontext = context;
        this.mOrders = mOrders;
    }

    @Override
    public productViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.card_myorder, parent, false);
        return new productViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final productViewHolder holder, int position) {
        final MyordersArr order = mOrders.get(position);

        // Joins state, city and street address with " > ", for example "North > Rivertown > 5 Main
        // St".
        holder.etAddress.setText(order.State + " > " + order.city + " > " + order.address);
        holder.priceP.setText(order.price);
        holder.titleP.setText(order.title);
        // The image is loaded from pimg as given, with no check for a "non" marker like the one
        // the ad adapters use.
        Picasso.get().load(order.pimg).fit().centerCrop().into(holder.imgP);
        // A converter is created on every bind, and its output replaces the raw orderdate text.
        ConvertDateToReadableDate converter = new ConvertDateToReadableDate();
        holder.pDate.setText(converter.ConvertDateToReadableDate(order.orderdate));

        // Status codes map as "0" Pending Verification, "1" verified, "2" Packed, "3" Sent! and
        // "4" Cancelled, with "1" and "2" sharing the active background. The codes are distinct,
        // so at most one of these separate ifs applies.
        if (order.order_status.equals("2")) {
            holder.etStatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_active));
            holder.etStatus.setText("Packed");
        }
        if (order.order_status.equals("1")) {
            holder.etStatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_active));
            holder.etStatus.setText("verified");
        }
        if (order.order_status.equals("0")) {
            holder.etStatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_review));
            holder.etStatus.setText("Pending Verification");
        }
        if (order.order_status.equals("3")) {
            holder.etStatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_sold));
            holder.etStatus.setText("Sent!");
        }
        if (order.order_status.equals("4")) {
            holder.etStatus.setBackground(ContextCompat.getDrawable(mcontext, R.drawable.status_disabled));
            holder.etStatus.setText("Cancelled");
        }

    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    /**
     * Finds the image and the five text views once per inflated card, so binds only set their
     * content.
     */
    public class productViewHolder extends RecyclerView.ViewHolder {


        public TextView  priceP, titleP,etAddress,etStatus,pDate;
        public ImageView imgP;
        public productViewHolder(View itemView) {
            super(itemView);

            imgP = itemView.findViewById(R.id.imgP);
            titleP = itemView.findViewById(R.id.titleP);
            etAddress = itemView.findViewById(R.id.etAddress);
            priceP = itemView.findViewById(R.id.priceP);
            etStatus = itemView.findViewById(R.id.etStatus);
            pDate = itemView.findViewById(R.id.pDate);

        }
    }
}
