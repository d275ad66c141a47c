/*
 * Feeds hand-built Firebase messages straight to MyMessaginService and checks two effects: the
 * unread count per module on MainMenu, and the posted notification together with the screen its
 * tap opens. Notifications are read back from Robolectric's shadow of NotificationManager.
 */
package com.LanraTix.lanratix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push message counts its module on MainMenu and shows a notification that opens it. */
public class PushTest extends AppTest {

    /**
     * The gcm.n keys put the title, body and click action in the RemoteMessage's notification
     * part; a bundle without them, as in the second test, carries data only.
     */
    private void push(String title, String body, String clickAction) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        bundle.putString("gcm.n.click_action", clickAction);
        // Each call builds a fresh service instance, and the message goes to onMessageReceived
        // directly, with no Firebase delivery in between.
        Robolectric.buildService(MyMessaginService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void forumMessagesAreCountedUntilTheForumIsOpenedFromTheNotification() {
        start(MainMenu.class);
        push("New answer", "Your question about cockatiels was answered", "Forum");
        push("New answer", "Another question was answered", "Forum");

        // MainMenu is started again so it reads the counts after both pushes: two forum messages
        // give "2", while articles got none and stay hidden.
        MainMenu menu = start(MainMenu.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.countForum).getVisibility());
        assertEquals("2", text(menu, R.id.countForum));
        assertEquals(View.GONE, menu.findViewById(R.id.countArticle).getVisibility());

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Two pushes leave one notification, and it carries the second message's text, so a later
        // push replaces the earlier one.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("MyNotification", notification.getChannelId());
        assertEquals("New answer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Another question was answered", notification.extras.getString(Notification.EXTRA_TEXT));

        // Tapping it opens the screen whose intent filter takes the click action; that clears the count.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Discuss.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        start(Discuss.class, tap);
        menu = start(MainMenu.class);
        assertEquals(View.GONE, menu.findViewById(R.id.countForum).getVisibility());
    }

    @Test
    public void dataOnlyPushIsIgnoredAndOneWithoutClickActionOpensTheMenu() {
        Bundle data = new Bundle();
        data.putString("notice", "Market closed on Friday");
        Robolectric.buildService(MyMessaginService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
        // The data-only message above must post nothing, so the single notification is this one;
        // its null click action makes the tap intent name MainMenu as its component.
        push("Market news", "New birds listed today", null);

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Market news", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainMenu.class.getName(), tap.getComponent().getClassName());
    }
}
