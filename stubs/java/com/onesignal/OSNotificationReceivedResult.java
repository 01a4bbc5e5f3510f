// Stand-in for OneSignal SDK 3.x's OSNotificationReceivedResult (see NotificationExtenderService).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    public boolean restoring;
}
