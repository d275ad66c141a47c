package com.LanraTix.lanratix;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the market tests (MarketBrowseTest, AdDetailTest). */
abstract class MarketTest extends AppTest {
    static final String SANA = "03211234567";

    /** Logs in through LoginActivity as the given user, after the saved login is cleared as logout does. */
    protected MainActivity logInAs(String phone, String password) {
        app.getSharedPreferences("Login", 0).edit().clear().commit();
        return logIn(start(LoginActivity.class), phone, password);
    }

    protected List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(rowText(list, i, R.id.Ttitle));
        }
        return titles;
    }

    /** The messages of a chat in the Firebase Database stand-in, in order. */
    protected List<messageArr> messages(int chatId) {
        List<messageArr> messages = new ArrayList<>();
        boolean[] read = {false};
        FirebaseDatabase.getInstance().getReference(chatId + "/Chats").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    messages.add(child.getValue(messageArr.class));
                }
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> read[0]);
        return messages;
    }
}
