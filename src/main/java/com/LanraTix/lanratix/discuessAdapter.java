/*
 * Shows discussion questions as cards with the question text and the asker's name. Tapping a card
 * opens QuestionPage, passing the askqArr and its list position as extras.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class discuessAdapter extends RecyclerView.Adapter<discuessAdapter.discussViewHolder> {
    private Context mcontext;
    private List<askqArr> mQuestions;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    public discuessAdapter(Context mcontext, List<askqArr> mQuestions) {
        this.mcontext = mcontext;
        this.mQuestions = mQuestions;
    }

    @Override
    public discussViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mcontext)
                .inflate(R.layout.carddiscuss, parent, false);
        return new discussViewHolder(view);
    }

    @Override
    public void onBindViewHolder(discussViewHolder holder, final int position) {
        // question is final, so the click listener sends this row's own object rather than reading
        // the list again on click.
        final askqArr question = mQuestions.get(position);
        holder.titleN.setText(question.Question);
        holder.etName.setText(question.name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the start work when mcontext is not an Activity,
                // such as an application context.
                Intent go = new Intent(mcontext, QuestionPage.class);
                go.putExtra("product", question);
                go.putExtra("position", position);
                go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(go);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    public class discussViewHolder extends RecyclerView.ViewHolder {
        public TextView titleN, etName;

        public discussViewHolder(View itemView) {
            super(itemView);
            titleN = itemView.findViewById(R.id.titleN);
            etName = itemView.findViewById(R.id.etName);

        }
    }
}
