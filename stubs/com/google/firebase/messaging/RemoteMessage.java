// Stand-in for Firebase Cloud Messaging (not served here): a delivered message, read from the delivering intent's
// extras: "from" is the sender, "gcm.notification.*" the notification part, every other string extra the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    @SuppressWarnings("deprecation") // Bundle.get(String): the only way to read an extra of unknown type
    public RemoteMessage(Bundle extras) {
        Map<String, String> strings = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) strings.put(key, (String) value);
            }
        }
        from = strings.get("from");
        String title = strings.get(NOTIFICATION_PREFIX + "title");
        String body = strings.get(NOTIFICATION_PREFIX + "body");
        notification = title == null && body == null
                ? null
                : new Notification(title, body, strings.get(NOTIFICATION_PREFIX + "android_channel_id"));

        Map<String, String> d = new HashMap<>();
        for (Map.Entry<String, String> e : strings.entrySet()) {
            String key = e.getKey();
            if (!key.equals("from") && !key.startsWith(NOTIFICATION_PREFIX)) d.put(key, e.getValue());
        }
        data = Collections.unmodifiableMap(d);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** null when the message has neither a notification title nor a body. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String channelId;

        Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
