// Stand-in for OneSignal SDK 3.x's OneSignal entry point: startInit(context).init() starts it and
// idsAvailable hands over the push id, a random id made once per install and kept in preferences.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    private static IdsAvailableHandler pendingHandler;

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Answers at once after init(); a handler given before init() is answered by init(). */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            pendingHandler = handler;
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("userId", userId).apply();
        }
        handler.idsAvailable(userId, null);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public void init() {
            appContext = context.getApplicationContext();
            if (pendingHandler != null) {
                IdsAvailableHandler handler = pendingHandler;
                pendingHandler = null;
                idsAvailable(handler);
            }
        }
    }
}
