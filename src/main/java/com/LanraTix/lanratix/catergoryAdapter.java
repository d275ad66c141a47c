/*
 * Adapts a list of CategoryArr into rows of the cardviewcat layout, each showing the category's
 * name. The list is kept by reference, so getItemCount and binding read the caller's list object
 * directly. Tapping a row starts videocat with that category's id.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class catergoryAdapter extends RecyclerView.Adapter<catergoryAdapter.catergoryViewHolder>
{
    private List<CategoryArr> mCategory;
    private Context mcontext;

    public catergoryAdapter(Context context, List<CategoryArr> categories)
    {
        this.mcontext = context;
        this.mCategory = categories;
    }

    @Override
    public catergoryAdapter.catergoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemlist = LayoutInflater.from(mcontext).inflate(R.layout.cardviewcat, parent, false);
        return new catergoryAdapter.catergoryViewHolder(itemlist);
    }


    @Override
    public void onBindViewHolder(catergoryAdapter.catergoryViewHolder holder, final int position)
    {
        // Declared final so the click listener below can capture the item bound at this position.
        final CategoryArr category = mCategory.get(position);
        holder.categoryName.setText(category.name);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                Intent i = new Intent(mcontext, videocat.class);
                // The id is boxed to Integer and sent under the product extra. NEW_TASK allows
                // starting from a Context that is not an Activity.
                i.putExtra("product", Integer.valueOf(category.id));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(i);

            }
        });
    }


    @Override
    public int getItemCount()
    {

        return mCategory.size();
    }

    public class catergoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView categoryName;

        public catergoryViewHolder(View itemView){
            super(itemView);
            // categoryName is found once per inflated row, so binding only has to set its text.
            categoryName = itemView.findViewById(R.id.categoryName);

        }
    }
}
