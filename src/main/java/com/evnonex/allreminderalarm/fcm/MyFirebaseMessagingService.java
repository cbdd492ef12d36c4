/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * MainActivity. onMessageReceived takes an optional app package name and banner URL from the data
 * payload, and the title and body from the notification payload. It hands all four to
 * sendNotification, and any of them may be null. sendNotification puts the package name and banner
 * URL into the launch intent's extras, registers the channel on Oreo and later, and posts under
 * the fixed id 0, so each new push replaces the one before.
 */
package com.evnonex.allreminderalarm.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.activity.MainActivity;
import com.evnonex.allreminderalarm.utils.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "allreminderalarm";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        String appPackageName= null,appBannerUrl = null;
        // The banner URL is read only when the package-name key is present; a data payload without
        // that key leaves both values null.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            Map<String,String> data=remoteMessage.getData();
            if(data.containsKey(AppUtils.APP_PACKAGE_NAME)){
                appPackageName=data.get(AppUtils.APP_PACKAGE_NAME);
                appBannerUrl=data.get(AppUtils.APP_BANNER_URL);
            }
        }

        String messageBody=null;
        String title=null;
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            messageBody=remoteMessage.getNotification().getBody();
            title=remoteMessage.getNotification().getTitle();
        }

        sendNotification(appPackageName,appBannerUrl,messageBody,title);
    }

    private void sendNotification(String appPackageName, String appBannerUrl, String messageBody,String title){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(AppUtils.APP_PACKAGE_NAME, appPackageName);
        intent.putExtra(AppUtils.APP_BANNER_URL, appBannerUrl);
        // CLEAR_TOP sends the tap to a MainActivity already running in the task, closing any
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT gives it
        // this message's extras when an earlier one is still pending.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_notification_icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Reusing id 0 replaces the previous push notification rather than stacking it;
        // ReminderReceiver keeps reminder notifications off this id.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
