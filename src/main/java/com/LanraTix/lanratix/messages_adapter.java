/*
 * Binds chat messages to message_card rows and places each row by who sent it. The list and the
 * current user's id come in through the constructor. Each bind writes the message text and time,
 * then picks the card colour and alignment by comparing the sender id with that id. The list is
 * used as given, so the item count and rows follow whatever it holds when the RecyclerView asks.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class messages_adapter extends RecyclerView.Adapter<messages_adapter.CategoryViewHolder>{
    private List<messageArr> messages;
    private Context mcontext;
    /**
     * The current user's id; messages whose Sender_id equals it are drawn as the user's own.
     */
    private int myid;
    public ChatAdapterEvents mcategoryAdapterEvents;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView chatname,lastText;
        public LinearLayout messageL;
        public CardView card;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            chatname = itemView.findViewById(R.id.chatname);
            lastText= itemView.findViewById(R.id.lastText);
            messageL= itemView.findViewById(R.id.LIN);
            card= itemView.findViewById(R.id.card);

        }
    }
    public messages_adapter(Context context, List<messageArr> messages, int myidd) {
        mcontext = context;
        this.messages = messages;
        myid = myidd;

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.message_card, parent, false);
        return new CategoryViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        messageArr message = messages.get(position);

        // chatname shows the message body and lastText shows its time string.
        holder.chatname.setText(message.message);
        holder.lastText.setText(message.time);
        // The two checks are complementary, so exactly one runs on every bind. Each branch sets
        // both colour and gravity, which a recycled holder needs because it keeps the previous
        // row's settings. Example: with myid 7, Sender_id 7 gives a #f4f4f4 card at END and
        // Sender_id 3 gives a #ffffff card at START.
        if (message.Sender_id==myid){
            holder.card.setCardBackgroundColor(Color.parseColor("#f4f4f4"));
            holder.messageL.setGravity(Gravity.END);
        }if (message.Sender_id!=myid){
            holder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.messageL.setGravity(Gravity.START);
        }

    }
    @Override
    public int getItemCount() {
        return messages.size();

    }
}
