/*
 * Intercepts each OneSignal push before it is displayed and routes it to the "Broadcast" channel
 * unless it is being restored. The push body is then reposted as a local notification that opens
 * MainActivity in a fresh task. Returning true from onNotificationProcessing tells OneSignal not
 * to display its own notification, so the local one is what the user sees.
 */
package com.welnovex.marihome.System;

import android.content.Intent;
import android.util.Log;

import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.Services.LocalNotification;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotificationExtender extends NotificationExtenderService {
    
    private LocalNotification localNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, where the service context is ready to be passed on.
        localNotification = new LocalNotification(this);
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = builder -> {
            // Restored notifications keep their original builder; only new ones get the Broadcast
            // channel.
            if (!notification.restoring) {
                return builder.setChannelId("Broadcast");
            }


            return builder;
        };

        notificationClassify(notification.payload.title, notification.payload.body, notification.payload.additionalData);
        return true;
    }
    

    /**
     * The title is only logged.
     */
    private void notificationClassify(String title, String body, JSONObject json) {
        Intent resultIntent = new Intent(this, MainActivity.class);

        Log.i("asd", "title: "+title);
        Log.i("asd", "body: "+body);
        Log.i("asd", "json: "+json);

        resultIntent.putExtra("action", "");
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK removes
        // any existing task so MainActivity opens fresh.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        localNotification.show(body, "", resultIntent);
    }

}
