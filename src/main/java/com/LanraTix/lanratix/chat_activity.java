/*
 * Runs a two-person chat screen over the Firebase Realtime Database node named after the chat id.
 * Under that node, Chats holds the pushed messages, Typing holds a shared "1"/"0" flag, and
 * new_msgs holds the last sender and an unread count. onCreate reads the logged-in id from the
 * Login preferences and uses the serialized chatArr extra to pick the other participant. It then
 * wires things up in order: it resets the unread counter if the other side wrote last, debounces
 * typing into the flag, shows the other side's typing, sends messages, and rebuilds the list
 * whenever Chats changes. The two persistent listeners are removed in onDestroy.
 */
package com.LanraTix.lanratix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class chat_activity extends AppCompatActivity {

    private TextView chatname, etStatus;
    private ImageView chatprof;
    private EditText etmsg;
    private ImageButton btnsend;
    /**
     * Logged-in user id from the Login preferences key sid, or 0 when absent; it is compared as a
     * string against the chat's sender and receiver ids.
     */
    private int myid;
    private RecyclerView.LayoutManager manager;
    private messages_adapter mAdapter;
    private chatArr chat;
    private RecyclerView rcwchat;
    /**
     * Backing list handed to every new messages_adapter; it is cleared and refilled on each Chats
     * update.
     */
    private List<messageArr> messages = new ArrayList<>();
    /**
     * Id of the other participant, sent to the server with each timestamp update.
     */
    private String notificationid;
    // true while this side's own typing holds the shared "Typing" flag
    private boolean isTyping = false;

    private ParrotsApi api;
    private Sweetalerts sweetalerts = new Sweetalerts();
    FirebaseDatabase database;
    /**
     * The Chats, Typing and new_msgs children of this chat's node, in that order.
     */
    DatabaseReference myRef, myRefTypi, myRefnew;
    ValueEventListener typingListener, chatListener;
    private Network apiClient = new Network();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_activity);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        myid = preferences.getInt("sid", 0);
        chatprof = findViewById(R.id.chatprof);
        chatname = findViewById(R.id.chatname);
        etmsg = findViewById(R.id.etmsg);
        btnsend = findViewById(R.id.btnsend);
        rcwchat = findViewById(R.id.rcwchat);
        etStatus = findViewById(R.id.etStatus);
        api = apiClient.getRetrofit().create(ParrotsApi.class);

        // The activity needs the chatarr extra, because chat is read below without a check.
        if (getIntent().getSerializableExtra("chatarr") != null) {
            chat = (chatArr) getIntent().getSerializableExtra("chatarr");
        }
        // The branch that matches picks the header. When myid equals sender_id, the receiver is
        // shown and notified, and the reverse for reciever_id. For example, myid 12 with sender_id
        // "12" shows reciever_name.
        if (chat.sender_id.equals(Integer.toString(myid))) {
            chatname.setText(chat.reciever_name);
            Picasso.get().load(chat.reciever_img).centerCrop().fit().into(chatprof);
            notificationid = chat.reciever_id;
        }

        if (chat.reciever_id.equals(Integer.toString(myid))) {
            chatname.setText(chat.sender_name);
            Picasso.get().load(chat.sender_img).centerCrop().fit().into(chatprof);
            notificationid = chat.sender_id;
        }

        //firebase references for this chat
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference(Integer.toString(chat.chatid)).child("Chats");
        myRefTypi = database.getReference(Integer.toString(chat.chatid)).child("Typing");
        myRefnew = database.getReference(Integer.toString(chat.chatid)).child("new_msgs");

        //new msgs
        myRefnew.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    newmsg_arr result = snapshot.getValue(newmsg_arr.class);
                    if (result != null) {
                        if (result.send_id != myid) {
                            newmsg_arr msgs = new newmsg_arr(0, "0");
                            myRefnew.setValue(msgs);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        etmsg.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 2000; // Milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(final Editable s) {
                // Only the first keystroke of a burst writes "1", so there is no database write
                // per character.
                if (!isTyping) {
                    isTyping = true;
                    myRefTypi.setValue("1");
                }
                // A cancelled Timer cannot take new tasks, so each keystroke replaces it. The
                // pending reset is pushed back and fires 2000 ms after the last keystroke; keys at
                // 0 s and 1.5 s clear the flag at 3.5 s.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer's background thread, not the UI thread.
                                isTyping = false;
                                myRefTypi.setValue("0");
                            }
                        },
                        DELAY
                );

            }
        });

        //set status
        typingListener = myRefTypi.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Both sides write the same flag, so while this user is typing the "1" is
                    // their own and the label stays empty. Otherwise "1" means the other side is
                    // typing.
                    if (snapshot.getValue().toString().equals("1") && !isTyping) {
                        etStatus.setText("Typing...");
                    } else {
                        etStatus.setText("");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        //send message
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = etmsg.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input such as "   " is rejected
                // too.
                if (TextUtils.isEmpty(msg)) {
                    etmsg.setError("Can not send empty message!");
                    return;
                }
                // Timestamp the message when it is sent
                String currentTime1 = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime());
                messageArr message = new messageArr(msg, currentTime1, myid);
                // push() creates a time-ordered unique key, so children come back in send order.
                myRef.push().setValue(message);
                // ServerValue.increment adds 1 to the stored num_msg on the server, and send_id
                // marks this user as the last writer. Starting from 0, three sends leave num_msg
                // at 3 for the other side's badge.
                newmsg_arr msgs = new newmsg_arr(myid, ServerValue.increment(1L));
                myRefnew.setValue(msgs);
                etmsg.setText("");

                //update timestamp on update
                String url = "salepurchase.php?update_timestamp=" + chat.chatid + "&notificationid=" + notificationid;
                Call<Result> call = api.Parrots(url);
                call.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {

                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {

                    }
                });
            }
        });

        //get all chat from firebase
        sweetalerts.ProgressBar(chat_activity.this);
        chatListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                sweetalerts.pDialog.dismiss();
                if (snapshot.exists()) {
                    // The list is rebuilt in full from the snapshot each time, so edits and
                    // deletions in Chats show up too.
                    messages.clear();
                    for (DataSnapshot s : snapshot.getChildren()) {
                        messageArr result = s.getValue(messageArr.class);
                        if (result != null) {
                            String pmsg = result.message;
                            String ptime = result.time;
                            int id = result.Sender_id;
                            messages.add(new messageArr(pmsg, ptime, id));
                        }
                    }
                }
                // A fresh layout manager and adapter are attached on every update. The view then
                // jumps to the last item, which is the newest by push order.
                rcwchat.setHasFixedSize(true);
                manager = new LinearLayoutManager(getApplicationContext());
                mAdapter = new messages_adapter(chat_activity.this, messages, myid);
                rcwchat.setLayoutManager(manager);
                rcwchat.setAdapter(mAdapter);
                rcwchat.scrollToPosition(mAdapter.getItemCount() - 1);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                sweetalerts.pDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The new_msgs read was single-shot, so only these two listeners need removing. Left in
        // place, they would keep writing to this destroyed screen's views.
        myRefTypi.removeEventListener(typingListener);
        myRef.removeEventListener(chatListener);
    }
}
