/*
 * Handles OneSignal notification processing by registering itself as the base class's data
 * callback before delegating, so each payload reaches its own generateInfo.
 */
package com.welnovex.marihome.System.Notification;

import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;

public class NotificationExtender extends BaseNotification implements BaseNotification.NotificationDataReceived {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        setNotificationDataReceived(this);
        return super.onNotificationProcessing(notification);
    }

    @Override
    public void generateInfo(JSONObject jsonObject) {

    }

}
