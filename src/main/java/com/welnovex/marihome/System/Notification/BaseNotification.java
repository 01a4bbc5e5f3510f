/*
 * Intercepts OneSignal notifications as they arrive, logs their additional data and hands that
 * JSON to an optional NotificationDataReceived callback. A subclass can attach the callback before
 * calling this processing method.
 */
package com.welnovex.marihome.System.Notification;

import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class BaseNotification extends NotificationExtenderService {


    /**
     * Null means no one receives the payload.
     */
    private NotificationDataReceived notificationDataReceived;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        OverrideSettings overrideSettings = new OverrideSettings();

        // Restored notifications keep their builder as it is, and only newly received ones get
        // their channel set.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // we have our channel id as Broadcast
                return notification.restoring ? builder: builder.setChannelId("Broadcast");
            }
        };

        JSONObject customJson = notification.payload.additionalData;

        Log.i("asd",">>>>>>>>>>>>>>>>>>>>>>>>>>>Notification");
        Log.i("asd",String.valueOf(customJson));

        // Without a callback the payload is only logged.
        if (notificationDataReceived!=null){
            notificationDataReceived.generateInfo(customJson);
        }
        return true;
    }

    public void setNotificationDataReceived(NotificationDataReceived notificationDataReceived) {
        this.notificationDataReceived = notificationDataReceived;
    }

    public interface NotificationDataReceived{
        void generateInfo(JSONObject jsonObject);
    }

}
