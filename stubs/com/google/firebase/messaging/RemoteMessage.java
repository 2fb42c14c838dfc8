// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served): a push's data map, optional
// notification part and sent time. Built with RemoteMessage.Builder (setNotification is the
// stand-in's way to give a message a notification part, as the console would).
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;
    private final long sentTime;

    RemoteMessage(Map<String, String> data, Notification notification, long sentTime) {
        this.data = data;
        this.notification = notification;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public long getSentTime() {
        return sentTime;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;
        private long sentTime = System.currentTimeMillis();

        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setSentTime(long sentTime) {
            this.sentTime = sentTime;
            return this;
        }

        public Builder setNotification(String title, String body, Uri imageUrl) {
            this.notification = new Notification(title, body, imageUrl);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data), notification, sentTime);
        }
    }
}
