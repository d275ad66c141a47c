/*
 * Binds a list of ProductArr items to card_product views in a RecyclerView, and opens
 * Productdetail with the tapped product. The view holder looks up the six child views once, so
 * that binding only sets values and attaches a click listener. Each bind replaces the listener on
 * a recycled row, so a tap always carries the product currently shown in it.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class productAdapter extends  RecyclerView.Adapter<productAdapter.productViewHolder>  {
    private Context mcontext;
    private List<ProductArr> mProduct;
    /**
     * The list is kept by reference, so the adapter shows the caller's list as it is at each bind.
     */
    public productAdapter(Context context, List<ProductArr> products ) {
        mcontext=context;
        mProduct=products;

    }
    @Override
    public productViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mcontext).inflate(R.layout.card_product,parent,false);
        return new productViewHolder(v);
    }


    @Override
    public void onBindViewHolder(productViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's product.
        final  ProductArr product =mProduct.get(position);

        holder.catV1.setText(product.category);
        holder.priceP.setText(product.Price);
        holder.titleP.setText(product.title);
        // product.star sets how many stars the bar shows.
        holder.Prating.setNumStars(product.star);
        // Converted to a String because setText(int) would treat the number as a resource id.
        holder.itemsold.setText(String.valueOf(product.itemsold));
        // Picasso loads asynchronously; fit() scales the image to the ImageView's bounds, waiting
        // until the view is measured.
        Picasso.get().load(product.url).fit().into(holder.imgP);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent = new Intent(mcontext, Productdetail.class);
                // putExtra with an object compiles only for a Serializable or Parcelable type, so
                // ProductArr is one of these, and Productdetail reads it back under "product".
                intent.putExtra("product", product);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);

            }
        });




    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mProduct.size();

    }

    public class productViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgP;
        public TextView titleP;
        public TextView catV1;
        public TextView priceP;
        public TextView itemsold;
        public RatingBar Prating;
        public productViewHolder(View itemView) {
            super(itemView);
            imgP=itemView.findViewById(R.id.imgP);
            titleP=itemView.findViewById(R.id.titleP);
            catV1=itemView.findViewById(R.id.catV1);
            priceP=itemView.findViewById(R.id.priceP);
            itemsold=itemView.findViewById(R.id.itemsold);
            Prating=itemView.findViewById(R.id.Prating);
        }
    }

}
