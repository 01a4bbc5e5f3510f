// Stand-in for OneSignal SDK 3.x's OSNotificationPayload (see NotificationExtenderService).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
