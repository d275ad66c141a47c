package com.LanraTix.lanratix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the market tests (MarketBrowseTest, AdDetailTest). */
abstract class MarketTest extends AppTest {
    static final String SANA = "03211234567";

    /** Logs in through LoginActivity as the given user, after the saved login is cleared as logout does. */
    protected MainActivity logInAs(String phone, String password) {
        app.getSharedPreferences("Login", 0).edit().clear().commit();
        return enter(start(LoginActivity.class), phone, password);
    }

    protected MainActivity enter(LoginActivity login, String phone, String password) {
        type(login, R.id.username, phone);
        type(login, R.id.password, password);
        click(login, R.id.btnLogin);
        confirm(alert("Successful"));
        return next(login, MainActivity.class);
    }

    /** Picks an item of the market's drawer. */
    protected void drawer(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(rowText(list, i, R.id.Ttitle));
        }
        return titles;
    }

    /** The backend stand-in's answer to a GET of salepurchase.php with the given query. */
    protected JsonArray backend(String query) {
        try {
            return new Network().getRetrofit().create(ParrotsApi.class).Parrots("salepurchase.php?" + query)
                    .execute().body().getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
