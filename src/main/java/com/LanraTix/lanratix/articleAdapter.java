/*
 * Shows each articleArr's title in a cardviewcat row and opens articleDetail when a row is tapped.
 * The tapped article travels as the "product" extra and the row index as "position". articleDetail
 * uses that index to decide whether to show an interstitial ad.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class articleAdapter extends RecyclerView.Adapter<articleAdapter.articleViewHolder>{
    private Context mcontext;
    private List<articleArr> mArticle;
    private InterstitialAd mInterstitialAd;
    public articleAdapter(Context context,List<articleArr> articleList){
        mcontext=context;
        mArticle=articleList;
    }
    @Override
    public articleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(mcontext).inflate(R.layout.cardviewcat,parent,false);
        return new articleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final articleViewHolder holder, final int position) {
        final articleArr article= mArticle.get(position);
        holder.categoryName.setText(article.title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(mcontext,articleDetail.class);
                // The articleArr goes in as a Serializable extra, and articleDetail reads it back
                // with getSerializableExtra and a cast.
                in.putExtra("product",article);
                in.putExtra("position",position);
                // The new-task flag is needed when mcontext is not an Activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArticle.size();
    }
    /**
     * Keeps the title TextView found once per inflated row.
     */
    public  class articleViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public articleViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName=itemView.findViewById(R.id.categoryName);
        }
    }
}
