/*
 * Turns each incoming push message into a system notification. onMessageReceived takes the title
 * and body from the notification payload when it has a body, and otherwise from the data keys
 * "body" and "subject". It then picks what a tap does: open the data "link" value as a URI, or
 * start MainActivity with the body as an extra. Finally it builds the notification in the form the
 * running Android version needs. Notification ids come from StaticClass.getID, so messages handled
 * in one process run get distinct ids.
 */
package ralranix.co.il.mrpretzels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class FireBaseMessageService extends FirebaseMessagingService {
    public static String TAG="FireBaseMessage";

    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
        }
    };

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification getTitle: " + remoteMessage.getNotification().getTitle());
        }

        // Prefer the notification payload, fall back to the data payload
        String body="";
        String title="";
        // The notification payload wins only when its body is non-null. A notification with a
        // title but no body falls through to the data payload, and a missing data key leaves body
        // or title null.
        if (remoteMessage != null && remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody()!= null) {
            body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();
	
        }
        else
        {
            body = remoteMessage.getData().get("body");
            title = remoteMessage.getData().get("subject");
        }

            Log.d(TAG, "body=" + body);
            Log.d(TAG, "title=" + title);
            // Taken from a shared counter so that each notify call below posts a new entry rather
            // than replacing one that has the same id.
            int notificationId = StaticClass.getID();

        String link="";
        // Only the data payload is checked for a link. An absent key leaves link empty, which
        // keeps the MainActivity path.
        Object liObj = remoteMessage.getData().get("link");
        if(liObj!=null) {
            try {
                link = liObj.toString();
            }catch (Exception e){e.printStackTrace();}
        }
        // A pushed link opens in a viewer, otherwise the app gets the message text
        Intent intent= new Intent(this, MainActivity.class);
        // Example: data {body: "Sale"} with no link opens MainActivity with the PushMessage extra
        // set to "Sale". The same data plus a link value opens an ACTION_VIEW intent on that URI
        // instead, and the body is not passed.
        if(link.equals(""))
        {
            intent.putExtra(StaticClass.PushMessage, body);
            Log.d(TAG, "REGULAR PUSH adding extra : "+body);
        }
        else if(!link.equals(""))
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
        }
        // A random request code keeps each notification's PendingIntent from matching an earlier
        // one. That way FLAG_CANCEL_CURRENT does not cancel the tap action of a notification still
        // on screen.
        PendingIntent contentIntent= PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.PushChannelName);
        NotificationCompat.Builder notify= null;
        // Android O and later need a channel before posting. Creating a channel whose id already
        // exists keeps that channel's existing user-visible settings.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d(TAG, "GOT PUSH VERSION IS  : >= android.os.Build.VERSION_CODES.O");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName , NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("הודעות מהאפליקציה");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notify = new NotificationCompat.Builder(this, channelId);

            notify.setContentTitle(title).
                    setContentText(body).
                    setDefaults(Notification.DEFAULT_ALL).
                    setAutoCancel(true).
                    setContentIntent(contentIntent).
                    setTicker(title).
                    setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).
                    setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1)).
                    setColorized(true).
                    setSmallIcon(R.drawable.noticon).
                    setColor(getResources().getColor(R.color.appcolor));

            // This replaces the MediaStyle set just above, so the expanded notification shows the
            // full body text.
            notify.setStyle(
                    new NotificationCompat.BigTextStyle()
                            .bigText(body));

        }

        else
        {
            Log.d(TAG, "GOT PUSH VERSION IS  : < android.os.Build.VERSION_CODES.O");
            // Before O there are no channels, so priority and sound are set on the notification
            // itself.
            notify= new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body));

                notify.setSmallIcon(R.drawable.noticon);
                notify.setColor(getResources().getColor(R.color.appcolor));
        }

        // The last assignment below leaves defaults equal to DEFAULT_ALL, so sound, lights and
        // vibration follow the system defaults.
        Notification n= notify.build();
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        n.defaults|= Notification.DEFAULT_VIBRATE;
        n.defaults=Notification.DEFAULT_ALL;
        notificationManager.notify(notificationId, n);
        Log.d(TAG, "error NotificationManager");
    }



}
