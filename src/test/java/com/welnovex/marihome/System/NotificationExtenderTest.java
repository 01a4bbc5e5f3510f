/*
 * Checks that NotificationExtender, started as a service through Robolectric, turns a push payload
 * into a shown notification that opens MainActivity.
 */
package com.welnovex.marihome.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.welnovex.marihome.Modules.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {

    @Test
    public void aPushShowsANotificationThatOpensTheApp() throws Exception {
        NotificationExtender extender = Robolectric.setupService(NotificationExtender.class);
        // a plain push, with no additional data, opens the app too
        assertTrue(extender.processNotification(new JSONObject().put("title", "Property Listings")
                .put("body", "New auctions in Penang")));

        // Robolectric's shadow of the notification manager records the notifications that are
        // posted, so the first one is the one this push produced.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The payload's body, not its title, is expected as the notification's content title.
        assertEquals("New auctions in Penang", shadowOf(notification).getContentTitle().toString());
        // The content intent is checked through the Intent it wraps, whose component must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
