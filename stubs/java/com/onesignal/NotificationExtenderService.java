// Stand-in for OneSignal SDK 3.x's NotificationExtenderService: no push service reaches this build,
// so a push is handed in through processNotification(JSONObject) with the keys "title", "body" and
// "additionalData" (an object), and goes to the subclass's onNotificationProcessing.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /** Returns what onNotificationProcessing returns: true when the app displays the push itself. */
    public boolean processNotification(JSONObject push) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.title = push.optString("title", null);
        result.payload.body = push.optString("body", null);
        result.payload.additionalData = push.optJSONObject("additionalData");
        return onNotificationProcessing(result);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
