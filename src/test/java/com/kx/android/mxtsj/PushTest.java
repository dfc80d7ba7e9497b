/*
 * Checks what MyFirebaseMessagingService does with incoming messages, by using Robolectric to
 * create the service, hand it a messaging intent through onStartCommand, and read what was posted
 * from the shadow of the system NotificationManager. A message with notification extras must post
 * a notification that opens MainActivity, and a data-only message must post none.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages delivered to MyFirebaseMessagingService as the system delivers them: a started service intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Taken from the application once per test instance, so the assertions and both deliveries in
     * a test read the same manager.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    private ShadowNotificationManager deliver(Intent message) {
        // create() runs onCreate before startCommand passes the intent in, with flags 0 and start
        // id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf(manager);
    }

    @Test
    public void messageWithNotificationPostsOneThatOpensTheApp() {
        // The service reads the notification payload from the "gcm.notification." keys; "from"
        // marks the sender.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "1234567890")
                .putExtra("gcm.notification.title", "Ludo")
                .putExtra("gcm.notification.body", "Your daily reward is waiting")
                .putExtra("gcm.notification.android_channel_id", "fcm_channel");
        ShadowNotificationManager notifications = deliver(message);

        // Exactly one notification must be posted for one message.
        assertEquals(1, notifications.size());
        String channel = RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id);
        // The channel named by the string resource must exist, so the service has to register it
        // before posting.
        assertNotNull(manager.getNotificationChannel(channel));
        Notification shown = notifications.getAllNotifications().get(0);
        // The notification is expected on the resource channel, not on "fcm_channel" as the
        // message names.
        assertEquals(channel, shown.getChannelId());
        assertEquals("Ludo", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your daily reward is waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.mxt_ic_launcher, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        // contentIntent is a PendingIntent, and its shadow hands back the Intent it wraps.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());

        message.removeExtra("gcm.notification.title");   // no title: "Title"
        // deliver builds and starts a new service for the same intent, now without its title.
        shown = deliver(message).getAllNotifications().get(0);
        assertEquals("Title", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "1234567890")
                .putExtra("reward", "50");
        // Without "gcm.notification." extras, "reward" is only data, so nothing may be posted.
        assertEquals(0, deliver(message).size());
    }
}
