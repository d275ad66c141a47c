/*
 * Lists a user's chats. Each row shows the other participant's name and picture, a readable time,
 * and a live unread badge fed by that chat's new_msgs node in Firebase. Each bind detaches the
 * listener a recycled holder carried and attaches a new one, so each holder has one active
 * listener. Tapping a row hands the chat to ChatAdapterEvents. Long-pressing opens a menu whose
 * block entry, after confirmation, asks salepurchase.php to delete the chat and drops it from the
 * list on success.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class chatid_Adapter extends RecyclerView.Adapter<chatid_Adapter.CategoryViewHolder> {
    private Context mcontext;
    private List<chatArr> chats;
    public ChatAdapterEvents mcategoryAdapterEvents;
    private int myid;
    private ParrotsApi api;
    private Network apiClient = new Network();
    Sweetalerts sweetalerts = new Sweetalerts();
    FirebaseDatabase database;
    /**
     * Shared across binds and overwritten each time; the per-row reference lives in the holder.
     */
    DatabaseReference myRef;

    /**
     * The list is kept by reference, so removing a blocked chat changes the caller's list as well.
     */
    public chatid_Adapter(ChatAdapterEvents mcategoryAdapterEvents, Context mcontext, List<chatArr> chats, int myid) {
        this.mcontext = mcontext;
        this.chats = chats;
        this.mcategoryAdapterEvents = mcategoryAdapterEvents;
        this.myid = myid;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mcontext)
                .inflate(R.layout.chat_card, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final chatArr chat = chats.get(position);
        // Ids are compared as strings against myid, and the side that matches decides whose name
        // and picture the row shows.
        if (chat.sender_id.equals(Integer.toString(myid))) {
            holder.chatname.setText(chat.reciever_name);
            Picasso.get().load(chat.reciever_img).centerCrop().fit().into(holder.chatprof);
        }
        if (chat.reciever_id.equals(Integer.toString(myid))) {
            holder.chatname.setText(chat.sender_name);
            Picasso.get().load(chat.sender_img).centerCrop().fit().into(holder.chatprof);
        }
        ConvertDateToReadableDate readabletime = new ConvertDateToReadableDate();
        database = FirebaseDatabase.getInstance();
        // a recycled row stops following the chat it showed before
        if (holder.newmsgRef != null) {
            holder.newmsgRef.removeEventListener(holder.newmsgListener);
        }
        // The badge is hidden until this chat's counter arrives, so a recycled row does not keep
        // the previous chat's badge.
        holder.newmsg.setVisibility(View.GONE);
        myRef = database.getReference(Integer.toString(chat.chatid)).child("new_msgs");
        holder.newmsgRef = myRef;
        // The first callback brings the current value and later ones follow every write, so the
        // badge updates live while the row is bound.
        holder.newmsgListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    newmsg_arr result = snapshot.getValue(newmsg_arr.class);
                    if (result != null) {

                        // Only counts written by the other participant are shown. After this
                        // user's own send, the badge keeps whatever state it had, which is hidden
                        // on a fresh bind.
                        if (result.send_id != myid) {
                            // num_msg is compared as text, which matches both the "0" written on
                            // chat open and a numeric 0. For example, 3 shows "3 new msg".
                            if (result.num_msg.toString().equals("0")) {
                                holder.newmsg.setVisibility(View.GONE);
                            } else {
                                holder.newmsg.setVisibility(View.VISIBLE);
                                holder.newmsg.setText(result.num_msg+" new msg");
                            }
                        }
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        holder.lastText.setText(readabletime.ConvertDateToReadableDate(chat.time));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the chat and the fixed code 4 to the registered events object.
                mcategoryAdapterEvents.onCategoryClicked(chat, 4);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu popupMenu = new PopupMenu(mcontext, holder.itemView);
                popupMenu.getMenuInflater().inflate(R.menu.chatpopup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Only the block item triggers an action, but every item click still
                        // returns true as handled.
                        if (menuItem.getItemId() == R.id.btnBlockChat) {
                            sweetalerts.warning("Block User permanently?", "User will be Blocked Permanently. you will not be able to unblock again", "Block", mcontext)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Progress shows while salepurchase.php is asked to
                                            // delete the chat by its id.
                                            sweetalerts.ProgressBar(mcontext);
                                            String url="salepurchase.php?deletechat_id="+chat.chatid;
                                            // api is set when a holder is built, which happens
                                            // before any row can be long-pressed.
                                            Call<Result> call = api.Parrots(url);
                                            call.enqueue(new Callback<Result>() {
                                                @Override
                                                public void onResponse(Call<Result> call, Response<Result> response) {
                                                    sweetalerts.pDialog.dismiss();
                                                    // an unsuccessful response carries no body
                                                    String message = response.body() != null
                                                            ? response.body().getMessage()
                                                            : "Something went wrong! Please try again later!";
                                                    if (response.isSuccessful()) {
                                                        // Success needs both an HTTP success and error false
                                                        // in the body. The chat then leaves the shared list
                                                        // and every row is rebound.
                                                        if (!response.body().getError()) {
                                                            chats.remove(chat);
                                                            // Rebinding all rows reattaches each holder's
                                                            // new_msgs listener through the detach step above.
                                                            notifyDataSetChanged();
                                                            sweetalerts.SucessfullMessage("Successful", "Chat Blocked!", mcontext)
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                            sweetAlertDialog.dismissWithAnimation();
                                                                        }
                                                                    });
                                                        } else {
                                                            sweetalerts.FailureMessage("Sorry!", message, mcontext);
                                                        }
                                                    } else {
                                                        sweetalerts.FailureMessage("Sorry!", message, mcontext)
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                    }
                                                                });

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Result> call, Throwable t) {
                                                    // No response was obtained, so only the generic text
                                                    // is shown.
                                                    sweetalerts.pDialog.dismiss();
                                                    sweetalerts.FailureMessage("Sorry!", "Something went wrong! Please try again later!", mcontext)
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    });
                        }
                        return true;
                    }
                });
                popupMenu.show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView chatname, lastText, newmsg;
        public ImageView chatprof;
        /**
         * Reference and listener of the chat this holder currently shows, kept so the next bind
         * can detach them.
         */
        DatabaseReference newmsgRef;
        ValueEventListener newmsgListener;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            chatname = itemView.findViewById(R.id.chatname);
            lastText = itemView.findViewById(R.id.lastText);
            newmsg = itemView.findViewById(R.id.newmsg);
            chatprof = itemView.findViewById(R.id.chatprof);
            // Builds the Retrofit client into the adapter's shared api field; each new holder
            // assigns it again.
            api = apiClient.getRetrofit().create(ParrotsApi.class);
        }
    }
}
