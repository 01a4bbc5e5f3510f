/*
 * Posts system notifications on one channel. The constructor fetches the NotificationManager and,
 * on Android O and later, registers the channel. Each show call then builds a notification for
 * that channel and posts it under a time-based id.
 */
package com.welnovex.marihome.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts notifications on the "Broadcast" channel. A notification with an intent opens it on tap.
 */
public class LocalNotification {

    private static final String CHANNEL_ID = "Broadcast";
    private Context context;
    private NotificationManager notificationManager;

    public LocalNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again on each construction is allowed. The
            // platform keeps the existing channel.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void show(String title, String message, Intent intent) {
        // The current time cast to int gives each notification its own id, so notifications do not
        // replace each other. Two calls within the same millisecond share an id, and the later one
        // replaces the earlier.
        int id = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        if (intent != null) {
            // The same id serves as the PendingIntent request code, so each notification keeps its
            // own intent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(id, builder.build());
    }
}
