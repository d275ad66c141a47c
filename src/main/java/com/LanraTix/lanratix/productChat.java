/*
 * Runs a full-screen chat for one device, storing messages in Firebase Realtime Database under
 * Product_chat/<ANDROID_ID>. Sending a message pushes it to Chats, stamps the server time in time,
 * increments nomsg, writes the device id to notif, and then fires a server request for a
 * notification. A single value listener on Chats reloads the whole list and rebuilds the adapter
 * on every change, including the device's own sends. The listener is kept in chatListener so that
 * onDestroy can detach it.
 */
package com.LanraTix.lanratix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class productChat extends AppCompatActivity {
    private ImageButton btnsend;
    private EditText etmsg;
    private TextView etStatus;
    FirebaseDatabase database;
    DatabaseReference myRef;
    DatabaseReference myRefTime;
    DatabaseReference myRefCount;
    DatabaseReference myRefNot;
    private messages_adapter mAdapter;
    private ParrotsApi api;
    private List<messageArr> messages = new ArrayList<>();
    private Network apiclient = new Network();
    private RecyclerView rcwchat;
    private Sweetalerts sweetalerts = new Sweetalerts();
    private RecyclerView.LayoutManager manager;
    /**
     * Held so onDestroy can remove the listener; otherwise it would keep firing after the activity
     * is gone.
     */
    private ValueEventListener chatListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_chat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pan mode shifts the window so the message box stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        etStatus=findViewById(R.id.etStatus);
        rcwchat=findViewById(R.id.rcwchat);
        btnsend=findViewById(R.id.btnsend);
        etmsg=findViewById(R.id.etmsg);
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // All four database references below hang off this id, so the chat belongs to the device
        // rather than to a signed-in user.
        final String androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        database = FirebaseDatabase.getInstance();
        myRef=database.getReference("Product_chat").child(androidId).child("Chats");
        myRefCount=database.getReference("Product_chat").child(androidId).child("nomsg");
        myRefTime=database.getReference("Product_chat").child(androidId).child("time");
        myRefNot=database.getReference("Product_chat").child(androidId).child("notif");

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msgbody = etmsg.getText().toString().trim();
                // The text is trimmed first, so a message of only spaces is also rejected.
                if (TextUtils.isEmpty(msgbody)) {
                    etmsg.setError("Can not send empty message!");
                    return;
                }else {
                    // Timestamp the message when it is sent
                    String currentTime1 = simpleDateFormat.format(Calendar.getInstance().getTime());
                    // The sender id is fixed at 1 for every message sent from this screen.
                    messageArr message=new messageArr(msgbody,currentTime1,1);
                    // push() creates a unique key that sorts by creation time, so the listener
                    // reads the messages back in send order.
                    myRef.push().setValue(message);
                    // The server fills in its own time in milliseconds, unlike the formatted time
                    // stored in the message.
                    myRefTime.setValue(ServerValue.TIMESTAMP);
                    // The increment is applied on the server, so two sends close together both add
                    // to the count.
                    myRefCount.setValue(ServerValue.increment(1L));
                    myRefNot.setValue(androidId);
                    // Called right after the writes are queued, without waiting for them to reach
                    // the server.
                    sendNotification();
                    etmsg.setText("");
                }

            }
        });

        // The dialog is closed by the first onDataChange or by onCancelled.
        sweetalerts.ProgressBar(this);
        chatListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // onDataChange runs once for the initial data and then again on every change, so
                // dismiss is called each time.
                sweetalerts.pDialog.dismiss();
                // When the node does not exist, messages is left as it was, but the adapter is
                // still set and the dialog is closed.
                if (snapshot.exists()){
                    // Clearing first makes the list match the snapshot exactly instead of adding
                    // onto earlier loads.
                    messages.clear();
                    for (DataSnapshot dataSnapshot:snapshot.getChildren()){
                        messageArr msg = dataSnapshot.getValue(messageArr.class);
                        // Children that cannot be mapped to messageArr are skipped.
                        if (msg != null){
                            messages.add(new messageArr(
                                    msg.message
                                    ,msg.time,
                                    msg.Sender_id));
                        }
                    }

                }
                rcwchat.setHasFixedSize(true);
                manager=new LinearLayoutManager(getApplicationContext());
                // A new adapter and layout manager are made on each change; the 1 given here
                // matches the sender id used when sending.
                mAdapter= new messages_adapter(productChat.this,messages,1);

                rcwchat.setLayoutManager(manager);
                rcwchat.setAdapter(mAdapter);
                // Jumps to the newest message, which is last because push keys sort by time.
                rcwchat.scrollToPosition(mAdapter.getItemCount()-1);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Runs when the read is refused, for example by database rules; the dialog closes
                // and a toast is shown.
                sweetalerts.pDialog.dismiss();
                Toast.makeText(productChat.this, "Something Went Wrong! Try Again Later", Toast.LENGTH_LONG).show();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in onCreate.
        myRef.removeEventListener(chatListener);
    }

    public void sendNotification(){

        // api is rebuilt on each send from Network's Retrofit instance.
        api = apiclient.getRetrofit().create(ParrotsApi.class);

        // The query is salepurchase.php?sendproductchatNotification=0; both callbacks are empty,
        // so the outcome is never checked.
        api.Parrots("salepurchase.php?sendproductchatNotification="+0).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

            }
        });

    }
}
