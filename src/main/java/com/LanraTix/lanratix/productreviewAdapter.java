/*
 * Binds each reviewArr to a review_card row showing the reviewer's name, review text and star bar.
 * The view holder looks up the three views once, so binding only sets values on them. Rows have no
 * click handling.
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

public class productreviewAdapter extends  RecyclerView.Adapter<productreviewAdapter.CategoryViewHolder>{
    private Context mcontext;
    private List<reviewArr> mReviews;
    public CategoryAdapterEvents mcategoryAdapterEvents;
    public productreviewAdapter(Context context, List<reviewArr> reviews ) {
        mcontext=context;
        // The list is kept by reference, so the rows reflect the caller's list as it is at each
        // bind.
        mReviews=reviews;

    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mcontext).inflate(R.layout.review_card,parent,false);
        return new CategoryViewHolder(v);
    }
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final reviewArr review=mReviews.get(position);
        holder.Rname.setText(review.name);
        holder.Rreview.setText(review.review);
        // review.stars sets how many stars the bar shows.
        holder.Rratingbar.setNumStars(review.stars);

    }
    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mReviews.size();

    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView Rreview;
        public TextView Rname;
        public RatingBar Rratingbar;
        public CategoryViewHolder(View itemView) {
            super(itemView);

            Rreview=itemView.findViewById(R.id.Rreview);
            Rname=itemView.findViewById(R.id.Rname);
            Rratingbar=itemView.findViewById(R.id.Rratingbar);
        }
    }

}
