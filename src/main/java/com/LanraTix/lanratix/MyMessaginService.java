/*
 * Handles incoming Firebase notification messages. Each one raises an unread counter in one of
 * four prefs files, chosen from its click action, and then posts a system notification. Tapping
 * that notification opens the click action, or MainMenu when there is none.
 */
package com.LanraTix.lanratix;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyMessaginService extends FirebaseMessagingService {

    private String Key = "";
    int count ;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification payload, so they are dropped without a count or
        // a notification.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        String Action = remoteMessage.getNotification().getClickAction();
        if (Action == null) {
            Action = "";
        }

        // Substring checks run in order and the first match wins; an action containing both
        // "Forum" and "Video" counts only as forum. No match still shows the notification.
        if (Action.contains("Notification")){

            SharedPreferences sp = getSharedPreferences("NCnotice",MODE_PRIVATE);
            SharedPreferences.Editor Ed;

            // Each file keeps its own "count", starting from 0 when absent; a stored 3 becomes 4.
            count = sp.getInt("count",0);
            count++;

            Ed=sp.edit();
            Ed.putInt("count",count);
            Ed.apply();
        }

        else if (Action.contains("Forum")){

            SharedPreferences sp = getSharedPreferences("NCforum",MODE_PRIVATE);
            SharedPreferences.Editor Ed;

            count = sp.getInt("count",0);
            count++;

            Ed=sp.edit();
            Ed.putInt("count",count);
            Ed.apply();
        }

        else if (Action.contains("Article")){

            SharedPreferences sp = getSharedPreferences("NCarticle",MODE_PRIVATE);
            SharedPreferences.Editor Ed;

            count = sp.getInt("count",0);
            count++;

            Ed=sp.edit();
            Ed.putInt("count",count);
            Ed.apply();

        }

        else if (Action.contains("Video")){

            SharedPreferences sp = getSharedPreferences("NCvideo",MODE_PRIVATE);
            SharedPreferences.Editor Ed;

            count = sp.getInt("count",0);
            count++;

            Ed=sp.edit();
            Ed.putInt("count",count);
            Ed.apply();

        }
        showNotification(title,body,Action);



    }

    public void showNotification(String title, String body,String Action){

        // An empty action opens MainMenu explicitly. Otherwise this builds an implicit intent with
        // the action string, which needs an activity that declares that action.
        Intent intent = Action.isEmpty() ? new Intent(this, MainMenu.class) : new Intent(Action);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultNotifySound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channel id "MyNotification" must already exist on Android 8 and later for this to
        // appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MyNotification")
                .setContentTitle(title).setSmallIcon(R.drawable.bird)
                .setAutoCancel(true).setSound(defaultNotifySound)
                .setContentText(body).setContentIntent(pendingIntent);


        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        // The fixed id 999 makes each new notification replace the previous one rather than stack.
        managerCompat.notify(999, builder.build());
    }
}
