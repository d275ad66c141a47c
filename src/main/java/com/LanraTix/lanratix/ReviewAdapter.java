/*
 * Adapts a list of reviewArr entries into RecyclerView rows inflated from review_card, each
 * showing the reviewer name, the review text and the star rating.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.CategoryViewHolder> {

    public CategoryAdapterEvents mcategoryAdapterEvents;

    private Context mcontext;
    /**
     * The list is kept by reference, so the row count and contents always come from whatever this
     * list holds at bind time.
     */
    private List<reviewArr> reviews;

    public ReviewAdapter(Context mcontext, List<reviewArr> reviews ) {
        this.mcontext = mcontext;
        this.reviews = reviews;
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View view = inflater.inflate(R.layout.review_card,parent,false);

        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {


        final reviewArr review = reviews.get(position);
        holder.Rname.setText(review.name);
        holder.Rreview.setText(review.review);
        // The stars value goes straight to setRating, so the bar shows whatever number the review
        // carries.
        holder.Rratingbar.setRating(review.stars);

    }

    @Override
    public int getItemCount() {
        // reviews must not be null.
        return reviews.size();
    }

    /**
     * The three views are looked up once, when the holder is created, so binding a row only sets
     * their values.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView Rreview;
        public TextView Rname;
        public RatingBar Rratingbar;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            Rreview = itemView.findViewById(R.id.Rreview);
            Rname = itemView.findViewById(R.id.Rname);
            Rratingbar = itemView.findViewById(R.id.Rratingbar);

        }
    }
}
