package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** My chats with unread counts, a chat, blocking a chat (as sid 2, Ali Raza). */
public class ChatTest extends AppTest {
    /**
     * Set by openChats; null until that runs.
     */
    private MainActivity main;

    @Test
    public void myChatsListMyUnblockedChatsWithTheOtherSidesUnreadCount() {
        // newmsg_arr takes the sender's sid, then the unread count. Chat 3 is with Sana (sid 5),
        // and chat 1 is with support.
        node("3/new_msgs").setValue(new newmsg_arr(5, 2L)); // Sana has sent two
        node("1/new_msgs").setValue(new newmsg_arr(2, 4L)); // my own four, unread by support
        RecyclerView chats = openChats();
        assertEquals(2, chats.getAdapter().getItemCount()); // chat 5 (with Rahul) is blocked
        assertEquals("Sana Malik", rowText(chats, 0, R.id.chatname));
        assertEquals("Birds Lover - Customer Support", rowText(chats, 1, R.id.chatname));
        // The badge is filled after the row binds, so it is awaited. Support's row holds only
        // counts Ali sent himself, and its badge stays hidden.
        waitFor(() -> "2 new msg".equals(rowText(chats, 0, R.id.newmsg)));
        assertEquals(View.VISIBLE, row(chats, 0, R.id.newmsg).getVisibility());
        assertEquals(View.GONE, row(chats, 1, R.id.newmsg).getVisibility());
    }

    @Test
    public void chatSendsAndShowsMessagesAndTheOtherSideTyping() {
        node("3/new_msgs").setValue(new newmsg_arr(5, 2L));
        chat_activity chat = openChat(0);
        assertEquals("Sana Malik", text(chat, R.id.chatname));
        // Opening the chat writes the count back as the string "0".
        assertEquals("0", read("3/new_msgs/num_msg")); // read now

        // Typing is a "1"/"0" string flag under the chat, and the status line follows it both
        // ways.
        node("3/Typing").setValue("1");
        waitFor(() -> text(chat, R.id.etStatus).equals("Typing..."));
        node("3/Typing").setValue("0");
        waitFor(() -> text(chat, R.id.etStatus).isEmpty());

        click(chat, R.id.btnsend);
        // An empty send only sets the field's error.
        assertEquals("Can not send empty message!", ((EditText) chat.findViewById(R.id.etmsg)).getError());
        type(chat, R.id.etmsg, "Is the cockatiel still for sale?");
        click(chat, R.id.btnsend);
        // The message row shows its text in a view whose id is also chatname.
        assertEquals("Is the cockatiel still for sale?", rowText(rows(chat, R.id.rcwchat), 0, R.id.chatname));
        // The send records Ali (2) as sender, with one unread message for Sana.
        assertEquals(Arrays.asList(2L, 1L), Arrays.asList(read("3/new_msgs/send_id"), read("3/new_msgs/num_msg")));
        // Sana's chat list shows last_text, which moves off its seeded value after the send.
        waitFor(() -> !lastActivity(5).equals("2024-05-19 19:45:00")); // Sana's list moves it up
    }

    @Test
    public void blockingAChatTakesItOffMyChats() {
        RecyclerView chats = openChats();
        // A long press opens the row's popup; its block item is fired through the popup's
        // listener.
        assertTrue(chats.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.btnBlockChat));
        confirm(alert("Block User permanently?"));
        assertEquals("Chat Blocked!", alert("Successful").getContentText());
        // Only chat 1 is left among Ali's chats on the backend, and the open list shrinks to
        // match.
        assertEquals(Arrays.asList(1), chatIds(2)); // chat 3 is gone
        assertEquals(1, chats.getAdapter().getItemCount());
    }

    /** A message shows the time it was sent, not the time the screen opened. */
    @Test
    public void aMessageShowsTheTimeItWasSent() {
        // The default zone is global to the JVM, so it is restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            chat_activity chat = openChat(0);
            // The clock the user sees moves 5 h 30 min on while the screen is open.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // The clock is read after the zone change. If the screen opened at 10:00 UTC, a
            // correctly timed row shows 3:30 PM, while a time kept from opening would show 10:00
            // AM.
            String before = clock();
            type(chat, R.id.etmsg, "Still there?");
            click(chat, R.id.btnsend);
            String shown = rowText(rows(chat, R.id.rcwchat), 0, R.id.lastText);
            // Either reading is accepted in case the minute turns between them.
            assertTrue("shown " + shown + ", sent at " + before, shown.equals(before) || shown.equals(clock()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A message row rebound to another sender's message, as scrolling does, takes that sender's colour. */
    @Test
    public void aReboundMessageRowTakesItsSendersColour() {
        // messageArr takes the text, the time and the sender's sid: one message from Ali (2), then
        // one from Sana (5).
        node("3/Chats").push().setValue(new messageArr("Is the cockatiel still for sale?", "9:00 AM", 2));
        node("3/Chats").push().setValue(new messageArr("Yes, it is.", "9:05 AM", 5));
        RecyclerView messages = rows(openChat(0), R.id.rcwchat);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = adapter(messages);
        // One holder is bound to position 0 and then to position 1, as a recycled row would be.
        // Its card colour must then equal that of the holder laid out for position 1.
        RecyclerView.ViewHolder row = adapter.createViewHolder(messages, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(colour(messages.findViewHolderForAdapterPosition(1)), colour(row));
    }

    /** A chat row rebound to another chat, as scrolling does, shows only that chat's count. */
    @Test
    public void aReboundChatRowShowsOnlyItsOwnChatsCount() {
        node("3/new_msgs").setValue(new newmsg_arr(5, 2L));
        node("1/new_msgs").setValue(new newmsg_arr(2, 4L));
        RecyclerView chats = openChats();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = adapter(chats);
        RecyclerView.ViewHolder row = adapter.createViewHolder(chats, 0);
        adapter.bindViewHolder(row, 0);
        TextView badge = row.itemView.findViewById(R.id.newmsg);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // After the rebind, neither the earlier count nor a later change to Sana's count may show
        // on this row.
        adapter.bindViewHolder(row, 1); // support's chat, whose unread messages are mine
        settle();
        assertEquals(View.GONE, badge.getVisibility());
        node("3/new_msgs").setValue(new newmsg_arr(5, 3L)); // Sana sends one more
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** A closed chat screen no longer follows the chat. */
    @Test
    public void aClosedChatNoLongerFollowsTheChat() {
        node("3/Chats").push().setValue(new messageArr("Is the cockatiel still for sale?", "9:00 AM", 2));
        click(openChats().findViewHolderForAdapterPosition(0).itemView);
        ActivityController<chat_activity> screen =
                Robolectric.buildActivity(chat_activity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        chat_activity chat = screen.get();
        // After destroy, the typing flag and the new message must not reach the screen: the status
        // stays empty and the list holds one message.
        screen.pause().stop().destroy();
        node("3/Typing").setValue("1");
        node("3/Chats").push().setValue(new messageArr("Yes, it is.", "9:05 AM", 5));
        settle();
        assertEquals("", text(chat, R.id.etStatus));
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rcwchat)).getAdapter().getItemCount());
    }

    /** My own typing raises the shared flag for the other side, but is not shown to me. */
    @Test
    public void myOwnTypingIsNotShownToMe() {
        chat_activity chat = openChat(0);
        type(chat, R.id.etmsg, "Is it");
        // Typing writes "1" to the chat's Typing flag for the other side.
        settle();
        assertEquals("1", read("3/Typing"));
        assertEquals("", text(chat, R.id.etStatus));
    }

    /** A chat request that fails closes its progress dialog (blocking a chat, my chats). */
    @Test
    public void chatRequestsThatFailCloseTheProgressDialog() {
        RecyclerView chats = openChats();
        // The server is stopped after the list has loaded, so only the block request and the
        // reload fail.
        server.stop();
        assertTrue(chats.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.btnBlockChat));
        confirm(alert("Block User permanently?"));
        alert("Sorry!");
        // The shared progress dialog must close after each failure.
        waitFor(() -> !Sweetalerts.pDialog.isShowing());

        drawer(main, R.id.btnChat);
        // Reopening My Chat fails with a toast rather than an alert.
        waitFor(() -> "Something Went Wrong! Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !Sweetalerts.pDialog.isShowing());
    }

    /** Logs in and opens My Chat from the drawer; returns its list once shown. */
    private RecyclerView openChats() {
        main = logIn();
        drawer(main, R.id.btnChat);
        // The drawer puts chatid_Adapter on the same rcwParrot list the market screen uses for
        // ads.
        RecyclerView chats = rows(main, R.id.rcwParrot);
        assertTrue(chats.getAdapter() instanceof chatid_Adapter);
        return chats;
    }

    private chat_activity openChat(int row) {
        click(openChats().findViewHolderForAdapterPosition(row).itemView);
        return next(main, chat_activity.class);
    }

    private static View row(RecyclerView list, int i, int id) {
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(RecyclerView list) {
        return (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
    }

    private static int colour(RecyclerView.ViewHolder row) {
        // The card's colour is the default colour of its background state list.
        return ((CardView) row.itemView.findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor();
    }

    private static String clock() {
        // Formats the current time in the default zone and locale, as "h:mm a".
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
    }

    private static DatabaseReference node(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private List<JsonElement> myChats(int sid) {
        List<JsonElement> rows = new ArrayList<>();
        // The backend rows are copied to a List so they can be indexed.
        backend("salepurchase.php?chat_myid=" + sid).forEach(rows::add);
        return rows;
    }

    private List<Integer> chatIds(int sid) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement row : myChats(sid)) {
            ids.add(row.getAsJsonObject().get("chat_id").getAsInt());
        }
        return ids;
    }

    private String lastActivity(int sid) {
        // last_text of the first chat in sid's list, whose value the send is expected to change.
        return myChats(sid).get(0).getAsJsonObject().get("last_text").getAsString();
    }
}
