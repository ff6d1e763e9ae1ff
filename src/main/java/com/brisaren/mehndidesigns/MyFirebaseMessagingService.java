/*
 * Receives Firebase Cloud Messaging messages and passes only the notification body to
 * showNotification. The title stays fixed whatever the message carries, and tapping the
 * notification dismisses it.
 */
package com.brisaren.mehndidesigns;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Turns every received message with a notification part into the same kind of notification, which
 * opens MainActivity when tapped. A data-only message shows nothing.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification().getBody());


    }
    private void showNotification(String message){

        Intent intent=new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the pending intent can be sent only once. CLEAR_TOP brings an
        // existing MainActivity forward by finishing the activities above it.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);
        Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Push notification");
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setSound(uri);
        builder.setContentIntent(pendingIntent);


        NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Every notification uses id 0, so a new message replaces one still showing instead of
        // adding another.
        manager.notify(0,builder.build());



    }

}
